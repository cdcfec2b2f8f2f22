package com.priratia.music

import android.webkit.ValueCallback
import android.webkit.WebView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

/** The host's WebView runs no script; this one also keeps every script it was given, in order. */
@Implements(WebView::class)
class RecordingWebView : ShadowWebView() {
    val scripts = mutableListOf<String>()

    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        // Kept as well as passed on, so lastEvaluatedJavascript still works and earlier scripts
        // stay available.
        scripts += script
        super.evaluateJavascript(script, callback)
    }
}
