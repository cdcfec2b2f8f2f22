/*
 * Room queries on favorites by song id: an existence check, an insert that replaces any row with
 * the same id, and a delete.
 */
package com.priratia.music.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface FavoritesDao {
    @Query("SELECT EXISTS(SELECT 1 FROM favorites WHERE songId = :songId)")
    boolean isFavorite(long songId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void add(FavoriteSong song);

    @Query("DELETE FROM favorites WHERE songId = :songId")
    void remove(long songId);
}
