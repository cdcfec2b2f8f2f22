/*
 * Drives one pass through the app in the test host. It sets up the storage folder and
 * remote-config file, installs the media store and music service, and starts the web-services
 * server. It then walks the launcher, main screen, artists tab, lyrics, the web player's
 * locked-effect dialog, the plans screen, the rewarded unlock and the exit screen. Each step waits
 * through runMainUntil for a visible condition, except the artists tab, which only idles for three
 * seconds. screenshot forces measure, layout and pre-draw itself, so it can render a view tree no
 * frame has drawn yet.
 */
package com.priratia.music

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.firebase.storage.FirebaseStorage
import com.priratia.music.ui.activities.ExitActivity
import com.priratia.music.ui.activities.LauncherActivty
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.priratia.music.ui.activities.Storm_Subscription
import com.priratia.music.ui.fragments.SimplePlayerEffecter
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import androidx.viewpager.widget.ViewPager
import com.priratia.music.extensions.replaceFragment
import com.priratia.music.ui.fragments.LyricsFragment
import com.priratia.music.util.AppSettings
import host.WebServicesStandIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import java.io.File

/**
 * Starts the program with Robolectric as its host: `mvn test -Dtest=Start`. The real Application
 * comes from the manifest; the launcher downloads the engine from the storage stand-in's folder
 * (target/storage) and hands over to MainActivity, which shows the stand-in media store's
 * library; the artists' images and a song's lyrics come from the web services' stand-in. Each
 * screen reached is saved as a PNG in target/screenshots.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Start {
    /**
     * Created with each test instance. mkdirs leaves an existing folder in place, so PNGs of the
     * same name are overwritten.
     */
    private val shots = File("target/screenshots").apply { mkdirs() }

    private fun screenshot(activity: Activity, name: String) = screenshot(activity.window.decorView, name)

    /**
     * Measures and lays out at the display's full size instead of waiting for a frame. With the
     * w360dp-h640dp-xhdpi qualifiers, density 2.0 gives a 720 by 1280 pixel bitmap.
     */
    private fun screenshot(root: View, name: String) {
        val size = root.resources.displayMetrics
        root.measure(View.MeasureSpec.makeMeasureSpec(size.widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(size.heightPixels, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, size.widthPixels, size.heightPixels)
        preDraw(root)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(shots, "$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }

    /** A dialog's window isn't attached here, so its buttons miss the pre-draw pass that brings their text into view. */
    private fun preDraw(view: View) {
        // Each view is visited, depth first, because views outside an attached window keep their
        // own observer, which the root's dispatch would not reach.
        view.viewTreeObserver.dispatchOnPreDraw()
        if (view is ViewGroup) (0 until view.childCount).forEach { preDraw(view.getChildAt(it)) }
    }

    @Test
    fun start() {
        // Both properties point at files under target and are set before the launcher is built.
        // The remote-config file turns buyVisible on.
        System.setProperty(FirebaseStorage.FOLDER_PROPERTY, File("target/storage").absolutePath)
        val remoteConfig = File("target/remote-config.json").apply { writeText("""{"buyVisible": true}""") }
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, remoteConfig.absolutePath)
        installMediaStore(RuntimeEnvironment.getApplication())
        installMusicService(RuntimeEnvironment.getApplication())
        // The server is started before its baseUrl is read and handed to AppSettings for both
        // addresses, so screens built afterwards fetch from it.
        val services = WebServicesStandIn(0).apply { start() }
        AppSettings.setWebServices(services.baseUrl, services.baseUrl)
        val launcher = Robolectric.buildActivity(LauncherActivty::class.java).setup().get()
        val status = launcher.findViewById<TextView>(R.id.status)
        // The first screenshot waits until the status text ends in a percent sign.
        runMainUntil(30_000) { status.text.endsWith("%") }
        screenshot(launcher, "1-launcher")

        var next: Intent? = null
        // The launcher's next screen isn't built automatically. Its started intent is captured
        // from the shadow and built from the intent's component class name, with the intent passed
        // along.
        runMainUntil(30_000) { shadowOf(launcher).nextStartedActivity?.also { next = it } != null }
        val main = Robolectric.buildActivity(Class.forName(next!!.component!!.className) as Class<Activity>, next).setup()
        // Elvis binds tighter than the comparison, so a missing list counts as zero children and
        // the wait needs at least two.
        runMainUntil(30_000) { main.get().findViewById<RecyclerView>(R.id.recyclerView)?.childCount ?: 0 > 1 }
        screenshot(main.get(), "2-main")

        val activity = main.get() as AppCompatActivity
        // With no view to wait on for page 2, the loop just runs the main looper for about three
        // seconds so background work can post back before the shot.
        activity.findViewById<ViewPager>(R.id.viewpager).currentItem = 2
        val end = System.currentTimeMillis() + 3000
        runMainUntil(30_000) { System.currentTimeMillis() > end }
        screenshot(activity, "3-artists")

        activity.replaceFragment(fragment = LyricsFragment.newInstance("Late Tram", "Ada Lark"))
        runMainUntil(30_000) { activity.findViewById<TextView>(R.id.textView)?.text?.isNotEmpty() == true }
        println("lyrics from ${services.baseUrl}: ${activity.findViewById<TextView>(R.id.textView).text}")
        screenshot(activity, "4-lyrics")
        // The wait ends once R.id.container holds any fragment other than LyricsFragment, whose
        // class name is then printed.
        activity.onBackPressed()
        runMainUntil(30_000) { activity.supportFragmentManager.findFragmentById(R.id.container) !is LyricsFragment }
        println("back from the lyrics to: ${activity.supportFragmentManager.findFragmentById(R.id.container)?.javaClass?.simpleName}")

        // The web player: its engine page has loaded, a song is tapped, and a locked effect leads to the plans.
        val player = activity.supportFragmentManager.findFragmentById(R.id.bottomControlsContainer) as SimplePlayerEffecter
        val webView = player.binding.webView
        // onPageFinished is called by hand with the URL last loaded, because the host's WebView
        // runs no page to finish.
        shadowOf(webView).webViewClient.onPageFinished(webView, shadowOf(webView).lastLoadedUrl)
        activity.findViewById<ViewPager>(R.id.viewpager).currentItem = 0
        // Back on page 0, the fourth row (index 3) is tapped once more than three rows exist.
        runMainUntil(30_000) { activity.findViewById<RecyclerView>(R.id.recyclerView).childCount > 3 }
        activity.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(3).performClick()
        // Waits until the newest script evaluated on the web view begins with initSong(, which the
        // print below shows in full.
        runMainUntil(30_000) { shadowOf(webView).lastEvaluatedJavascript?.startsWith("initSong(") == true }
        println("the web player got: ${shadowOf(webView).lastEvaluatedJavascript}")
        (shadowOf(webView).getJavascriptInterface("Android") as SimplePlayerEffecter.JavaScriptInterface).lockFeatureClicked("mD-8D")
        // lockFeatureClicked is called on the object registered as "Android", as the page's script
        // would call it. The dialog it opens is then awaited through ShadowDialog.
        runMainUntil(30_000) { ShadowDialog.getLatestDialog()?.isShowing == true }
        screenshot(ShadowDialog.getLatestDialog().window!!.decorView, "5-locked-effect")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // The negative button is expected to start the plans screen. Its intent is taken from the
        // main activity's shadow and built into a running Storm_Subscription.
        val plansScreen = Robolectric.buildActivity(Storm_Subscription::class.java, shadowOf(activity).nextStartedActivity).setup()
        val plans = plansScreen.get()
        screenshot(plans, "6-subscription")
        plans.findViewById<View>(R.id.btnProceed).performClick()
        runMainUntil(30_000) { ShadowToast.getTextOfLatestToast() != null }
        println("Proceed: ${ShadowToast.getTextOfLatestToast()}")
        plans.onBackPressed()
        // onBackPressed only finishes the plans screen, so its controller is taken through pause,
        // stop and destroy by hand. The banner wait then expects exactly one child in
        // bannerContainer.
        plansScreen.pause().stop().destroy()
        val banner = activity.findViewById<ViewGroup>(R.id.bannerContainer)
        runMainUntil(30_000) { banner.childCount == 1 }
        println("back from the plans, the library's banner is shown again: ${banner.childCount == 1}")
        (shadowOf(webView).getJavascriptInterface("Android") as SimplePlayerEffecter.JavaScriptInterface).lockFeatureClicked("mD-8D")
        runMainUntil(30_000) { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // scripts keeps every evaluated script, unlike lastEvaluatedJavascript, so
        // unlockFeature("mD-8D") is found even if other scripts follow it.
        val scripts = Shadow.extract<RecordingWebView>(webView).scripts
        runMainUntil(30_000) { "unlockFeature(\"mD-8D\")" in scripts }
        println("Watch Ad, then the web player got: ${scripts.lastOrNull { it.startsWith("unlockFeature") }}")

        // ExitActivity is built on its own, not started from main. The prints report the screen it
        // started, whether it is finishing, and whether MainActivity is still running.
        val exit = Robolectric.buildActivity(ExitActivity::class.java).setup().get()
        println("ExitActivity started ${shadowOf(exit).nextStartedActivity?.component?.shortClassName} and finished: ${exit.isFinishing}")
        println("MainActivity still running: ${!main.get().isFinishing}")
    }
}
