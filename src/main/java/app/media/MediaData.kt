package app.media

/** What the now-playing screens show of the playing song and the player's state. */
data class MediaData(
    val mediaId: String? = null,
    val title: String? = null,
    val artist: String? = null,
    val album: String? = null,
    val subtitle: String? = null,
    val artworkId: Long? = null,
    val duration: Int? = null,
    val position: Int? = null,
    val shuffleMode: Int? = null,
    val repeatMode: Int? = null,
    val favorite: Int? = null,
    val iconRes: Int? = null
)
