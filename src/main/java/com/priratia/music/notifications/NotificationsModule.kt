package com.priratia.music.notifications

import org.koin.dsl.module

val notificationsModule = module {
}
