package app.media

/** What a MediaItemFragment lists: a kind of media (see the TYPE_ constants) and, for details, the item's id. */
data class MediaId(
    val type: String,
    val mediaId: String? = null
) {
    /**
     * Singular and plural types differ only by a trailing s, so a one-letter slip selects the
     * other type.
     */
    companion object {
        const val TYPE_SONGS = "songs"
        const val TYPE_ALBUMS = "albums"
        const val TYPE_ARTISTS = "artists"
        const val TYPE_PLAYLISTS = "playlists"
        const val TYPE_GENRES = "genres"
        const val TYPE_ALBUM = "album"
        const val TYPE_ARTIST = "artist"
        const val TYPE_PLAYLIST = "playlist"
        const val TYPE_GENRE = "genre"
    }
}
