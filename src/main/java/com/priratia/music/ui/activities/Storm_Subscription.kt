/*
 * Presents three premium plans, keeps exactly one selected, and sends the chosen id to
 * PlayBillingManager. onCreate fills each plan's texts from PremiumConfig's map, where index 0 is
 * the title and index 1 the description. It wires taps on a plan's section and checkbox to select,
 * then preselects the saved plan or falls back to the extreme one. The activity is the
 * PurchaseListener for both buying and restoring, so each outcome ends in a toast, and a
 * successful one also refreshes the app's purchase type. While open, the screen borrows the ad
 * manager's banner and hands it back in onDestroy.
 */
package com.priratia.music.ui.activities

import android.os.Bundle
import android.text.Html
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.priratia.music.TimberXApp
import com.priratia.music.databinding.SubscriptionStormBinding
import com.priratia.music.extensions.showToast
import com.priratia.music.util.AppSettings
import com.priratia.music.util.PlayBillingManager
import com.priratia.music.util.PremiumConfig

/** The premium plans: one is chosen, Proceed buys it, and restore asks the store for owned ones. */
class Storm_Subscription : AppCompatActivity(), PlayBillingManager.PurchaseListener {
    private lateinit var binding: SubscriptionStormBinding
    /**
     * The plan id that Proceed buys. Only select sets it, and onCreate calls select before any tap
     * can reach Proceed.
     */
    private var selectedPlan = ""
    /**
     * A getter, so each use reads the manager from the application object at that moment.
     */
    private val adManager get() = (application as TimberXApp).ironSourceAdMediationManager
    /**
     * The container the ad manager showed its banner in before this screen took it over. It is
     * null when there was none, and then nothing is moved now or handed back later.
     */
    private var libraryBanner: FrameLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SubscriptionStormBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvPremiumTitle.text = "Go Premium"
        binding.tvPremiumDesc.text = PremiumConfig.getUnlockAllMessage()
        val plans = PremiumConfig.getPremiumPlans()
        val views = listOf(
            Plan("plus_storm", binding.plusSection, binding.checkPlus, binding.tvPlusTitle, binding.tvPlusDesc, binding.pPricing),
            Plan("pro_storm", binding.proSection, binding.checkPro, binding.tvProTitle, binding.tvProDesc, binding.proPricing),
            Plan("extreme_pro_storm", binding.epSection, binding.checkExtreme, binding.tvExtremeTitle, binding.tvExtremeDesc, binding.eproPricing)
        )
        views.forEach { plan ->
            plan.title.text = plans[plan.id]?.get(0)
            plan.description.text = plans[plan.id]?.get(1)
            // Only the extreme plan shows the HTML price from PremiumConfig; the other two show a
            // fixed label.
            plan.price.text = if (plan.id == "extreme_pro_storm") Html.fromHtml(PremiumConfig.getPriceHtml(), Html.FROM_HTML_MODE_LEGACY) else "One-time purchase"
            // The section and the checkbox share one action, so a tap on either checks that plan's
            // box and unchecks the other two.
            val choose = { select(plan.id, views) }
            plan.section.setOnClickListener { choose() }
            plan.check.setOnClickListener { choose() }
        }
        // A saved id that is not one of the map's keys, for example before any plan was ever
        // saved, falls back to extreme_pro_storm.
        select(AppSettings.getSelectedPlan().takeIf { it in plans } ?: "extreme_pro_storm", views)
        binding.purchaseTerms.text = "A one-time purchase, charged to your store account. It unlocks the plan's features on this account for good."
        binding.btnProceed.setOnClickListener {
            // The choice is saved before the purchase starts, so the screen reopens on this plan
            // whatever the purchase's outcome.
            AppSettings.setSelectedPlan(selectedPlan)
            PlayBillingManager.purchaseProduct(this, selectedPlan, this)
        }
        binding.restorePurchase.setOnClickListener { PlayBillingManager.restorePurchases(this, this) }
        // The library's banner moves here while this screen shows (the library's MainActivity ran
        // the ad manager's init), and goes back when it closes.
        libraryBanner = adManager.getBannerContainer()?.also {
            adManager.setBannerContainer(binding.bannerContainer as FrameLayout)
            adManager.loadBanner()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Gives the banner back to the container it came from and reloads it there.
        libraryBanner?.let {
            adManager.setBannerContainer(it)
            adManager.loadBanner()
        }
    }

    private class Plan(val id: String, val section: LinearLayout, val check: CheckBox, val title: TextView, val description: TextView, val price: TextView)

    private fun select(id: String, plans: List<Plan>) {
        selectedPlan = id
        /**
         * One box is checked when the id matches a plan; an id matching none leaves all three
         * unchecked.
         */
        plans.forEach { it.check.isChecked = it.id == id }
    }

    override fun onPurchased(purchases: List<String>, isRestore: Boolean) {
        // Turns product ids into plan titles; an id the map doesn't know is shown as it is. For
        // example, ["pro_storm"] becomes the pro plan's title from index 0.
        val names = purchases.map { PremiumConfig.getPremiumPlans()[it]?.get(0) ?: it }
        showToast(this, (if (isRestore) "Restored: " else "Purchased: ") + names.joinToString())
        TimberXApp.updatePurchaseType()
    }

    override fun onAlreadyOwned(message: String) = showToast(this, message)

    override fun onError(message: String) = showToast(this, message)
}
