package listeners

/** The sort choices of AlbumSortMenu and SongSortMenu; each screen overrides the ones its menu offers. */
interface AlbumSortListener {
    /**
     * Empty defaults mean a choice no screen overrides does nothing when picked.
     */
    fun sortByAz() {}
    fun sortByZa() {}
    fun sortByYear() {}
    fun sortByNumberOfSongs() {}
    fun sortByMusic() {}
    fun sortByDuration() {}
}
