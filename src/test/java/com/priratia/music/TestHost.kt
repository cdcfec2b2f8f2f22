package com.priratia.music

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ProviderInfo
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.media.MediaBrowserServiceCompat
import com.priratia.music.playback.TimberMusicService
import host.MediaStoreStandIn
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/** Puts a new stand-in media store behind the "media" authority and grants the audio-read permission. */
fun installMediaStore(context: Context): MediaStoreStandIn {
    val provider = MediaStoreStandIn()
    // The provider gets its context and authority before it is registered and queried.
    provider.attachInfo(context, ProviderInfo().apply { authority = MediaStore.AUTHORITY })
    ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, provider)
    // READ_MEDIA_AUDIO covers newer API levels and READ_EXTERNAL_STORAGE older ones, so both are
    // granted.
    shadowOf(context.applicationContext as android.app.Application)
        .grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE)
    // The host's MediaPlayer plays a file for as long as it is told the file lasts.
    context.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, arrayOf("_data", "duration"), null, null, null)!!.use {
        // The duration column is in milliseconds. A preparation delay of 0 makes prepare complete
        // at once.
        while (it.moveToNext()) ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(it.getString(0)), ShadowMediaPlayer.MediaInfo(it.getInt(1), 0))
    }
    return provider
}

private var runningService: TimberMusicService? = null

/**
 * Makes bindService reach a created TimberMusicService, as the device would start it for
 * MusicServiceConnection. The one an earlier test made is destroyed first, so its song server lets the port go.
 */
fun installMusicService(context: Context): TimberMusicService {
    runningService?.onDestroy()
    // Frames come as the clock advances, so the progress widgets' animators don't run the clock to their end.
    ShadowChoreographer.setPaused(true)
    val intent = Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)
    val service = Robolectric.buildService(TimberMusicService::class.java, intent).create().get()
    shadowOf(context.applicationContext as android.app.Application)
        .setComponentNameAndServiceForBindService(ComponentName(context, TimberMusicService::class.java), service.onBind(intent))
    runningService = service
    return service
}

/** Runs the main thread until the condition holds (ten seconds at most), giving background work time to post back. */
fun runMainUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    // The condition is checked first, so one that already holds returns at once. A timeout ends
    // silently, so callers must check the outcome themselves.
    while (!condition() && System.currentTimeMillis() < end) {
        // Each pass advances the looper clock by 10 ms, then sleeps 5 ms of real time for
        // background threads to post back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(5)
    }
}

/** The texts shown in the view's tree, in order. */
fun texts(view: View): List<String> = when {
    // An INVISIBLE or GONE view hides its whole subtree, even children marked visible.
    view.visibility != View.VISIBLE -> emptyList()
    // Buttons and other TextView subclasses count as one text each.
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
