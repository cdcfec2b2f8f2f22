/* Stand-in for the IronSource ads SDK's ad info (see IronSource). */
package com.ironsource.mediationsdk.adunit.adapter.utility;

public final class AdInfo {
    private final String adUnit;

    public AdInfo(String adUnit) {
        this.adUnit = adUnit;
    }

    @Override
    public String toString() {
        return "AdInfo(" + adUnit + ")";
    }
}
