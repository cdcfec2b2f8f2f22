/* Stand-in for the Play Billing client's ProductDetailsResponseListener (see BillingClient). */
package com.android.billingclient.api;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, java.util.List<ProductDetails> productDetailsList);
}
