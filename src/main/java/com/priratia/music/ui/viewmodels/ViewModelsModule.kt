/*
 * Registers a Koin module that builds four view models, each taking its other constructor
 * arguments from the container with get().
 */
package com.priratia.music.ui.viewmodels

import app.media.MediaId
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val viewModelsModule: Module = 
	  module {
	    viewModel { 
	      MainViewModel(get(), 
	      get(), 
	      get(), 
	      get(), 
	      get(), 
	      get())
	    } ;  
	    viewModel { 
	      SearchViewModel(get(), 
	      get(), 
	      get())
	    } ;  
	    // The MediaId is not looked up in the container; the caller passes it as a parameter when
	    // asking for this view model.
	    viewModel { (mediaId: MediaId) -> 
	      MediaItemFragmentViewModel(mediaId,
	      get())
	    } ;  
	    viewModel { 
	      NowPlayingViewModel(get())
	    }  
	  }
