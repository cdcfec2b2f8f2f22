/*
 * Tests three media helpers on their own: moveElement, which returns a reordered copy of a list;
 * the two formatDuration overloads; and the progress widgets that follow a MediaControllerCompat.
 * The widget test builds a real MediaSessionCompat, sets duration metadata and a paused state, and
 * reads what each widget shows before and after a state change. tearDown stops Koin after each
 * test.
 */
package com.priratia.music.util

import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.priratia.music.extensions.moveElement
import com.priratia.music.ui.widgets.MediaProgressBar
import com.priratia.music.ui.widgets.MediaProgressTextView
import com.priratia.music.ui.widgets.MediaSeekBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
class MediaLogicTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun moveElementMovesWithinACopy() {
        val list = listOf("a", "b", "c", "d")
        // Moving index 0 to 2 takes out a and puts it back at index 2 of [b, c, d], giving [b, c,
        // a, d]. The source list stays unchanged, and null gives an empty list.
        assertEquals(listOf("b", "c", "a", "d"), moveElement(list, 0, 2))
        assertEquals(listOf("d", "a", "b", "c"), moveElement(list, 3, 0))
        assertEquals(listOf("a", "b", "c", "d"), list)
        assertEquals(emptyList<String>(), moveElement<String>(null, 0, 1))
    }

    @Test
    fun durationsHaveAShortAndALongForm() {
        // The millisecond overload pads to two digits and adds an hours field only from one hour
        // on, so 3,599,999 ms is still 59:59 and 3,725,000 ms becomes 01:02:05. The context
        // overload takes seconds and leaves its leading field unpadded.
        assertEquals("03:05", MediaUtils.formatDuration(185_000))
        assertEquals("59:59", MediaUtils.formatDuration(3_599_999))
        assertEquals("01:02:05", MediaUtils.formatDuration(3_725_000))
        assertEquals("3:05", MediaUtils.formatDuration(app, 185))
        assertEquals("1:02:05", MediaUtils.formatDuration(app, 3725))
    }

    @Test
    fun progressWidgetsFollowTheController() {
        ShadowChoreographer.setPaused(true)
        // The session is active and already holds metadata and state when the widgets attach, and
        // the first checks read values right after setMediaController.
        val session = MediaSessionCompat(app, "test").apply { isActive = true }
        session.setMetadata(MediaMetadataCompat.Builder().putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 6000).build())
        session.setPlaybackState(PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PAUSED, 2000, 0f).build())
        val controller = MediaControllerCompat(app, session.sessionToken)
        val horizontal = MediaProgressBar(app, Robolectric.buildAttributeSet().build(), android.R.attr.progressBarStyleHorizontal)
        val bar = horizontal.apply { setMediaController(controller) }
        val seekBar = MediaSeekBar(app).apply { setMediaController(controller) }
        val text = MediaProgressTextView(app).apply { setMediaController(controller) }
        // Each bar takes its max from the 6000 ms duration and its progress from the 2000 ms
        // position; the text shows that position as 0:02.
        assertEquals(listOf(6000, 2000, 6000, 2000), listOf(bar.max, bar.progress, seekBar.max, seekBar.progress))
        assertEquals("0:02", text.text.toString())

        session.setPlaybackState(PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PAUSED, 4500, 0f).build())
        // The new state reaches the widgets through callbacks posted to the main looper, so the
        // looper is idled before reading. 4500 ms shows as 0:04 because the fraction of a second
        // is dropped.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(4500, 4500), listOf(bar.progress, seekBar.progress))
        assertEquals("0:04", text.text.toString())
    }
}
