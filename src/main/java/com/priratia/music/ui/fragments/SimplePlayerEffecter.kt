/*
 * Hosts a web-based player engine in a WebView under a small now-playing bar, and keeps the two in
 * step. Native playback changes flow from NowPlayingViewModel LiveData observers into the page as
 * JavaScript calls (togglePlayerState, initSong). The page calls back through the
 * JavaScriptInterface registered as "Android" for transport controls, load status, next-song data
 * and feature-unlock dialogs. loadSong sends a song only once pageLoaded is true, which
 * onPageFinished sets before it applies theme colors and sends the current song; until then
 * loadSong reloads the engine URL instead. setupWebView must run before the observers are added,
 * and those observers, added with observeForever, are removed only in onDestroy, while bottom
 * sheet slide offsets cross-fade the bar and the WebView.
 */
package com.priratia.music.ui.fragments

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextUtils
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.ImageViewTarget
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.priratia.music.R
import com.priratia.music.TimberXApp
import com.priratia.music.constants.AppThemes
import com.priratia.music.databinding.SimplePlayerEffecterBinding
import com.priratia.music.extensions.addFragment
import com.priratia.music.extensions.getNextSong
import com.priratia.music.extensions.showToastWithDuration
import com.priratia.music.extensions.toJson
import com.priratia.music.models.Song
import com.priratia.music.network.SERVER_PORT
import com.priratia.music.repository.MusicRepository
import com.priratia.music.ui.activities.MainActivity
import com.priratia.music.ui.activities.Storm_Subscription
import com.priratia.music.ui.fragments.base.BaseNowPlayingFragment
import com.priratia.music.ui.viewmodels.MainViewModel
import com.priratia.music.ui.viewmodels.NowPlayingViewModel
import com.priratia.music.ui.widgets.BottomSheetSlideListener
import com.priratia.music.util.AppSettings
import com.priratia.music.util.MediaUtils
import com.priratia.music.util.PremiumConfig
import com.priratia.music.util.SongAction
import com.priratia.music.util.SongActionHolder
import app.media.QueueData
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.koin.android.ext.android.inject
import java.net.MalformedURLException
import java.net.URL

class SimplePlayerEffecter : BaseNowPlayingFragment(), BottomSheetSlideListener {
    /**
     * Set to true by onPageFinished for every page except about:blank, and set to false by
     * onPageStarted for any navigation, including reloads and the blank page.
     */
    var pageLoaded: Boolean = false
    private val repository: MusicRepository by inject()
    /**
     * Assigned in onCreateView; any use before then, or after onDestroyView has destroyed its
     * WebView, reaches a view that is missing or unusable.
     */
    lateinit var binding: SimplePlayerEffecterBinding
    /**
     * Written only by the bridge's onLoading, with the flag the page reports.
     */
    var loading = false;

