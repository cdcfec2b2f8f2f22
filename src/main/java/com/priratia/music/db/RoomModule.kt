package com.priratia.music.db

import android.content.Context
import androidx.room.Room
import org.koin.dsl.module

/**
 * A new file name opens a new, empty database, and the favourites stay in the old file.
 */
const val DATABASE_NAME = "music.db"

val roomModule = module {
    // The favourites are a few rows read when a song starts; the service reads them on its thread.
    single { Room.databaseBuilder(get<Context>(), MusicDatabase::class.java, DATABASE_NAME).allowMainThreadQueries().build() }
    single { get<MusicDatabase>().favoritesDao() }
}
