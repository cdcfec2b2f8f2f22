/*
 * Koin module supplying one rxkprefs store and three named preferences: the app theme and the song
 * and album sort orders. Each pref is registered under a qualifier equal to its own storage key,
 * and the theme is stored as its enum name through AppThemesPref.
 */
package com.priratia.music

import android.content.Context
import com.afollestad.rxkprefs.Pref
import com.afollestad.rxkprefs.RxkPrefs
import com.afollestad.rxkprefs.rxkPrefs
import com.priratia.music.constants.AppThemes
import com.priratia.music.repository.AlbumSortOrder
import com.priratia.music.repository.SongSortOrder
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * These strings are both the stored keys and the Koin qualifiers, so renaming one leaves values
 * saved under the old key unread.
 */
const val PREF_APP_THEME = "theme_preference"
const val PREF_SONG_SORT_ORDER = "song_sort_order"
const val PREF_ALBUM_SORT_ORDER = "album_sort_order"

/**
 * An AppThemes pref kept as the theme's name in a string pref (rxkprefs has no enum pref); an
 * unknown or missing name reads as the default.
 */
private class AppThemesPref(private val names: Pref<String>, private val default: AppThemes) : Pref<AppThemes> {
    /**
     * Example: "DARK" gives DARK, while "dark" matches no name, because case counts, and gives the
     * default.
     */
    private fun parse(name: String) = AppThemes.values().firstOrNull { it.name == name } ?: default

    override fun key() = names.key()
    override fun defaultValue() = default
    override fun get() = parse(names.get())
    override fun set(value: AppThemes) = names.set(value.name)
    override fun isSet() = names.isSet()
    override fun delete() = names.delete()
    /**
     * Each string the underlying pref emits is parsed the same way as get.
     */
    override fun observe(): Observable<AppThemes> = names.observe().map { parse(it) }
    override fun asObservable() = observe()
    /**
     * Returning itself means values fed to the consumer go through accept and are stored by name.
     */
    override fun asConsumer(): Consumer<in AppThemes> = this
    override fun accept(value: AppThemes) = set(value)
}

val prefsModule = module {
    // The default shared preferences, which AppSettings uses too.
    single { get<Context>().let { rxkPrefs(it, "${it.packageName}_preferences", Context.MODE_PRIVATE) } }

    single<Pref<AppThemes>>(named(PREF_APP_THEME)) {
        AppThemesPref(get<RxkPrefs>().string(PREF_APP_THEME, AppThemes.LIGHT.name), AppThemes.LIGHT)
    }

    single(named(PREF_SONG_SORT_ORDER)) { get<RxkPrefs>().string(PREF_SONG_SORT_ORDER, SongSortOrder.AZ) }

    single(named(PREF_ALBUM_SORT_ORDER)) { get<RxkPrefs>().string(PREF_ALBUM_SORT_ORDER, AlbumSortOrder.AZ) }
}
