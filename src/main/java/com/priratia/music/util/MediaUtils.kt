/*
 * Stateless media helpers: album artwork from MediaStore with an icon fallback, time formatting
 * from milliseconds and from seconds, a local IP address lookup, plural strings and an API level
 * check. Nothing is cached; each call reads what it needs from the context, clock or network
 * interfaces.
 */
package com.priratia.music.util

import android.content.ContentUris
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.provider.MediaStore
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.net.toUri
import com.priratia.music.R
import java.io.FileNotFoundException
import java.net.InetAddress
import java.net.NetworkInterface
import java.util.Collections
import java.util.Locale

object MediaUtils {
    fun loadArtwork(context: Context, albumId: Long?): Bitmap? {
        if (albumId == null) return null

        return try {
            MediaStore.Images.Media.getBitmap(
                context.contentResolver,
                getAlbumArtUri(albumId)
            )
        } catch (e: FileNotFoundException) {
            // A missing album art file falls back to the app icon; other exceptions from the
            // resolver reach the caller.
            BitmapFactory.decodeResource(context.resources, R.drawable.icon)
        }
    }

    /**
     * Truncates to whole seconds. Under an hour the result is mm:ss, e.g. 125000 ms gives 02:05.
     * Otherwise it is hh:mm:ss, e.g. 3725000 ms is 62 minutes, so 1 hour and 01:02:05.
     */
    fun formatDuration(durationMs: Long): String {
        val totalSeconds = durationMs / 1000
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60

        return if (minutes < 60) {
            "%02d:%02d".format(Locale.getDefault(), minutes, seconds)
        } else {
            val hours = minutes / 60
            val remainingMinutes = minutes % 60
            "%02d:%02d:%02d".format(Locale.getDefault(), hours, remainingMinutes, seconds)
        }
    }

    /** The position in ms: while playing, it has moved on at the playback speed since the state was reported. */
    fun currentPosition(state: PlaybackStateCompat): Int = (state.position + if (state.state == PlaybackStateCompat.STATE_PLAYING)
        ((SystemClock.elapsedRealtime() - state.lastPositionUpdateTime) * state.playbackSpeed).toLong() else 0L).toInt()

    /**
     * Walks the interfaces and their addresses in enumeration order and returns the first
     * non-loopback address of the requested family, as formatted by formatAddress. If nothing
     * matches, or anything throws while enumerating, the result is an empty string.
     */
    fun getLocalIpAddress(useIpv4: Boolean): String {
        try {
            val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (intf in interfaces) {
                val addrs = Collections.list(intf.inetAddresses)
                for (addr in addrs) {
                    if (!addr.isLoopbackAddress) {
                        val sAddr = formatAddress(useIpv4, addr)
                        if (sAddr != null) {
                            return sAddr
                        }
                    }
                }
            }
        } catch (ignored: Exception) {
            // ignored
        }
        return ""
    }

    fun getQuantityText(
        context: Context,
        pluralId: Int,
        count: Int
    ): String {
        // count is passed twice: once to choose the plural form and once as the format argument
        // the chosen string may print.
        return context.resources.getQuantityString(pluralId, count, count)
    }

    /**
     * Splits the seconds into hours, minutes and seconds. For example, 3725 gives 1, 2, 5 and the
     * long format, while 125 gives 0, 2, 5 and the short format. All three values are passed to
     * whichever format string is chosen.
     */
    fun formatDuration(context: Context, seconds: Long): String {
        val h = seconds / (60 * 60)
        val m = seconds % (60 * 60) / 60
        val s = seconds % 60
        val durationFormat =
            context.resources.getString(
                if (h == 0L) R.string.durationformatshort else R.string.durationformatlong
            )
        return String.format(durationFormat, h, m, s)
    }

    fun isAtLeastOreo(): Boolean {
        // True on API 26 and later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    }

    /**
     * Returns the address string of [addr] if it is an IPv4 address and [useIpv4] is true,
     * or the upper-cased address without its scope id if it is an IPv6 address and
     * [useIpv4] is false; otherwise `null`.
     */
    private fun formatAddress(useIpv4: Boolean, addr: InetAddress): String? {
        val sAddr = addr.hostAddress
        // A colon marks IPv6, since IPv4 text never contains one.
        val isIPv4 = sAddr.indexOf(':') < 0

        if (useIpv4) {
            if (isIPv4) {
                return sAddr
            }
        } else if (!isIPv4) {
            val delim = sAddr.indexOf('%') // strip the scope id
            // e.g. fe80::1%wlan0 becomes FE80::1.
            return if (delim < 0) sAddr.uppercase(Locale.getDefault()) else sAddr.substring(0, delim).uppercase(Locale.getDefault())
        }
        return null
    }

    fun getAlbumArtUri(albumId: Long): Uri {
        // The album id is appended as the last path segment of the album art content URI;
        // loadArtwork opens that URI.
        return ContentUris.withAppendedId(
            "content://media/external/audio/albumart".toUri(),
            albumId
        )
    }
}
