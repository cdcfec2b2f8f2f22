package com.priratia.music.util

import android.app.Activity
import android.content.Context
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams

/**
 * Google Play Billing Library manager.
 *
 * Handles Google Play Billing Library connection, queries, and purchase flow.
 */
object PlayBillingManager {

    private var billingClient: BillingClient? = null

    /**
     * There is one shared listener. Each restorePurchases or purchaseProduct call replaces it, so
     * late results from an earlier call reach the newest listener.
     */
    private var purchaseListener: PurchaseListener? = null

    private val purchasesListener = PurchasesUpdatedListener { billingResult: BillingResult, list: List<Purchase>? ->
        onPurchasesUpdated(billingResult, list)
    }

    /**
     * Unknown ids rank 0, so any known plan outranks them: plus_storm 1 < pro_storm 3 <
     * extreme_pro_storm 5.
     */
    private fun rankOf(productId: String): Int {
        return when (productId) {
            "pro_storm" -> 3
            "plus_storm" -> 1
            "extreme_pro_storm" -> 5
            else -> 0
        }
    }

    /**
     * Returns (true, id) when productId is in products, otherwise (false, ""). An empty productId
     * never matches.
     */
    private fun findMatchingProduct(products: List<String>, productId: String): Pair<Boolean, String> {
        return if (productId.isEmpty()) {
            // If the productId is empty, we cannot find a match, return false and an empty string
            false to ""
        } else {
            val matched = products.firstOrNull { it == productId }
            (matched != null) to (matched ?: "")
        }
    }

    fun isReady(): Boolean {
        // Returns false when no client has been built yet.
        return billingClient?.isReady ?: false
    }

