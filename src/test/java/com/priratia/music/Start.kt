package com.priratia.music

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.firebase.storage.FirebaseStorage
import com.priratia.music.ui.activities.ExitActivity
import com.priratia.music.ui.activities.LauncherActivty
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Starts the program with Robolectric as its host: `mvn test -Dtest=Start`. The real Application
 * comes from the manifest; the launcher downloads the engine from the storage stand-in's folder
 * (target/storage) and hands over to MainActivity, which shows the stand-in media store's
 * library. Each screen reached is saved as a PNG in target/screenshots.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Start {
    private val shots = File("target/screenshots").apply { mkdirs() }

    private fun screenshot(activity: Activity, name: String) {
        val root = activity.window.decorView
        val size = activity.resources.displayMetrics
        root.measure(View.MeasureSpec.makeMeasureSpec(size.widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(size.heightPixels, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, size.widthPixels, size.heightPixels)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(shots, "$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }

    private fun runMainThread(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
    }

    @Test
    fun start() {
        System.setProperty(FirebaseStorage.FOLDER_PROPERTY, File("target/storage").absolutePath)
        installMediaStore(RuntimeEnvironment.getApplication())
        installMusicService(RuntimeEnvironment.getApplication())
        val launcher = Robolectric.buildActivity(LauncherActivty::class.java).setup().get()
        val status = launcher.findViewById<TextView>(R.id.status)
        runMainThread { status.text.endsWith("%") }
        screenshot(launcher, "1-launcher")

        var next: Intent? = null
        runMainThread { shadowOf(launcher).nextStartedActivity?.also { next = it } != null }
        val main = Robolectric.buildActivity(Class.forName(next!!.component!!.className) as Class<Activity>, next).setup()
        runMainThread { main.get().findViewById<RecyclerView>(R.id.recyclerView)?.childCount ?: 0 > 1 }
        screenshot(main.get(), "2-main")

        val exit = Robolectric.buildActivity(ExitActivity::class.java).setup().get()
        println("ExitActivity started ${shadowOf(exit).nextStartedActivity?.component?.shortClassName} and finished: ${exit.isFinishing}")
        println("MainActivity still running: ${!main.get().isFinishing}")
    }
}
