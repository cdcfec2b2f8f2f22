/* Stand-in for the Play Billing client's PurchasesResponseListener (see BillingClient). */
package com.android.billingclient.api;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, java.util.List<Purchase> purchases);
}
