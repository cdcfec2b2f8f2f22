package com.priratia.music.ui.fragments

import com.priratia.music.ui.fragments.base.BaseNowPlayingFragment

class QueueFragment : BaseNowPlayingFragment()