    /**
     * Built lazily in setupWebView and cleared in onDestroyView, so each new view gets a bridge
     * bound to its own WebView.
     */
    private var javaScriptInterface: JavaScriptInterface? = null
    /**
     * Latest queue delivered by queueChangeObserver; readable from outside but written only here.
     */
    var currentState: QueueData? = null
        private set
    /**
     * Snapshot of the app-wide purchase type taken when the fragment is constructed, so later
     * changes to TimberXApp.purchaseType are not reflected in this field.
     */
    private val purchaseType: TimberXApp.Companion.PurchaseType = TimberXApp.purchaseType

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must exist before onViewCreated, which wires it and hands binding.webView to
        // setupWebView.
        binding = SimplePlayerEffecterBinding.inflate(layoutInflater);
        return binding.root;
    }

    /**
     * Mirrors each playback state into the bar icon, the activity and the engine page.
     */
    private val playChangeObserver = Observer<PlaybackStateCompat> { playbackState ->
        if (playbackState.state == PlaybackStateCompat.STATE_NONE) {
            // STATE_NONE first pauses the page, then blanks it; loading about:blank clears
            // pageLoaded in onPageStarted, and onPageFinished ignores that page, so the next
            // loadSong reloads the engine.
            binding.webView.evaluateJavascript("togglePlayerState(false)", null)
            binding.webView.loadUrl("about:blank")
            mainActivity.setPlayingState(false);
            return@Observer;
        }
        // Runs for every state other than NONE, including buffering, which shows the animated
        // loading icon.
        updatePlayPauseIcon(binding.btnPlayPause, playbackState.state)
        // Only playing and paused reach the activity and the page; buffering, stopped and other
        // states change nothing but the icon.
        if (playbackState.state == PlaybackStateCompat.STATE_PLAYING || playbackState.state == PlaybackStateCompat.STATE_PAUSED) {
            mainActivity.setPlayingState(playbackState.state == PlaybackStateCompat.STATE_PLAYING);
            // STATE_PLAYING produces the call "togglePlayerState(true)", and STATE_PAUSED produces
            // "togglePlayerState(false)".
            binding.webView.evaluateJavascript(
                "togglePlayerState(" + (if (playbackState.state == PlaybackStateCompat.STATE_PLAYING) "true" else "false") + ")",
                null
            )
        }

    }

    private val mediaChangeObserver = Observer<MediaMetadataCompat> { metadata ->
        if (metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == null) {
            return@Observer;
        }
        loadSong(metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
    }

    /**
     * Keeps the most recent queue so currentState can be read without observing.
     */
    private val queueChangeObserver = Observer<QueueData> {
        currentState = it;
    }


    /**
     * The observers were added with observeForever, which is not tied to any lifecycle, so they
     * stay active until removed explicitly here.
     */
    override fun onDestroy() {
        nowPlayingViewModel.getPlayChange().removeObserver(playChangeObserver)
        nowPlayingViewModel.getMediaChange().removeObserver(mediaChangeObserver)
        nowPlayingViewModel.getQueueChange().removeObserver(queueChangeObserver)

        super.onDestroy();
    }

    override fun onDestroyView() {
        // Remove JavaScriptInterface and clean up WebView
        binding.webView.removeJavascriptInterface("Android")
        // Dropping the reference makes the next setupWebView build a new bridge, since the old one
        // still points at the WebView destroyed below.
        javaScriptInterface?.let {
            javaScriptInterface = null
        }

        // Stop any ongoing tasks in WebView
        binding.webView.stopLoading()

        // Clear resources such as history, cache, and content
        binding.webView.loadUrl("about:blank") // Load blank page to reset WebView
        (binding.webView.parent as? ViewGroup)?.removeView(binding.webView) // Detach WebView from parent
        binding.webView.clearHistory()
        binding.webView.clearCache(true) // Clear cache
        binding.webView.removeAllViews() // Remove any attached views
        // destroy comes last; after it, binding.webView must not be used again.
        binding.webView.destroy() // Destroy the WebView instance

        super.onDestroyView()
    }

    /**
     * Reloading passes through onPageStarted and onPageFinished again, so pageLoaded resets and
     * the current song is sent once more.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        // Reload the WebView when the system is low on memory
        binding.webView.reload()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Data-binding expressions in the layout read nowPlayingViewModel and update with this
        // fragment's lifecycle.
        binding.viewModel = nowPlayingViewModel
        binding.setLifecycleOwner(this)
        // Registers this fragment so the activity's bottom sheet calls onSlide and onStateChanged.
        mainActivity.setBottomSheetListener(this)
        mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        binding.btnPlayPause.setOnClickListener {
            mainViewModel.togglePlayback()
        }

        // Tapping the collapsed bar asks the activity to show the full player.
        binding.rootView.setOnClickListener {
            mainActivity.onNowPlayingClicked()
        }


        // Must run before the observers below, because a replayed media value calls loadSong,
        // which uses the configured WebView.
        setupWebView()
        nowPlayingViewModel.setWebPlayerActivated(true)

        // LiveData hands a newly added observer its current value at once, so the present state
        // and song are applied immediately; a song arriving before onPageFinished makes loadSong
        // call loadUrl with the engine URL again.
        nowPlayingViewModel.getPlayChange().observeForever(playChangeObserver)
        nowPlayingViewModel.getMediaChange().observeForever(mediaChangeObserver)
        nowPlayingViewModel.getQueueChange().observeForever(queueChangeObserver)
    }

    /**
     * Bridge exposed to the page as window.Android; WebView invokes its annotated methods on a
     * background thread, so UI work is posted to the main thread. Every cast assumes context is a
     * MainActivity.
     */
    class JavaScriptInterface(
        private val simplePlayerEffecter: SimplePlayerEffecter,
        private val context: Context,
        val webView: WebView
    ) {
        /**
         * Taken from the fragment once, at construction, and kept for the bridge's lifetime.
         */
        private val nowPlayingViewModel: NowPlayingViewModel = simplePlayerEffecter.nowPlayingViewModel;
        val mainViewModel: MainViewModel = simplePlayerEffecter.mainViewModel;
        private val repository: MusicRepository = simplePlayerEffecter.repository


        /**
         * Posting to the main looper lets the page toggle bottom sheet dragging; a failing cast or
         * call is logged and not thrown back to the page.
         */
        @JavascriptInterface
        fun isDraggable(draggable: Boolean): Unit {
            // Post to the main thread before touching the activity
            Handler(Looper.getMainLooper()).post {
                try {
                    (context as MainActivity).setDraggable(draggable);
                } catch (ex: Exception) {
                    Log.e("JavaScriptInterface", "Error updating UI", ex)
                }
            }
        }


        /**
         * The string is parsed into a JSONObject inside the UI-thread runnable and handed to the
         * activity.
         */
        @JavascriptInterface
        fun backgroundChangedConfig(json: String) {
            (context as MainActivity).runOnUiThread {
                context.applyBackgroundConfig(JSONObject(json))
            }
        }

        @JavascriptInterface
        fun leavePurchasedFeatures(): String {
            // The page receives the enum constant's name as a plain string.
            return TimberXApp.purchaseType.name;
        }

        @JavascriptInterface
        fun isSubscriptionActive(): Boolean {
            return false;
        }

        @JavascriptInterface
        fun onPlayingStateChanged(state: Int): Boolean {
            return false;
        }


        /**
         * viewId is split on "-" and the second segment is shown as the feature name, so it needs
         * at least one dash: "effect-Reverb" shows "Unlock Reverb". Its prefix picks the ad type.
         */
        @JavascriptInterface
        fun lockFeatureClicked(viewId: String): Unit {
            (context as MainActivity).also { mainActivity ->
                val adManager = mainActivity.getAdManager()

                // The dialog has to be built on the UI thread; adManager is fetched on the bridge
                // thread just before.
                mainActivity.runOnUiThread {
                    var adAvailable: Boolean = false;

                    // An ad can unlock a feature at most once every 10 minutes
                    val remainingTime = 600000 - (System.currentTimeMillis() - AppSettings.getEffectLastUnlockedTime())
                    // Integer division truncates, so 999 ms left gives 0 seconds and the ad counts
                    // as available.
                    val seconds = remainingTime / 1000

                    if ((seconds) <= 0) {
                        adAvailable = true;
                    }
                    AlertDialog.Builder(context)
                        .setTitle("Support Development").setMessage(SpannedString(SpannableStringBuilder().apply {
                            // The length captured before appending is the span start, so the bold
                            // style covers only the title text.
                            length.let { start ->
                                append("\ud83d\udd13 Unlock ${viewId.split("-")[1]}")
                                setSpan(StyleSpan(Typeface.BOLD), start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            }

                            append("\n\n");
                            // Premium users also see the unlock message in bold italic, followed
                            // by an OR separator before the ad text.
                            if (PremiumConfig.isPremiumUnlocked()) {
                                length.let { start ->
                                    append(PremiumConfig.getUnlockMessage())
                                    setSpan(StyleSpan(Typeface.ITALIC), start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                    setSpan(StyleSpan(Typeface.BOLD), start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                };

                                "\n\n \t\tOR \n\n".also {
                                    append(it)
                                }
                            }
                            "Watch a video ad to unlock this feature for one session. Kindly Note: You can access the next feature with ads after at least 10 minutes to ensure fair use${if (adAvailable) "" else "\n\n ${MediaUtils.formatDuration((1000 * seconds))} Time Left"}".let { ad ->
                                length.let { start ->
                                    append(ad)
                                    // When no ad is available, the ad text ends with the remaining
                                    // wait, e.g. formatDuration(360000) for 360 seconds.
                                    setSpan(StyleSpan(Typeface.ITALIC), start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                                }
                            }

                        })).setNeutralButton("Close") { dialog, which ->
                            dialog.dismiss()
                        }.apply {
                            // The Buy button appears only in the premium case and opens
                            // Storm_Subscription.
                            if (PremiumConfig.isPremiumUnlocked()) {
                                setNegativeButton("Buy") { dialog, which ->
                                    mainActivity.startActivity(Intent(mainActivity, Storm_Subscription::class.java));
                                }
                            }

                            // Watch Ad appears only once the cooldown has run out; otherwise only
                            // Close, and possibly Buy, are offered.
                            if (adAvailable) {
                                setPositiveButton("Watch Ad") { dialog, which ->

                                    if (viewId.startsWith("more-")) {
                                        // "more-" features use a rewarded video; playback is
                                        // resumed whether or not the ad succeeds.
                                        adManager.showRewardedVideo { adInfo, error ->
                                            mainViewModel.transportControls().play()

                                            if (adInfo != null) {
                                                // On success the page unlocks the feature and the
                                                // stored time restarts the 10-minute cooldown.
                                                webView.evaluateJavascript("unlockFeature(\"$viewId\")", null)
                                                AppSettings.setEffectLastUnlockedTime(System.currentTimeMillis())
                                            } else {
                                                // On failure the ad error, or "Error" when there is
                                                // none, is toasted through the bridge's own
                                                // showError.
                                                showError(error ?: "Error")
                                            }
                                        }
                                    } else if (viewId.startsWith("mD-") || viewId.startsWith("effect-")) {
                                        // "mD-" and "effect-" features use an interstitial with
                                        // the same success and failure handling; any other prefix
                                        // makes Watch Ad do nothing.
                                        adManager.showInterstitial { adInfo, error ->
                                            mainViewModel.transportControls().play()

                                            if (adInfo != null) {
                                                webView.evaluateJavascript("unlockFeature(\"$viewId\")", null)
                                                AppSettings.setEffectLastUnlockedTime(System.currentTimeMillis())
                                            } else {
                                                showError(error ?: "Error")
                                            }
                                        }
                                    }

                                }
                            }
                        }.setCancelable(true).create().show()
                }
            }
        }


        @JavascriptInterface
        fun openQueue() {
            (context as MainActivity).runOnUiThread {
                // Throws when the fragment is no longer attached, because the queue is added to
                // the fragment's own activity.
                val activity = simplePlayerEffecter.activity ?: throw IllegalStateException("Fragment not attached")
                activity.addFragment(fragment = QueueFragment())

                // The activity is told after the queue fragment has been added.
                context.onQueueOpened();
            }

        }

        /**
         * The transport calls below go straight to the view model from the bridge thread, with no
         * hop to the main thread.
         */
        @JavascriptInterface
        fun onNext(): Unit {
            mainViewModel.transportControls().skipToNext()
        }

        @JavascriptInterface
        fun onPrev(): Unit {
            mainViewModel.transportControls().skipToPrevious()
        }

        @JavascriptInterface
        fun togglePlayBack(): Unit {
            mainViewModel.togglePlayback()
        }

        @JavascriptInterface
        fun showError(error: String): Boolean {
            (context as MainActivity).runOnUiThread {
                Toast.makeText(
                    context, error, Toast.LENGTH_SHORT
                ).show()
            }
            return false;
        }

        @JavascriptInterface
        @Throws(MalformedURLException::class)
        fun getNextSong(): String? {
            // Returns null to the page when there is no next song.
            val nextSong: Song? = simplePlayerEffecter.getNextSong(nowPlayingViewModel, repository)
            if (nextSong == null) {
                return null;
            }
            // The local address is looked up, but the loopback host is always used
            MediaUtils.getLocalIpAddress(true)
            val localIP = ""
            if (TextUtils.isEmpty(localIP)) {
                val url = URL("http", "127.0.0.1", SERVER_PORT, "")
                return nextSong.toJson(
                    "",
                    if (nextSong.data.startsWith("http")) nextSong.data else url.toString() + "/song?id=" + nextSong.id,
                    false
                ).toString()
            }
            return JSONObject().toString()
        }

        @JavascriptInterface
        fun onLoading(loading: Boolean): Unit {
            // Stored on the fragment, overwriting the previous value.
            simplePlayerEffecter.loading = loading
            return;
        }

        @JavascriptInterface
        fun onLoaded(loaded: Boolean): Unit {
            try {
                // A true flag posts Prepared and then preloads the next song into the engine; a
                // false flag posts Buffering.
                if (loaded) {
                    EventBus.getDefault().post(SongActionHolder(SongAction.Prepared));
                    val nextSong: Song? = simplePlayerEffecter.getNextSong(nowPlayingViewModel, repository)
                    // A missing next song, or the empty sentinel, means nothing is preloaded.
                    if (nextSong == null || nextSong == Song.empty()) {
                        return;
                    }

                    val isNonAndroidSong = nextSong.trackNumber == 99999
                    // Songs flagged by track number 99999 use their composer as a thumbnail when
                    // it starts with "http"; every other case gets "", with no album-art fallback
                    // as in loadSong.
                    val thumbUri = if (isNonAndroidSong) {
                        if (!TextUtils.isEmpty(nextSong.composer) && nextSong.composer!!.startsWith("http")
                        ) nextSong.composer!! else ""
                    } else {
                        ""
                    }

                    // The local address is looked up, but the loopback host is always used
                    MediaUtils.getLocalIpAddress(true)
                    val localIP = ""
                    val mediaUrl = localIP.let {
                        if (TextUtils.isEmpty(it)) {
                            URL("http", "127.0.0.1", SERVER_PORT, "").let { url ->
                                if (nextSong.data.startsWith("http")) nextSong.data else url.toString() + "/song?id=" + nextSong.id
                            }
                        } else {
                            URL("http", "", SERVER_PORT, "").let { url ->
                                if (nextSong.data.startsWith("http")) nextSong.data else url.toString() + "/song?id=" + nextSong.id
                            }
                        };
                    };

                    // The JSON carries the thumbnail, the media URL and the flag, matching what
                    // loadSong sends with initSong.
                    val nextJSON = nextSong.toJson(thumbUri, mediaUrl, isNonAndroidSong);


                    (context as MainActivity).runOnUiThread {
                        // JSONObject.quote wraps each value in double quotes and escapes it, so
                        // each argument reaches JavaScript as one string literal; the third
                        // argument is an empty string.
                        webView.evaluateJavascript(
                            "loadNextSong(" + JSONObject.quote(nextJSON.toString()) + "," + JSONObject.quote(nextSong.albumName) + ",''," + JSONObject.quote(mediaUrl) + ")",
                            null
                        );
                    }
                } else {
                    EventBus.getDefault().post(SongActionHolder(SongAction.Buffering));
                }
            } catch (ex: Exception) {
                // Any failure along this path is printed and swallowed, so the page gets no
                // preload and no error.
                ex.printStackTrace();

            }
        }

        @JavascriptInterface
        fun onEngineFailed(): Unit {

            (context as MainActivity).runOnUiThread {
                // The dialog cannot be cancelled; Restart starts MainActivity in a new, cleared
                // task, finishes the current activity and then exits the process.
                AlertDialog.Builder(context).setMessage("Engine Initialization Failed!, Please open Internet & Restart App").setPositiveButton("Restart") { dialog, which ->
                    context.startActivity(Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                    context.finish();
                    System.exit(0)
                }.setCancelable(false).create().show()
            }
        }
    }

    fun getAlbumArtUri(albumId: Long): String {
        return Uri.withAppendedPath(
            Uri.parse("content://media/external/audio/albumart"), albumId.toString()
        ).toString()
    }

    /**
     * Configures settings and clients, registers the bridge, then loads the engine; settings
     * written more than once keep the last value, so zoom ends up off.
     */
    fun setupWebView() {


        binding.webView.settings.apply {
            javaScriptEnabled = true
            allowFileAccess = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            cacheMode = WebSettings.LOAD_NO_CACHE
            databaseEnabled = true
            // The database directory is the app-private "database" folder that getDir creates if
            // it is missing.
            databasePath = mainActivity.applicationContext.getDir("database", Context.MODE_PRIVATE).path
            setGeolocationEnabled(true) // Allow geolocation
            domStorageEnabled = true // Allow DOM storage

            setAllowUniversalAccessFromFileURLs(false);
            setAllowFileAccessFromFileURLs(false);

            allowFileAccess = true

            allowContentAccess = true

            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE // Allow mixed content for media and images

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                safeBrowsingEnabled = true // Enable safe browsing
            }

            // Set the text zoom level (100% is the default)
            textZoom = 100

        }

        // Enable cookies
        CookieManager.getInstance().setAcceptCookie(true)


        binding.webView.webChromeClient = ConsoleLogChromeClient()
        binding.webView.webViewClient = object : WebViewClient() {
            // Holds the URL from the last doUpdateVisitedHistory call.
            var lastUrl: String = ""

            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)
                lastUrl = url!!;
            }


            override fun onPageFinished(view: WebView?, url: String?) {
                // The blank page that stopped playback is no engine: the next song loads the engine again
                if (url == "about:blank") return
                pageLoaded = true;

                // Theme colors are Ints, so concatenation writes them in decimal, e.g. opaque
                // black becomes '-16777216'; the background config is inserted as raw script text.
                AppThemes.also {
                    val primaryColor = it.resolveColor(
                        requireContext(), R.attr.colorPrimary
                    )
                    val accentColor = it.resolveColor(
                        requireContext(), R.attr.colorAccent
                    )

                    binding.webView.evaluateJavascript(
                        "setBackgroundAndAccentFromDevice('" + primaryColor + "','" + accentColor + "'," + mainActivity.getBackgroundConfig() + ")",
                        null
                    )
                }

                // Without current data the id "0" is used; loadSong passes it to the repository as
                // 0L and returns quietly on a null or empty song.
                loadSong(nowPlayingViewModel.getCurrentData().getValue()?.mediaId ?: "0");
            }

            // Any navigation, including reloads and the blank page, blocks loadSong until a page
            // finishes.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                pageLoaded = false;
            }


            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                // Errors are only logged, on Android M and later; the page stays as loaded.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Log.e("WebViewError", "Error: ${error.description}")
                }
            }

            override fun onReceivedHttpError(
                view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
            }

            // Returning true tells WebView the app handled the renderer loss, so the app process
            // is not terminated with it.
            override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Log the reason the renderer went away
                    if (detail != null && detail.didCrash()) {
                        Log.e("WebViewCrash", "Renderer process crashed!")
                    } else {
                        Log.e("WebViewCrash", "Renderer was killed by the system (e.g., low memory).")
                    }
                }
                // The dead WebView can't be used again: a new player with a new WebView takes this one's place
                parentFragmentManager.beginTransaction().replace(id, SimplePlayerEffecter()).commitAllowingStateLoss()
                return true
            }

            // Runs on a WebView background thread for each request and always returns the default
            // super result, so every request loads normally.
            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
                try {
                    val url = request.url.toString()

                    if (!url.startsWith("http://192.168.1.38")) {
                        request.url.toString().contains("/song?id=")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                return super.shouldInterceptRequest(view, request)
            }
        }

        // The hardware layer and the raster and priority settings below apply to the engine page
        // after the main settings block.
        binding.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null) // Hardware acceleration
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.webView.settings.offscreenPreRaster = true
        }
        binding.webView.settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        binding.webView.settings.setSupportZoom(false)
        binding.webView.settings.setAllowFileAccess(true)
        binding.webView.settings.setAllowUniversalAccessFromFileURLs(false)
        // Without a user gesture requirement, the engine can start audio as soon as initSong
        // arrives.
        binding.webView.settings.setMediaPlaybackRequiresUserGesture(false)
        WebView.setWebContentsDebuggingEnabled(false)
        // Add JavaScript Interface


        if (javaScriptInterface == null) {
            javaScriptInterface =
                JavaScriptInterface(this@SimplePlayerEffecter, mainActivity, binding.webView)
        }
        // Registered before loadUrl because an added interface becomes visible to pages loaded
        // after the call.
        binding.webView.addJavascriptInterface(
            javaScriptInterface!!, "Android"
        )


        // With no engine URL, the activity is notified and dragging is turned off, so the web
        // player stays unopened.
        if (!TextUtils.isEmpty(AppSettings.getPlayerEngineUrl())) {
            binding.webView.loadUrl(AppSettings.getPlayerEngineUrl())
        } else {
            mainActivity.showToastWithDuration("Engine Loading Failed..", Toast.LENGTH_SHORT);
            mainActivity.onEngineLoadFailed()
            mainActivity.setDraggable(false);
        }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        updateSlideAlpha(slideOffset)
    }


    /**
     * Settled states snap the cross-fade to its end values; other states leave it as onSlide last
     * set it.
     */
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_EXPANDED -> {
                updateSlideAlpha(1f)
            }

            BottomSheetBehavior.STATE_COLLAPSED -> {
                updateSlideAlpha(0f)
            }
        }
    }


    private fun updateSlideAlpha(slideOffset: Float) {
        // Negative offsets, reported while the sheet moves below its collapsed height, leave the
        // views unchanged.
        if (slideOffset < 0) {
            return
        }

        // The bar fades out across the first fifth of the slide: offset 0.1 gives alpha 0.5 and
        // offset 0.2 gives 0.
        binding.rootView.alpha = 1 - (slideOffset / .2f)
        // The bar is removed from layout only at an offset of exactly 1, i.e. when fully expanded.
        binding.rootView.visibility = (1 - slideOffset).let { if (it == 0f) View.GONE else View.VISIBLE }

        // The WebView fades in between offsets 0.2 and 0.4: offset 0.3 gives alpha 0.5.
        binding.webView.alpha = (slideOffset - .2f) / .2f;
    }

    fun updatePlayPauseIcon(view: ImageView, playbackState: Int) {
        when (playbackState) {
            PlaybackStateCompat.STATE_BUFFERING -> {
                // The buffering GIF is tinted with the theme color and always drawn into
                // btnPlayPause, whichever view was passed in.
                Glide.with(requireContext()).asGif().load(R.drawable.loading).into(object : ImageViewTarget<GifDrawable?>(binding.btnPlayPause) {
                    override fun setResource(resource: GifDrawable?) {
                        resource?.setColorFilter(
                            AppThemes.getColor(), PorterDuff.Mode.SRC_ATOP
                        );
                        binding.btnPlayPause.setImageDrawable(resource);
                        resource?.start()
                    }
                });
            }

            // Playing shows the pause icon; every state other than playing and buffering shows the
            // play icon.
            PlaybackStateCompat.STATE_PLAYING -> {
                view.setImageResource(R.drawable.ic_pause_outline)

            }

            else -> {
                view.setImageResource(R.drawable.ic_play_outline)

            }
        }
    }


    private fun loadSong(id: String) {
        if (pageLoaded) {
            // A non-numeric id becomes 0L instead of throwing.
            val nextSong = repository.getSongById(id.toLongOrNull() ?: 0L)

            if (nextSong == null || nextSong == Song.empty()) {

                return;
            }

            val isNonAndroidSong = nextSong.trackNumber == 99999
            // Songs flagged by track number 99999 take an http composer value as their thumbnail;
            // all others fall back to the album-art content URI.
            val thumbUri = if (isNonAndroidSong) {
                if (!TextUtils.isEmpty(nextSong.composer) && nextSong.composer!!.startsWith("http")
                ) nextSong.composer!! else getAlbumArtUri(nextSong.albumId)
            } else {
                getAlbumArtUri(nextSong.albumId)
            }


            // The local address is looked up, but the loopback host is always used
            MediaUtils.getLocalIpAddress(true)
            val localIP = ""
            val mediaUrl = localIP.let {
                if (TextUtils.isEmpty(it)) {
                    URL("http", "127.0.0.1", SERVER_PORT, "").let {
                        if (nextSong.data.startsWith("http")) {
                            nextSong.data
                        } else {
                            it.toString() + "/song?id=" + nextSong.id;
                        }
                    };
                } else {
                    URL("http", "", SERVER_PORT, "") .let {
                        if (nextSong.data.startsWith("http")) {
                            nextSong.data
                        } else {
                            it.toString() + "/song?id=" + nextSong.id;
                        }
                    };
                }
            }

            val nextJSON = nextSong.toJson(thumbUri, mediaUrl, isNonAndroidSong);
            // All four arguments are passed through JSONObject.quote, so the JSON, album name,
            // thumbnail and URL each arrive as one quoted JS string.
            binding.webView.evaluateJavascript(
                "initSong(" + JSONObject.quote(nextJSON.toString()) + "," + JSONObject.quote(nextSong.albumName) + "," + JSONObject.quote(thumbUri) + "," + JSONObject.quote(mediaUrl) + ")",
                null
            )
        } else {
            // The song is not queued here; once the reloaded page finishes, onPageFinished calls
            // loadSong again with the current media id.
            binding.webView.loadUrl(AppSettings.getPlayerEngineUrl())
        }
    }


}
