/*
 * Holds premium state and upsell texts in memory: the unlock flag, two promotional messages and an
 * HTML price snippet, each with a getter and setter, plus fixed plan tables. Nothing here saves
 * these values, so the flag and any replaced text return to their defaults when the process
 * restarts.
 */
package com.priratia.music.util

object PremiumConfig {

    private var premiumUnlocked: Boolean = false
    private var unlockMessage: String = "Unlock premium features and listen to unlimited songs forever! Buy the one-time plan and elevate your experience!"
    private var unlockAllMessage: String = "Unlock All premium features like Multi-Dimensional, Simulation Effects & Extreme Features like Lofi, Remix, Boom & EDM"
    /**
     * HTML markup with font colours and a struck-through old price; it only appears as intended
     * where it is rendered as HTML.
     */
    private var priceHtml: String = "<font color='#FF0000'><s>\$10</s></font> → <font color='#00FF00'>\$5</font>"

    /**
     * Each plan id maps to two strings: the plan's display name first, then the message shown when
     * it is unlocked.
     */
    private val premiumPlans = mapOf(
        "plus_storm" to listOf(
            "Storm Plus",
            "Congratulations!,Multi-Dimensional Effects get Unlocked"
        ),
        "pro_storm" to listOf(
            "Storm Pro",
            "Congratulations!,Multi-Dimensional & Other Musical Effects get Unlocked"
        ),
        "extreme_pro_storm" to listOf(
            "Storm Extreme Pro",
            "Congratulations!,Multi-Dimensional, Other Musical Effects & Special Features like Lofi,Remix,Boom & EDM get Unlocked, Future Effect would be free for you!"
        )
    )

    /**
     * Holds the same ids in the same order as the map keys, since mapOf keeps insertion order.
     */
    private val planIds = listOf("plus_storm", "pro_storm", "extreme_pro_storm")

    fun isPremiumUnlocked(): Boolean = premiumUnlocked

    fun getUnlockMessage(): String = unlockMessage

    fun getUnlockAllMessage(): String = unlockAllMessage

    fun getPriceHtml(): String = priceHtml

    fun getPlanIds(): List<String> = planIds

    fun getPremiumPlans(): Map<String, List<String>> = premiumPlans

    fun setPremiumUnlocked(value: Boolean) {
        premiumUnlocked = value
    }

    fun setUnlockMessage(message: String) {
        unlockMessage = message
    }

    fun setUnlockAllMessage(message: String) {
        unlockAllMessage = message
    }

    fun setPriceHtml(html: String) {
        priceHtml = html
    }
}
