package com.priratia.music.db

import org.koin.dsl.module

val roomModule = module {
}
