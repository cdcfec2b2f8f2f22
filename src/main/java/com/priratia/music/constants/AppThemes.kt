package com.priratia.music.constants

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import com.priratia.music.R
import com.priratia.music.util.AppSettings

/** The app's themes, kept in the "theme_preference" pref by name. */
enum class AppThemes(@StyleRes private val style: Int) {
    LIGHT(R.style.AppTheme_Light),
    DARK(R.style.AppTheme_Dark);

    fun styleRes(): Int = style

    companion object {
        /** The theme attribute's colour as "#RRGGBB", for the web player's page. */
        fun resolveColor(context: Context, @AttrRes attr: Int): String {
            val value = TypedValue()
            context.theme.resolveAttribute(attr, value, true)
            // A reference is looked up through its resource id, while a literal colour arrives
            // directly in value.data.
            val color = if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
            // The mask drops the alpha byte, e.g. 0x80FF0000 formats as "#FF0000".
            return String.format("#%06X", 0xFFFFFF and color)
        }

        /** The app's accent colour. */
        fun getColor(): Int = ContextCompat.getColor(AppSettings.context, R.color.colorAccent)
    }
}
