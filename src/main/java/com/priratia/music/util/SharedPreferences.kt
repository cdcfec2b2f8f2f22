package com.priratia.music.util

import android.content.SharedPreferences

/**
 * Helper function to return the value from [key]. If it's null then return [default].
 * As [SharedPreferences.getString] can return null, this prevents null value from being passed on.
 */
fun SharedPreferences.getStringOrDefault(key: String, default: String): String {
  // getString is declared nullable, so the elvis below still guards against a null result.
  val value = this.getString(key, default)
  return value ?: default
}
