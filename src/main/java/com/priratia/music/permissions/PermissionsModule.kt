package com.priratia.music.permissions

import org.koin.dsl.module

val permissionsModule = module {
}
