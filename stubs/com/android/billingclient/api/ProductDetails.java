/* Stand-in for the Play Billing client's product details (see BillingClient). */
package com.android.billingclient.api;

public final class ProductDetails {
    private final String productId;
    ProductDetails(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
