/*
 * Covers the subscription screen, purchase restore, the choice of tier from owned products, and
 * the update and premium settings read from remote config. Remote config is fed by writing JSON to
 * a temporary file and pointing the FirebaseRemoteConfig file property at it. Owned purchases are
 * set on BillingClient before the code under test asks for them. The tier lives in the static
 * TimberXApp.purchaseType, so tearDown clears purchases and remote config, fetches again, and
 * resets premium and the tier before stopping Koin.
 */
package com.priratia.music.util

import android.content.Intent
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.priratia.music.R
import com.priratia.music.TimberXApp
import com.priratia.music.installMediaStore
import com.priratia.music.installMusicService
import com.priratia.music.runMainUntil
import com.priratia.music.ui.activities.MainActivity
import com.priratia.music.ui.activities.Storm_Subscription
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PremiumTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        BillingClient.setOwnedPurchases(emptyList())
        remoteConfig("{}")
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
        System.clearProperty(FirebaseRemoteConfig.FILE_PROPERTY)
        PremiumConfig.setPremiumUnlocked(false)
        TimberXApp.purchaseType = TimberXApp.Companion.PurchaseType.None
        stopKoin()
    }

    /**
     * Builds a purchase from its JSON form, with token-<product> as its token and an empty
     * signature.
     */
    private fun purchase(product: String, acknowledged: Boolean) =
        Purchase("""{"productId":"$product","purchaseToken":"token-$product","acknowledged":$acknowledged}""", "")

    /**
     * Each call rewrites the same file and points the property at it; the values apply once a
     * fetch runs, as tearDown does after resetting to {}.
     */
    private fun remoteConfig(json: String) {
        val file = File(folder.root, "remote-config.json").apply { writeText(json) }
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, file.path)
    }

    /**
     * Recorded toasts are cleared first so an earlier toast cannot end the wait. Returns the
     * latest toast's text once one has appeared.
     */
    private fun toastAfter(action: () -> Unit): String? {
        ShadowToast.reset()
        action()
        runMainUntil { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun purchaseEndsUnpaidAndRestoreAcknowledgesWhatIsOwnedAndSetsTheTier() {
        val screen = Robolectric.buildActivity(Storm_Subscription::class.java).setup().get()
        assertEquals(listOf("Storm Plus", "Storm Pro", "Storm Extreme Pro"),
            listOf(R.id.tvPlusTitle, R.id.tvProTitle, R.id.tvExtremeTitle).map { screen.findViewById<TextView>(it).text.toString() })
        assertTrue(screen.findViewById<CheckBox>(R.id.checkExtreme).isChecked)
        screen.findViewById<CheckBox>(R.id.checkPro).performClick()
        // Checking Pro unchecks the other two, so the boxes act as a single choice.
        assertEquals(listOf(false, true, false), listOf(R.id.checkPlus, R.id.checkPro, R.id.checkExtreme).map { screen.findViewById<CheckBox>(it).isChecked })

        assertEquals("Billing service unavailable. Check your network connection.", toastAfter { screen.findViewById<TextView>(R.id.btnProceed).performClick() })
        assertEquals("pro_storm", AppSettings.getSelectedPlan())
        assertEquals(TimberXApp.Companion.PurchaseType.None, TimberXApp.purchaseType)

        val owned = purchase("plus_storm", acknowledged = false)
        BillingClient.setOwnedPurchases(listOf(owned))
        assertEquals("Restored: Storm Plus", toastAfter { screen.findViewById<TextView>(R.id.restorePurchase).performClick() })
        assertTrue(owned.isAcknowledged)
        runMainUntil { TimberXApp.purchaseType != TimberXApp.Companion.PurchaseType.None }
        assertEquals(TimberXApp.Companion.PurchaseType.MD, TimberXApp.purchaseType)
    }

    /** Starts the app again, as a new process would, with these purchases owned. */
    private fun restartWith(selectedPlan: String, vararg products: String): TimberXApp.Companion.PurchaseType {
        BillingClient.setOwnedPurchases(products.map { purchase(it, acknowledged = true) })
        AppSettings.setSelectedPlan(selectedPlan)
        // The private billingClient of PlayBillingManager is cleared by reflection so that the
        // restarted app sets up a new client instead of reusing the old one.
        PlayBillingManager::class.java.getDeclaredField("billingClient").apply { isAccessible = true }.set(PlayBillingManager, null)
        TimberXApp.purchaseType = TimberXApp.Companion.PurchaseType.None
        // Koin is stopped before onCreate runs again, because starting it a second time in the
        // same process fails.
        stopKoin()
        (app as TimberXApp).onCreate()
        // Returns once the restarted app has settled on any tier other than None.
        runMainUntil { TimberXApp.purchaseType != TimberXApp.Companion.PurchaseType.None }
        return TimberXApp.purchaseType
    }

    @Test
    fun tierFollowsTheSelectedPlanWhenOwnedElseTheHighest() {
        // With plus_storm selected and owned, it wins over the higher extreme_pro_storm and gives
        // MD. pro_storm is selected but not owned, so the highest owned product,
        // extreme_pro_storm, gives All. With no selection and pro and plus owned, pro gives MDOE.
        assertEquals(TimberXApp.Companion.PurchaseType.MD, restartWith("plus_storm", "plus_storm", "extreme_pro_storm"))
        assertEquals(TimberXApp.Companion.PurchaseType.All, restartWith("pro_storm", "plus_storm", "extreme_pro_storm"))
        assertEquals(TimberXApp.Companion.PurchaseType.MDOE, restartWith("", "pro_storm", "plus_storm"))
    }

    private fun launchMain(): MainActivity {
        installMediaStore(app)
        installMusicService(app)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Test
    fun newerRemoteVersionAsksForTheUpdate() {
        remoteConfig("""{"force_update_current_version_code": 25, "force_update_required": true, "buyVisible": true, "extremeProDescScreenPrem": "All of it"}""")
        val activity = launchMain()
        runMainUntil { ShadowDialog.getLatestDialog() != null }
        val forced = ShadowDialog.getLatestDialog() as AlertDialog
        assertFalse(shadowOf(forced).isCancelable)
        forced.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.priratia.music", store.dataString)
        assertTrue(forced.isShowing)
        assertTrue(PremiumConfig.isPremiumUnlocked())
        assertEquals("All of it", PremiumConfig.getUnlockAllMessage())
    }

    @Test
    fun optionalUpdateCanWaitAndNoneShowsWhenUpToDate() {
        // Code 20 without the required flag gives a cancellable dialog with a Later button; code
        // 19 gives no dialog at all.
        remoteConfig("""{"force_update_current_version_code": 20}""")
        launchMain()
        runMainUntil { ShadowDialog.getLatestDialog() != null }
        val optional = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(shadowOf(optional).isCancelable)
        assertEquals("Later", optional.getButton(AlertDialog.BUTTON_NEGATIVE).text.toString())
        // Clearing the recorded dialogs means the null check below can only see a dialog from the
        // second launch.
        ShadowDialog.reset()
        remoteConfig("""{"force_update_current_version_code": 19}""")
        launchMain()
        // With no dialog to wait for, the looper is idled for one second of time instead; a dialog
        // posted later than that would not be seen.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertNull(ShadowDialog.getLatestDialog())
    }
}
