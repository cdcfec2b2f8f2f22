@file:JvmName("I1")

package com.ironsource

import com.unity3d.mediation.LevelPlayAdInfo

// Accepts the ad info without acting on it.
fun a(source: k2, adInfo: LevelPlayAdInfo) {
}