    /**
     * Initialize Google Play Billing Library.
     *
     * @param context [Context] of application.
     * @param onInitialized Action called when initialization is complete.
     */
    fun initialize(context: Context, onInitialized: (() -> Unit)? = null) {
        // Builds the client only once. While a client exists, later calls ignore both context and
        // onInitialized.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(context)
                .setListener(purchasesListener)
                .enablePendingPurchases()
                .build()
            startConnection(onInitialized)
        }
    }

    /**
     * Retry initializing Google Play Billing Library.
     *
     * @param context [Context] of application.
     * @param onInitialized Action called when initialization is complete.
     */
    fun reconnect(context: Context, onInitialized: (() -> Unit)?) {
        try {
            if (billingClient != null) {
                // Dropping the reference is what lets initialize build a fresh client, since it
                // does nothing while one exists.
                billingClient = null
            }
            initialize(context, onInitialized)
        } catch (e: Exception) { /* no-op */ }
    }

    /**
     * Get purchased product(s) of this application.
     *
     * @param context [Context] of application.
     * @param listener [PurchaseListener] called after operation.
     */
    fun restorePurchases(context: Context, listener: PurchaseListener) {
        purchaseListener = listener
        if (billingClient == null) {
            initialize(context)
        }
        val queryPurchasesParams = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.INAPP)
            .build()
        // Only in-app products are queried. Results reach onRestoreResult, which reports them with
        // isFromRestore true.
        billingClient?.queryPurchasesAsync(queryPurchasesParams, ::onRestoreResult)
    }

    /**
     * Purchase inApp product by it's id.
     *
     * @param activity [Activity] which this function is called from.
     * @param productId ID of the in-app product.
     * @param listener [PurchaseListener] called after operation.
     */
    fun purchaseProduct(activity: Activity, productId: String, listener: PurchaseListener) {
        purchaseListener = listener
        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(
                listOf(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
                )
            )
            .build()
        // Without a client there is no query, no purchase flow and no listener call.
        billingClient?.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, list ->
            launchBillingFlow(activity, billingResult, list)
        }
    }

    /**
     * Get the selected plan if it is owned, otherwise the highest ranking purchased plan.
     *
     * @param onCallback [String] id of that plan, or null if nothing is owned (plus < pro < extreme pro).
     */
    fun getHighestSubscription(onCallback: (String?) -> Unit) {
        queryOwnedProducts { products ->
            val (exists, match) = findMatchingProduct(products, AppSettings.getSelectedPlan())
            // A selected plan that is still owned wins over rank.
            if (exists) {
                onCallback(match)
            } else {
                // Example: owning plus_storm and pro_storm with no owned selected plan gives
                // pro_storm. Owning nothing gives null.
                val bestProduct = products.maxByOrNull { rankOf(it) }
                onCallback(bestProduct)
            }
        }
    }

    /**
     * Get all purchased in-app products.
     *
     * @param onCallback [List<String>].
     */
    private fun queryOwnedProducts(onCallback: (List<String>) -> Unit) {
        val queryPurchasesParams = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.INAPP)
            .build()
        billingClient?.queryPurchasesAsync(queryPurchasesParams) { billingResult: BillingResult, purchaseList: List<Purchase> ->
            handleOwnedPurchases(onCallback, billingResult, purchaseList)
        }
    }

    /**
     * Get list of owned purchases.
     *
     * @param onCallback [List<String>].
     * @param billingResult [BillingResult].
     * @param purchaseList [List<Purchase>].
     */
    private fun handleOwnedPurchases(
        onCallback: (List<String>) -> Unit,
        billingResult: BillingResult,
        purchaseList: List<Purchase>
    ) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // Only the first product id of each purchase is reported.
            val purchased = purchaseList.map { purchase -> purchase.products.first() }
            onCallback(purchased)
        } else {
            // Any failed query is reported as an empty list, the same as owning nothing.
            val emptyList: List<String> = emptyList()
            onCallback(emptyList)
        }
    }

    /**
     * Launch the purchase flow for the first queried product.
     *
     * @param activity [Activity] which this function is called from.
     * @param billingResult [BillingResult].
     * @param list Product information.
     */
    private fun launchBillingFlow(
        activity: Activity,
        billingResult: BillingResult,
        list: List<ProductDetails>
    ) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // A non-OK result or an empty details list ends here without calling the listener.
            val productDetails = list.firstOrNull() ?: return
            val productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .build()
            val desiredBillingFlow = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(listOf(productDetailsParams))
                .build()
            billingClient?.launchBillingFlow(activity, desiredBillingFlow)
        }
    }

    /**
     * Handle purchase response.
     *
     * @param list List of purchases.
     * @param isFromRestore if function is called from restorePurchases.
     */
    private fun processPurchases(
        list: List<Purchase>,
        isFromRestore: Boolean
    ) {
        val purchasedInApp = mutableListOf<String>()
        // Purchases not in the PURCHASED state, such as pending ones, are skipped.
        list.forEach noti@{purchase ->
            if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) return@noti
            if (!purchase.isAcknowledged) {
                // if the android did not acknowledged this purchase.
                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
                // The acknowledgement callback adds to the same list, so the listener gets the ids
                // gathered so far.
                billingClient?.acknowledgePurchase(acknowledgePurchaseParams) { onAcknowledgePurchase(purchasedInApp, purchase, isFromRestore, it) }
            } else {
                val purchasedId = purchase.products.first()
                purchasedInApp.add(purchasedId)
                // The listener is called once per ready purchase with the growing list. For
                // example, two acknowledged items give one call with one id, then one with two.
                purchaseListener?.onPurchased(purchasedInApp, isFromRestore)
            }
        }
    }

    /**
     * If the purchase was acknowledged by android.
     *
     * @param purchasedList List of purchased product ids.
     * @param purchase [Purchase].
     * @param billingResult [BillingResult].
     * @param isFromRestore if function is called from restorePurchases.
     */
    private fun onAcknowledgePurchase(
        purchasedList: MutableList<String>,
        purchase: Purchase,
        isFromRestore: Boolean,
        billingResult: BillingResult
    ) {
        // If acknowledgement fails, the purchase is neither added nor reported.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            val purchasedId = purchase.products.first()
            purchasedList.add(purchasedId)
            purchaseListener?.onPurchased(purchasedList, isFromRestore)
        }
    }

    /**
     * Called when purchase operation is done.
     *
     * @param billingResult [BillingResult].
     * @param list List of purchases.
     */
    private fun onPurchasesUpdated(
        billingResult: BillingResult,
        list: List<Purchase>?
    ) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // if there is purchases
                if (list != null) {
                    // isFromRestore false marks purchases coming from the live purchase flow.
                    processPurchases(list, false)
                } else {
                    purchaseListener?.onError("Purchase was successful, but no purchase data was found.")
                }
            }
            BillingClient.BillingResponseCode.ERROR -> {
                purchaseListener?.onError("An unknown error occurred during purchase.")
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                purchaseListener?.onError("Purchase canceled by the user.")
            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                purchaseListener?.onAlreadyOwned("You already own this item.")
            }
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> {
                purchaseListener?.onError("Billing service unavailable. Check your network connection.")
            }
            else -> {
                val responseCode = billingResult.responseCode
                purchaseListener?.onError("Purchase failed. Error Code: $responseCode")
            }
        }
    }

    /**
     * Called when "restorePurchases" is done, and handle purchases response from there.
     *
     * @param billingResult [BillingResult].
     * @param list List of purchases.
     */
    private fun onRestoreResult(
        billingResult: BillingResult,
        list: List<Purchase>,
    ) {
        // A failed restore query is dropped and the listener is not called.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            processPurchases(list, true)
        }
    }

    /**
     * Connect Google Play Billing.
     *
     * @param onConnected Action called after establishing a connection.
     */
    private fun startConnection(onConnected: (() -> Unit)?) {
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
                // Disconnection is only logged. No reconnect happens here, so callers must use
                // reconnect.
                Log.e("BillingManager", "Billing Service Disconnected")
            }
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // onConnected runs only when setup succeeds.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    if (onConnected != null) {
                        onConnected()
                    }
                }
            }
        })
    }

    /**
     * Interface/Callback for purchase response.
     */
    interface PurchaseListener {
        /**
         * purchases may also hold ids already reported by earlier calls for the same batch.
         */
        fun onPurchased(purchases: List<String>, isRestore: Boolean)
        fun onAlreadyOwned(message: String)
        fun onError(message: String)
    }
}
