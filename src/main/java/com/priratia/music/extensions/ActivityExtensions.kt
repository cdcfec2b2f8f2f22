/*
 * Helpers on a possibly null Activity that do nothing when it is null, or, for the fragment calls,
 * when it is not an AppCompatActivity. They commit fragments into a container, pop the top
 * fragment when it is one of three kinds, relaunch MainActivity and kill the process, and log a
 * flag event to Firebase Analytics.
 */
package com.priratia.music.extensions

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.google.firebase.analytics.FirebaseAnalytics
import com.priratia.music.R
import com.priratia.music.ui.activities.MainActivity
import com.priratia.music.ui.fragments.QueueFragment
import com.priratia.music.ui.fragments.SearchFragment
import com.priratia.music.ui.fragments.base.MediaItemFragment

fun Activity?.replaceFragment(
    containerId: Int = R.id.container,
    fragment: Fragment,
    tag: String? = null,
    addToBackStack: Boolean = true
) {
    (this as? AppCompatActivity)?.apply {
        // add, not replace, stacks the fragment over whatever the container already shows, and the
        // back-stack entry lets Back remove it again.
        supportFragmentManager.beginTransaction().apply {
            add(containerId, fragment, tag)
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            if (addToBackStack) addToBackStack(null)
            commit()
        }
    }
}

fun Activity?.popFragment(
    containerId: Int = R.id.container
): Boolean {
    (this as? AppCompatActivity)?.apply {
        val fm = supportFragmentManager
        val lastFragment: Fragment? = fm.findFragmentById(containerId)
        // Any other fragment, or an empty container, returns false, which leaves Back handling to
        // the caller.
        if (lastFragment is MediaItemFragment || lastFragment is SearchFragment || lastFragment is QueueFragment) {
            fm.beginTransaction().apply {
                remove(lastFragment)
                // commitNow removes the fragment at once, while the back-stack pop that follows
                // runs asynchronously.
                commitNow()
            }
            fm.popBackStack()
            if (lastFragment is QueueFragment) {
                (this@popFragment as MainActivity).onQueueFragmentPopped()
            }
            return true
        } else {
            return false
        }
    }
    return false
}

fun Activity?.addFragment(
    containerId: Int = R.id.container,
    fragment: Fragment,
    tag: String? = null,
    addToBackStack: Boolean = false
) {
    (this as? AppCompatActivity)?.apply {
        supportFragmentManager.beginTransaction().apply {
            replace(containerId, fragment, tag)
            if (addToBackStack) addToBackStack(null)
            try {
                // A plain commit after state is saved throws, so state loss is allowed in that
                // case, and any other failure is only logged.
                if (supportFragmentManager.isStateSaved) {
                    commitAllowingStateLoss()
                } else {
                    commit()
                }
            } catch (e: Exception) {
                logException(e)
            }
        }
    }
}

fun Activity?.restartApp() {
    // Restarts after an 800 ms delay on the main looper.
    Handler(Looper.getMainLooper()).postDelayed({ restartProcess(this) }, 800)
}

private fun restartProcess(mainActivity: Activity?) {
    val launchIntent = Intent(mainActivity?.applicationContext, MainActivity::class.java)
    // NEW_TASK with CLEAR_TASK starts MainActivity as the root of a fresh task before the old task
    // is finished and the process is killed.
    launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or
        Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_CLEAR_TASK
    mainActivity?.startActivity(launchIntent)
    mainActivity?.finishAffinity()
    mainActivity?.finishAndRemoveTask()
    exitProcess()
}

private fun exitProcess() {
    Process.killProcess(Process.myPid())
    System.exit(0)
}

fun Activity?.logEvent(event: String) {
    val params = Bundle()
    // The event name doubles as a boolean parameter key set to true.
    params.putBoolean(event, true)
    if (this != null) {
        FirebaseAnalytics.getInstance(applicationContext)
            .logEvent(event, params)
    }
}
