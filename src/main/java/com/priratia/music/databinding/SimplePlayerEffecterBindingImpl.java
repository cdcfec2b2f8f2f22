/*
 * Concrete binding for the player layout that keeps four views in step with the view model's
 * current MediaData. setViewModel and a change of the observed LiveData each set a bit in
 * dirtyFlags and request a rebind. executeBindings then copies and clears the flags, re-registers
 * the LiveData as local field 0, and writes artwork, background icon, title and subtitle from its
 * current value. The ids in sViewsWithIds only give the remaining views their slots and receive no
 * bound data.
 */
package com.priratia.music.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.priratia.music.BR;
import com.priratia.music.R;
import com.priratia.music.network.models.ArtworkSize;
import com.priratia.music.ui.bindings.ImageViewBindings;
import com.priratia.music.ui.bindings.LastFmImageBindingsKt;
import com.priratia.music.ui.viewmodels.NowPlayingViewModel;
import com.priratia.music.ui.widgets.SquareImageView;

import app.media.MediaData;

public class SimplePlayerEffecterBindingImpl extends SimplePlayerEffecterBinding {
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();
   /**
    * Binding root, held in slot 0; the parent class does not expose it.
    */
   private final CoordinatorLayout coordinatorLayout;
   private long dirtyFlags = -1L;

   static {
      sViewsWithIds.put(R.id.webView, 5);
      sViewsWithIds.put(R.id.rootView, 6);
      sViewsWithIds.put(R.id.content, 7);
      sViewsWithIds.put(R.id.playPauseView, 8);
      sViewsWithIds.put(R.id.btnPlayPause, 9);
   }

   public SimplePlayerEffecterBindingImpl(DataBindingComponent bindingComponent, View root) {
      // 10 slots cover the tagged slots 0 to 4 and the id-only slots 5 to 9.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
   }

   /**
    * Only BR._all sets bit 1 and returns true; any other property id is ignored and returns false.
    */
   private boolean onChangeCurrentData(LiveData currentData, int fieldId) {
      if(fieldId != BR._all) {
         return false;
      } else {
         synchronized(this) {
            this.dirtyFlags |= 1L;
            return true;
         }
      }
   }

   @Override
   public void setViewModel(NowPlayingViewModel viewModel) {
      // Assigns first, then sets bit 2 under the lock and requests a rebind, so the pass that
      // follows reads the new model.
      this.viewModel = viewModel;
      synchronized(this) {
         this.dirtyFlags |= 2L;
      }

      this.notifyPropertyChanged(BR.viewModel);
      super.requestRebind();
   }

   public void invalidateAll() {
      synchronized(this) {
         // Overwrites rather than ORs, leaving only the full-rebind bit, which still passes the
         // mask in executeBindings.
         this.dirtyFlags = 4L;
      }

      this.requestRebind();
   }

   @Override
   protected void executeBindings() {
      long flags;
      long artworkId;
      // Copying and clearing the flags in one locked step means a change that arrives while views
      // are being written sets new bits and triggers another pass instead of being lost.
      synchronized(this) {
         flags = this.dirtyFlags;
         artworkId = 0L;
         this.dirtyFlags = 0L;
      }

      NowPlayingViewModel viewModel = this.viewModel;
      int iconRes = 0;
      Long boxedArtworkId = null;
      String title = null;
      // bit 1: current data changed, bit 2: view model set, bit 4: full rebind
      long changed = flags & 7L;
      String subtitle;
      String artist;
      if(changed != 0L) {
         LiveData<MediaData> currentData;
         if(viewModel != null) {
            currentData = viewModel.getCurrentData();
         } else {
            currentData = null;
         }

         // Registers the current LiveData as local field 0, replacing any earlier one, or drops
         // the registration when it is null; its later changes then reach onFieldChange with id 0.
         this.updateLiveDataRegistration(0, currentData);
         MediaData value;
         if(currentData != null) {
            value = currentData.getValue();
         } else {
            value = null;
         }

         Integer boxedIconRes;
         if(value != null) {
            boxedArtworkId = value.getArtworkId();
            boxedIconRes = value.getIconRes();
            title = value.getTitle();
            artist = value.getArtist();
            subtitle = value.getSubtitle();
         } else {
            subtitle = null;
            boxedIconRes = null;
            title = null;
            artist = null;
         }

         // safeUnbox maps null to 0. With no view model or no current value, artworkId and iconRes
         // become 0, and title and subtitle stay null.
         artworkId = ViewDataBinding.safeUnbox(boxedArtworkId);
         iconRes = ViewDataBinding.safeUnbox(boxedIconRes);
      } else {
         artist = null;
         subtitle = null;
      }

      // Runs for any of the three bits. For example, flags of 2 after setViewModel give changed =
      // 2, so all four views are rewritten from the model's current data.
      if(changed != 0L) {
         LastFmImageBindingsKt.loadArtwork(this.artwork, title, artist, ArtworkSize.MEGA, artworkId);
         ImageViewBindings.setImage(this.backgroundImage, iconRes);
         TextViewBindingAdapter.setText(this.titleView, title);
         TextViewBindingAdapter.setText(this.subtitleView, subtitle);
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         return this.dirtyFlags != 0L;
      }
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      switch(localFieldId) {
      case 0:
         return this.onChangeCurrentData((LiveData)object, fieldId);
      default:
         return false;
      }
   }

   private SimplePlayerEffecterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Slots 1 to 4 are the bound views and slots 5 to 9 come from sViewsWithIds; the third
      // argument, 1, is the number of observed fields.
      super(bindingComponent, root, 1, (SquareImageView)bindings[1], (ImageView)bindings[4], (RelativeLayout)bindings[7], (FrameLayout)bindings[8], (ImageView)bindings[9], (RelativeLayout)bindings[6], (TextView)bindings[3], (TextView)bindings[2], (WebView)bindings[5]);
      // Clears the tags that mapBindings used on each bound view and on the root before
      // setRootTag; invalidateAll then schedules the first full bind.
      this.artwork.setTag(null);
      this.backgroundImage.setTag(null);
      this.coordinatorLayout = (CoordinatorLayout)bindings[0];
      this.coordinatorLayout.setTag(null);
      this.titleView.setTag(null);
      this.subtitleView.setTag(null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
      boolean variableSet = true;
      if (com.priratia.music.BR.viewModel == variableId) {
         setViewModel((com.priratia.music.ui.viewmodels.NowPlayingViewModel) variable);
      } else {
         variableSet = false;
      }
      return variableSet;
   }
}
