/*
 * Registers the dependency bindings for the app: a content resolver, one shared connection to the
 * playback service that is also handed out wherever a MusicPlayer is requested, and a main-thread
 * Scheduler under a qualifier.
 */
package com.priratia.music

import android.app.Application
import android.content.ComponentName
import android.content.Context
import com.priratia.music.playback.MusicPlayer
import com.priratia.music.playback.MusicServiceConnection
import com.priratia.music.playback.TimberMusicService
import io.reactivex.android.schedulers.AndroidSchedulers
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

val mainModule = module {
    factory {
        get<Application>().contentResolver
    }

    // Because this is a single, every request for MusicServiceConnection or MusicPlayer gets the
    // same instance.
    single {
        MusicServiceConnection(
            get(), ComponentName(get<Context>(), TimberMusicService::class.java)
        )
    } bind MusicPlayer::class


    factory(named("main")) {
        // Callers need the "main" qualifier to get this Scheduler.
        AndroidSchedulers.mainThread()
    }
}
