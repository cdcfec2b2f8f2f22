/*
 * A pass-through screen: on creation it launches MainActivity, then finishes itself and removes
 * its own task from recents.
 */
package com.priratia.music.ui.activities

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class ExitActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(Intent(this,MainActivity::class.java))
        finishAndRemoveTask()
    }
}
