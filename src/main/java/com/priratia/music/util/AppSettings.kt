/*
 * Keeps app settings in the default shared preferences behind one process-wide object. Each
 * setting is a typed getter and setter over a fixed key, and the getter falls back to a default
 * when the key is unset. init must run before any other accessor, because it sets both lateinit
 * fields. The web-service URLs are written together by setWebServices but read one at a time.
 */
package com.priratia.music.util

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.preference.PreferenceManager

/**
 * An object to persist simple app settings in the default shared preferences
 */
object AppSettings {

    /**
     * Set only by init or by the player-engine getter; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sharedPreferences: SharedPreferences
    lateinit var context: Context

    fun init(context: Context) {
        this.context = context
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    }

    fun getSelectedPlan(): String {
        return sharedPreferences.getStringOrDefault(key = "selectedPlan", "")
    }

    fun setSelectedPlan(value: String) {
        // androidx's edit defaults to commit = false, so the write is applied asynchronously.
        sharedPreferences.edit { putString("selectedPlan", value) }
    }

    fun getEffectLastUnlockedTime(): Long {
        // 0L means no unlock time has been stored yet.
        return sharedPreferences.getLong("EffectLastUnlockedTime", 0L)
    }

    fun setEffectLastUnlockedTime(timestamp: Long) {
        sharedPreferences.edit { putLong("EffectLastUnlockedTime", timestamp) }
    }

    /** 2 is the web player, 1 the built-in player. */
    fun getSelectedEngine(): Int {
        // When unset, this gives 1, the built-in player.
        return sharedPreferences.getInt("selectedEngine", 1)
    }

    fun setSelectedEngine(value: Int) {
        sharedPreferences.edit { putInt("selectedEngine", value) }
    }

    /** The web player engine's background config, as the JSON it sent; "{}" when it sent none. */
    fun getBackgroundConfig(): String {
        return sharedPreferences.getStringOrDefault(key = "backgroundConfig", "{}")
    }

    fun setBackgroundConfig(value: String) {
        sharedPreferences.edit { putString("backgroundConfig", value) }
    }

    /** The base URLs of the Last.fm and lyrics web services, and the Last.fm API key. */
    fun getLastFmBaseUrl(): String = sharedPreferences.getStringOrDefault(key = "lastFmBaseUrl", "https://ws.audioscrobbler.com/")

    fun getLastFmApiKey(): String = sharedPreferences.getStringOrDefault(key = "lastFmApiKey", "")

    fun getLyricsBaseUrl(): String = sharedPreferences.getStringOrDefault(key = "lyricsBaseUrl", "https://api.lyrics.ovh/")

    fun setWebServices(lastFmBaseUrl: String, lyricsBaseUrl: String) {
        // Both URLs go into one editor, so they are applied together.
        sharedPreferences.edit {
            putString("lastFmBaseUrl", lastFmBaseUrl)
            putString("lyricsBaseUrl", lyricsBaseUrl)
        }
    }

    fun getPlayerEngineUrl(): String {
        // Reopens the preferences from the stored context if init has not set them yet.
        if (!::sharedPreferences.isInitialized) {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        }
        return sharedPreferences.getStringOrDefault(key = "playerEngineUrl", "")
    }

    fun setPlayerEngineUrl(value: String) {
        sharedPreferences.edit {
            if (!::sharedPreferences.isInitialized) {
                sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
            }
            putString("playerEngineUrl", value)
        }
    }
}
