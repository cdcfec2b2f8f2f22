/*
 * Checks under Robolectric that ResourceHelper loads the app's icon drawable at 48 dp wide and the
 * accent colour's default value, and stops Koin after each test.
 */
package resources

import com.priratia.music.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResourceHelperTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun loadsTheAppsDrawablesAndColours() {
        val context = RuntimeEnvironment.getApplication()
        val icon = ResourceHelper.getDrawable(context, R.drawable.icon)
        assertNotNull(icon)
        // Pixel width divided by the density cut to an int, e.g. 144 px at density 3.0 gives 48.
        assertEquals(48, icon.intrinsicWidth / context.resources.displayMetrics.density.toInt())
        assertEquals(0xFFE91E63.toInt(), ResourceHelper.getColorStateList(context, R.color.colorAccent).defaultColor)
    }
}
