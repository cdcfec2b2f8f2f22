package com.priratia.music.ui.fragments.base

import androidx.fragment.app.Fragment

/** A screen that lists the media of one MediaId. */
open class MediaItemFragment : Fragment()
