/*
 * Sends each JavaScript console message from a WebView to the Android debug log under the WebView
 * tag; returning true marks it handled.
 */
package com.priratia.music.ui.fragments

import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient

class ConsoleLogChromeClient internal constructor() : WebChromeClient() {
    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        Log.d("WebView", consoleMessage.message())
        return true
    }
}
