/* Stand-in for the IronSource ads SDK's placement (see IronSource). */
package com.ironsource.mediationsdk.model;

public final class Placement {
    private final String placementName;

    public Placement(String placementName) {
        this.placementName = placementName;
    }

    @Override
    public String toString() {
        return "Placement(" + placementName + ")";
    }
}
