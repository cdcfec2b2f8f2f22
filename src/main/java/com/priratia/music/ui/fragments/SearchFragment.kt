package com.priratia.music.ui.fragments

import androidx.fragment.app.Fragment

class SearchFragment : Fragment()
