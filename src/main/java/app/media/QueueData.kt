package app.media

/** The play queue: its title, the song ids in order, and the playing one. */
data class QueueData(
    val title: String? = null,
    val queue: List<Long> = emptyList(),
    val currentId: Long = -1
)
