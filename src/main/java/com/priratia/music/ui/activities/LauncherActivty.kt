/*
 * Gates startup on a player engine being present: if it is already installed, the app goes
 * straight to MainActivity; otherwise it shows the launcher layout and downloads the engine. With
 * no network connection it shows the retry panel, whose button reruns initializeApp. During the
 * download, progress updates the status text with cycling dots. On success it logs an analytics
 * event and opens MainActivity, passing true to setWebPlayerActivated; on failure it returns to
 * the retry panel with an error message.
 */
package com.priratia.music.ui.activities

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.afollestad.rxkprefs.Pref
import com.google.firebase.analytics.FirebaseAnalytics
import com.priratia.music.PREF_APP_THEME
import com.priratia.music.R
import com.priratia.music.constants.AppThemes
import com.priratia.music.extensions.hide
import com.priratia.music.extensions.isNetworkConnected
import com.priratia.music.extensions.show
import com.priratia.music.ui.bindings.setWebPlayerActivated
import com.priratia.music.util.PlayerEngineDownloader
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named

class LauncherActivty : AppCompatActivity()  {

    /**
     * Resolved lazily from Koin by the PREF_APP_THEME qualifier, so the first read happens in
     * onCreate.
     */
    private val themePreference by inject<Pref<AppThemes>>(qualifier = named(PREF_APP_THEME))



    /**
     * Stores the engine choice through setWebPlayerActivated before launching MainActivity, then
     * finishes so that Back does not return to the launcher.
     */
    fun startMainActivity(engine2Selected: Boolean){
        setWebPlayerActivated(this,engine2Selected)
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    fun initializeApp(){
        when(!isNetworkConnected()){
            true -> {
                show(findViewById(R.id.internetLay))
                hide(findViewById(R.id.main_launcher_content))
                findViewById<Button>(R.id.retryDownload).setOnClickListener {
                    initializeApp()
                }
            }
            false ->{
                hide(findViewById(R.id.internetLay))
                show(findViewById(R.id.main_launcher_content))
                val statusText = findViewById<TextView>(R.id.status)
                val progressBar = findViewById<ProgressBar>(R.id.progressBar)
                // Callbacks may arrive off the main thread, so views are touched only through
                // runOnUiThread or postDelayed.
                PlayerEngineDownloader.downloadEngine(this, object : PlayerEngineDownloader.EngineDownloadListener{
                    // Cycles 1, 2, 3, 1, so the status reads "Initializing." then "Initializing.."
                    // and "Initializing...". It is changed only inside runOnUiThread.
                    var dots = 1
                    override fun onComplete(success: Boolean) {
                        runOnUiThread {
                            hide(progressBar)
                        }
                        // Posting to the view runs the outcome on the main thread after a 1000 ms
                        // pause.
                        progressBar.postDelayed({
                            when(success){
                                true ->{
                                    var bundle =Bundle()
                                    bundle.putBoolean("Engine2Selection",true)
                                    FirebaseAnalytics.getInstance(this@LauncherActivty)?.logEvent("Engine2Selection",bundle)
                                    startMainActivity(true)
                                }
                                else -> {
                                    show(findViewById(R.id.internetLay))
                                    findViewById<TextView>(R.id.errorMsg).text="Initialization Failed..\n Restart App or Retry after sometime.."
                                    hide(findViewById(R.id.main_launcher_content))
                                    // Setting the listener again replaces any earlier one, and
                                    // retry restarts the whole connectivity check and download.
                                    findViewById<Button>(R.id.retryDownload).setOnClickListener {
                                        initializeApp()
                                    }
                                }
                            }
                        },1000)
                    }

                    override fun onProgress(progress: Long) {
                        runOnUiThread {
                            statusText.text = "Initializing" + ".".repeat(dots) + " "+ "$progress %"
                            dots = if(dots <3) dots+1 else 1
                        }
                        // This also writes to standard output, not to the screen.
                        print("Please wait..\nDownloading $progress %")
                    }

                })

            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // The stored theme must be set before super.onCreate so the window and its views are
        // created with it.
        setTheme(themePreference.get().styleRes())
        super.onCreate(savedInstanceState)
        // An installed engine skips the layout entirely, and startMainActivity finishes this
        // activity before any view is set.
        if(PlayerEngineDownloader.isEngineInstalled(this)){
            startMainActivity(true)
        }else{
            setContentView(R.layout.actvty_launcher)
            initializeApp()
        }

    }
}
