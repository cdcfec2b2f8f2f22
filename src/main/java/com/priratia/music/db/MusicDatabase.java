/*
 * Room database whose only table is favorites, at schema version 1, with its DAO.
 */
package com.priratia.music.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {FavoriteSong.class}, version = 1, exportSchema = false)
public abstract class MusicDatabase extends RoomDatabase {
    public abstract FavoritesDao favoritesDao();
}
