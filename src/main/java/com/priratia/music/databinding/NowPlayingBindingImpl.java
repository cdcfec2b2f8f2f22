/*
 * Binds the player screen from a NowPlayingViewModel that exposes two LiveData streams: current
 * track data and queue data. Each stream is observed in its own local slot, so a change to one
 * marks only its own dirty bit. A view model swap or a full refresh marks everything.
 * executeBindings snapshots and clears the flags under the lock. It then reads and unboxes the
 * track fields, falling back to 0 or null, and applies them through the player and artwork
 * adapters; the queue title goes to its own text view. A LiveData emission reaches onFieldChange,
 * sets a bit and triggers another pass.
 */
package com.priratia.music.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.media.MediaData;
import app.media.QueueData;
import com.priratia.music.BR;
import com.priratia.music.R;
import com.priratia.music.network.models.ArtworkSize;
import com.priratia.music.ui.bindings.LastFmImageBindingsKt;
import com.priratia.music.ui.bindings.PlayerBindingAdapters;

public class NowPlayingBindingImpl extends NowPlayingBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.toolbar, 10);
        viewsWithIds.put(R.id.btnBack, 11);
        viewsWithIds.put(R.id.controls, 12);
        viewsWithIds.put(R.id.seekBar, 13);
        viewsWithIds.put(R.id.btnPrevious, 14);
        viewsWithIds.put(R.id.btnNext, 15);
        viewsWithIds.put(R.id.btnLyrics, 16);
        viewsWithIds.put(R.id.upNext, 17);
        viewsWithIds.put(R.id.upNextAlbumArt, 18);
        viewsWithIds.put(R.id.upNextTitle, 19);
        viewsWithIds.put(R.id.upNextArtist, 20);
        // Slots 10 to 21 are found by id. Slots 0 to 9, which hold the root and the bound views,
        // come from layout tags and have those tags cleared after mapping.
        viewsWithIds.put(R.id.btnQueue, 21);
    }
    // views
    private final android.widget.RelativeLayout rootLayout;
    private final com.priratia.music.ui.widgets.SquareImageView artworkImage;
    private final android.widget.TextView timeText;

    public NowPlayingBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Twenty-two slots cover indices 0 to 21.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, includes, viewsWithIds));
    }
    private NowPlayingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves two observable slots: 0 for the current-data LiveData and 1 for the queue
        // LiveData.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[16]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[12]
            , (com.priratia.music.ui.widgets.MediaProgressTextView) bindings[5]
            , (com.priratia.music.ui.widgets.MediaSeekBar) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[10]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[17]
            , (com.priratia.music.ui.widgets.SquareImageView) bindings[18]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[19]
            );
        // Only the views this class binds, those from tagged slots, have their tags cleared. The
        // id-mapped views have no binding tag.
        this.shuffleButton.setTag(null);
        this.repeatButton.setTag(null);
        this.favoriteButton.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.artworkImage = (com.priratia.music.ui.widgets.SquareImageView) bindings[2];
        this.artworkImage.setTag(null);
        this.timeText = (android.widget.TextView) bindings[6];
        this.timeText.setTag(null);
        this.progressText.setTag(null);
        this.titleText.setTag(null);
        this.artistText.setTag(null);
        this.queueText.setTag(null);
        setRootTag(root);
        // Sets 0x8 in place of the all-ones start. Both the 0xd and 0xe masks contain it, so the
        // first pass registers both LiveData slots and binds every view.
        invalidateAll();
    }

    @Override
    public void setViewModel(com.priratia.music.ui.viewmodels.NowPlayingViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 sits in both masks. A new view model re-reads both LiveData getters and
            // moves both observer registrations to the new objects.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // The local field id is the slot passed to updateLiveDataRegistration, so each slot is
        // cast back to its own LiveData type.
        switch (localFieldId) {
            case 0 :
                return onCurrentDataChanged((LiveData<MediaData>) variable, fieldId);
            case 1 :
                return onQueueDataChanged((LiveData<QueueData>) variable, fieldId);
        }
        return false;
    }
    private boolean onCurrentDataChanged(LiveData<MediaData> ViewModelCurrentData, int fieldId) {
        switch (fieldId) {
            // A LiveData emission arrives with BR._all. Returning true makes the binding schedule
            // a rebind, and marking 0x1 limits that pass to the current-data block.
            case BR._all: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onQueueDataChanged(LiveData<QueueData> ViewModelQueueData, int fieldId) {
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                        // Marks 0x2, which matches only the 0xe mask. A queue emission therefore
                        // rewrites just the queue title and leaves the track views alone.
                        dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Taking and zeroing the flags under the same lock that the setters and change
            // callbacks use means an emission during binding is bound on the next pass.
            this.dirtyFlags = 0;
        }
        com.priratia.music.ui.viewmodels.NowPlayingViewModel viewModel = this.viewModel;
        // field viewModel.currentData
        LiveData<MediaData> viewModelCurrentData = null;
        // field viewModel.currentData.getValue()
        MediaData viewModelCurrentDataValue = null;
        int viewModelCurrentDataValueFavorite = 0;
        int viewModelCurrentDataValueRepeatMode = 0;
        int viewModelCurrentDataValueDurationViewModelCurrentDataGetValueNull0 = 0;
        int viewModelCurrentDataValuePosition = 0;
        int viewModelCurrentDataValueShuffleMode = 0;
        long viewModelCurrentDataValueArtworkId = 0;
        java.lang.String viewModelCurrentDataValueArtist = null;
        java.lang.String viewModelCurrentDataValueAlbum = null;
        java.lang.String viewModelCurrentDataValueTitle = null;
        // field viewModel.queueData
        LiveData<QueueData> viewModelQueueData = null;
        QueueData viewModelQueueDataValue = null;
        java.lang.String viewModelQueueDataTitle = null;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is 0x1, 0x4 and 0x8 combined: a current-data emission, a new view model or a
            // full refresh.
            if ((dirtyFlags & 0xdL) != 0) {
                java.lang.Integer durationBoxed = null;
                java.lang.Integer positionBoxed = null;
                java.lang.Long artworkIdBoxed = null;
                java.lang.Integer shuffleModeBoxed = null;
                java.lang.Integer favoriteBoxed = null;
                java.lang.Integer repeatModeBoxed = null;

                if(viewModel != null) {
                    viewModelCurrentData = viewModel.getCurrentData();
                }
                // Registering slot 0 replaces any earlier observed LiveData with the one just
                // read, so the binding follows a view model swap. As with any data-binding
                // LiveData, updates are only observed once a lifecycle owner has been set on the
                // binding.
                updateLiveDataRegistration(0, viewModelCurrentData);

                if(viewModelCurrentData != null) {
                    viewModelCurrentDataValue = viewModelCurrentData.getValue();
                }

                // If the view model, its LiveData or the LiveData's value is null, every boxed
                // field stays null and every string stays null.
                if(viewModelCurrentDataValue != null) {
                    viewModelCurrentDataValueArtist = viewModelCurrentDataValue.getArtist();
                    viewModelCurrentDataValueAlbum = viewModelCurrentDataValue.getAlbum();
                    durationBoxed = viewModelCurrentDataValue.getDuration();
                    positionBoxed = viewModelCurrentDataValue.getPosition();
                    artworkIdBoxed = viewModelCurrentDataValue.getArtworkId();
                    shuffleModeBoxed = viewModelCurrentDataValue.getShuffleMode();
                    favoriteBoxed = viewModelCurrentDataValue.getFavorite();
                    repeatModeBoxed = viewModelCurrentDataValue.getRepeatMode();
                    viewModelCurrentDataValueTitle = viewModelCurrentDataValue.getTitle();
                }
                // safeUnbox turns a null Integer or Long into 0. With no track, shuffle, repeat
                // and favorite receive 0, both times read 0, and the artwork id is 0.
                viewModelCurrentDataValueDurationViewModelCurrentDataGetValueNull0 = ViewDataBinding.safeUnbox(durationBoxed);
                viewModelCurrentDataValuePosition = ViewDataBinding.safeUnbox(positionBoxed);
                viewModelCurrentDataValueArtworkId = ViewDataBinding.safeUnbox(artworkIdBoxed);
                viewModelCurrentDataValueShuffleMode = ViewDataBinding.safeUnbox(shuffleModeBoxed);
                viewModelCurrentDataValueFavorite = ViewDataBinding.safeUnbox(favoriteBoxed);
                viewModelCurrentDataValueRepeatMode = ViewDataBinding.safeUnbox(repeatModeBoxed);
            }
            // 0xe is 0x2, 0x4 and 0x8 combined: a queue emission, a new view model or a full
            // refresh.
            if ((dirtyFlags & 0xeL) != 0) {

                if(viewModel != null) {
                    viewModelQueueData = viewModel.getQueueData();
                }
                // Slot 1 is re-registered with the queue LiveData just read. It is the same
                // mechanism as slot 0, with its own bit.
                updateLiveDataRegistration(1, viewModelQueueData);

                if(viewModelQueueData != null) {
                    viewModelQueueDataValue = viewModelQueueData.getValue();
                }

                if(viewModelQueueDataValue != null) {
                    viewModelQueueDataTitle = viewModelQueueDataValue.getTitle();
                }
            }
        }

        // Same mask as the read block, so the adapters only ever receive values read in this pass.
        if ((dirtyFlags & 0xdL) != 0) {
            PlayerBindingAdapters.setShuffleMode(this.shuffleButton, viewModelCurrentDataValueShuffleMode);
            PlayerBindingAdapters.setRepeatMode(this.repeatButton, viewModelCurrentDataValueRepeatMode);
            PlayerBindingAdapters.setFavorite(this.favoriteButton, viewModelCurrentDataValueFavorite);
            // Artwork is requested from artist, album name and artwork id at MEGA size. With no
            // track this means nulls and id 0.
            LastFmImageBindingsKt.loadAlbumArtwork(this.artworkImage, viewModelCurrentDataValueArtist, viewModelCurrentDataValueAlbum, ArtworkSize.MEGA, viewModelCurrentDataValueArtworkId);
            // Duration goes to the total-time label and position to the progress text. Both fall
            // back to 0 when there is no data.
            PlayerBindingAdapters.setTime(this.timeText, viewModelCurrentDataValueDurationViewModelCurrentDataGetValueNull0);
            PlayerBindingAdapters.setTime(this.progressText, viewModelCurrentDataValuePosition);
            TextViewBindingAdapter.setText(this.titleText, viewModelCurrentDataValueTitle);
            TextViewBindingAdapter.setText(this.artistText, viewModelCurrentDataValueArtist);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // A missing queue value leaves the title null, which clears the queue text.
            TextViewBindingAdapter.setText(this.queueText, viewModelQueueDataTitle);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.viewModel is accepted and any other id returns false. A value of another type
        // fails the cast with ClassCastException.
        if (com.priratia.music.BR.viewModel == variableId) {
            setViewModel((com.priratia.music.ui.viewmodels.NowPlayingViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
