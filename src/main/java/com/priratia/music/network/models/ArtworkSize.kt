package com.priratia.music.network.models

/** Last.fm's image sizes, largest first; [apiValue] is the size name in its answers. */
enum class ArtworkSize(val apiValue: String) {
    /**
     * Keep this order: urlFor's fallback takes the first size found, going down this list.
     */
    MEGA("mega"),
    EXTRA_LARGE("extralarge"),
    LARGE("large"),
    MEDIUM("medium"),
    SMALL("small")
}
