package com.priratia.music.network

import org.koin.dsl.module

val networkModule = module {
}

val lastFmModule = module {
}

val lyricsModule = module {
}
