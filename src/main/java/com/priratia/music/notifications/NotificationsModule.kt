/*
 * Builds the playback notification from a media session's current metadata and playback state, and
 * registers the builder in Koin as a single. Each build reads the session afresh, so a
 * notification reflects the session only as of its build.
 */
package com.priratia.music.notifications

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import androidx.media.session.MediaButtonReceiver
import com.priratia.music.R
import com.priratia.music.playback.METADATA_KEY_ALBUM_ID
import com.priratia.music.ui.activities.MainActivity
import com.priratia.music.util.MediaUtils
import org.koin.dsl.module

const val NOTIFICATION_ID = 888
private const val CHANNEL_ID = "playback"

/** The media notification: the playing song, its artwork and previous, play/pause and next. */
class MediaNotifications(private val context: Context) {
    fun build(session: MediaSessionCompat): Notification {
        // From Oreo on, a notification needs a channel; creating one that already exists is
        // allowed, so this runs on every build.
        if (MediaUtils.isAtLeastOreo()) {
            context.getSystemService(NotificationManager::class.java)
                .createNotificationChannel(NotificationChannel(CHANNEL_ID, "Playback", NotificationManager.IMPORTANCE_LOW))
        }
        val metadata = session.controller.metadata
        // A missing playback state counts as not playing, so the middle button offers Play.
        val playing = session.controller.playbackState?.state == PlaybackStateCompat.STATE_PLAYING
        // Each button sends a media button intent carrying the given action to the session rather
        // than calling the player directly.
        fun action(icon: Int, title: String, action: Long) =
            NotificationCompat.Action(icon, title, MediaButtonReceiver.buildMediaButtonPendingIntent(context, action))
        // Tapping the notification opens MainActivity through an immutable pending intent.
        val open = PendingIntent.getActivity(context, 0, Intent(context, MainActivity::class.java), PendingIntent.FLAG_IMMUTABLE)
        // With no metadata, the title, text and album id are all null. The compact view shows
        // indices 0, 1 and 2, which are previous, play or pause, and next, in the order of the
        // addAction calls.
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.icon)
            .setContentTitle(metadata?.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
            .setContentText(metadata?.getString(MediaMetadataCompat.METADATA_KEY_ARTIST))
            .setLargeIcon(MediaUtils.loadArtwork(context, metadata?.getLong(METADATA_KEY_ALBUM_ID)))
            .setContentIntent(open)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .addAction(action(R.drawable.ic_skip_previous, "Previous", PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS))
            .addAction(
                if (playing) action(R.drawable.ic_pause_outline, "Pause", PlaybackStateCompat.ACTION_PAUSE)
                else action(R.drawable.ic_play_outline, "Play", PlaybackStateCompat.ACTION_PLAY)
            )
            .addAction(action(R.drawable.ic_skip_next, "Next", PlaybackStateCompat.ACTION_SKIP_TO_NEXT))
            .setStyle(androidx.media.app.NotificationCompat.MediaStyle().setMediaSession(session.sessionToken).setShowActionsInCompactView(0, 1, 2))
            .build()
    }
}

val notificationsModule = module {
    single { MediaNotifications(get()) }
}
