package com.priratia.music.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A song marked as a favourite, by its media store id. */
@Entity(tableName = "favorites")
public class FavoriteSong {
    /**
     * This is the media store id. As the primary key, it allows one row per song.
     */
    @PrimaryKey
    public long songId;

    public FavoriteSong(long songId) {
        this.songId = songId;
    }
}
