package com.priratia.music.network

import org.koin.dsl.module

/** The port of the local song server the web player streams songs from. */
const val SERVER_PORT = 8765

val networkModule = module {
}

val lastFmModule = module {
}

val lyricsModule = module {
}
