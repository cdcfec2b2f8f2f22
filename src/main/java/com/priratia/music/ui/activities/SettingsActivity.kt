/*
 * Shows the settings screen in the stored theme and hosts a preference fragment built from the
 * preferences XML resource. The activity reads the theme preference that Koin injects under the
 * PREF_APP_THEME qualifier before any view exists. The fragment listens for changes to the
 * preference with that same key and restarts the app, so every screen is rebuilt in the new theme.
 */
package com.priratia.music.ui.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.afollestad.rxkprefs.Pref
import com.priratia.music.PREF_APP_THEME
import com.priratia.music.R
import com.priratia.music.constants.AppThemes
import com.priratia.music.databinding.ActivitySettingsBinding
import com.priratia.music.extensions.restartApp
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named

/** The settings screen: the theme, which restarts the app in the chosen one. */
class SettingsActivity : AppCompatActivity() {
    private val themePreference by inject<Pref<AppThemes>>(named(PREF_APP_THEME))

    override fun onCreate(savedInstanceState: Bundle?) {
        // setTheme has to run before super.onCreate and inflation, or the views are built with the
        // manifest's theme instead of the stored one.
        setTheme(themePreference.get().styleRes())
        super.onCreate(savedInstanceState)
        val binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.setTitle(R.string.settings)
        // On recreation the fragment manager restores the fragment it already holds, so adding
        // another here would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, SettingsFragment()).commit()
        }
    }

    class SettingsFragment : PreferenceFragmentCompat() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.preferences, rootKey)
            // If the XML has no preference with this key, findPreference gives null and no
            // listener is set.
            findPreference<Preference>(PREF_APP_THEME)?.setOnPreferenceChangeListener { _, _ ->
                activity.restartApp()
                // Returning true accepts the new value so the preference keeps it.
                true
            }
        }
    }
}
