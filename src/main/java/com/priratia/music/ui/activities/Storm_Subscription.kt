package com.priratia.music.ui.activities

import androidx.appcompat.app.AppCompatActivity

class Storm_Subscription : AppCompatActivity()
