/*
 * Keeps the search screen's headers and empty-state text in step with the view model's results.
 * setViewModel stores the model and sets bit 0x2. executeBindings reads searchLiveData, registers
 * it as local field 0 and derives four visibilities from the sizes of the songs, albums and
 * artists lists. When that LiveData later emits, onFieldChange sets bit 0x1 and a rebind follows.
 * The lists, search field and back button get no values here.
 */
package com.priratia.music.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.priratia.music.BR;
import com.priratia.music.R;
import com.priratia.music.ui.viewmodels.SearchViewModel;

import java.util.List;

@SuppressWarnings("unchecked")
public class SearchFragmentBindingImpl extends SearchFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The five id-only views get slots 5 to 9; slots 0 to 4 are the tagged root, no-results
        // text and three headers.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnBack, 5);
        sViewsWithIds.put(R.id.etSearch, 6);
        sViewsWithIds.put(R.id.rvSongs, 7);
        sViewsWithIds.put(R.id.rvAlbums, 8);
        sViewsWithIds.put(R.id.rvArtist, 9);
    }
    // views
    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    private final TextView tvNoResults;
    @NonNull
    private final TextView tvArtistsHeader;
    @NonNull
    private final TextView tvSongsHeader;
    @NonNull
    private final TextView tvAlbumsHeader;

    public SearchFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots in all: five tagged and five id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private SearchFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves slot 0 for the search LiveData; the lists come from
        // slots 8, 9 and 7 for albums, artists and songs.
        super(bindingComponent, root, 1
            , (ImageView) bindings[5]
            , (EditText) bindings[6]
            , (RecyclerView) bindings[8]
            , (RecyclerView) bindings[9]
            , (RecyclerView) bindings[7]
            );
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvNoResults = (TextView) bindings[1];
        this.tvNoResults.setTag(null);
        this.tvArtistsHeader = (TextView) bindings[2];
        this.tvArtistsHeader.setTag(null);
        this.tvSongsHeader = (TextView) bindings[3];
        this.tvSongsHeader.setTag(null);
        this.tvAlbumsHeader = (TextView) bindings[4];
        this.tvAlbumsHeader.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x4 and schedules the first bind; with no view
        // model, every list counts as empty.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone passes the 0x7 mask, so all four visibilities are recomputed.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable SearchViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // OR keeps any pending 0x1 or 0x4 bit alongside the new 0x2.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Slot 0 is the search LiveData registered in executeBindings.
            case 0 :
                return onChangeViewModelSearchLiveData((MutableLiveData<SearchViewModel.SearchResult>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSearchLiveData(MutableLiveData<SearchViewModel.SearchResult> ViewModelSearchLiveData, int fieldId) {
        // Only a BR._all notice sets 0x1 and returns true, which makes the runtime schedule a
        // rebind; any other field id is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock lets a LiveData change or setViewModel during the pass flag
            // a fresh rebind.
            mDirtyFlags = 0;
        }
        SearchViewModel viewModel = this.viewModel;
        int noResultsVisibility = 0;
        int artistsHeaderVisibility = 0;
        int songsHeaderVisibility = 0;
        int albumsHeaderVisibility = 0;

        if ((dirtyFlags & 0x7L) != 0) {
            LiveData<SearchViewModel.SearchResult> viewModelSearchLiveData = null;
            SearchViewModel.SearchResult viewModelSearchLiveDataValue = null;
            List<?> viewModelSearchLiveDataValueSongs = null;
            List<?> viewModelSearchLiveDataValueAlbums = null;
            List<?> viewModelSearchLiveDataValueArtists = null;

                if (viewModel != null) {
                    // read viewModel.searchLiveData
                    viewModelSearchLiveData = viewModel.getSearchLiveData();
                }
            // Registering on every pass swaps the observer to the current LiveData, and a null one
            // removes the old observer.
            updateLiveDataRegistration(0, viewModelSearchLiveData);


            if (viewModelSearchLiveData != null) {
                // read viewModel.searchLiveData.getValue()
                viewModelSearchLiveDataValue = viewModelSearchLiveData.getValue();
            }


            // A null model, LiveData or value leaves all three lists null, so every section counts
            // as empty.
            if (viewModelSearchLiveDataValue != null) {
                // read viewModel.searchLiveData.getValue().songs
                viewModelSearchLiveDataValueSongs = viewModelSearchLiveDataValue.getSongs();
                // read viewModel.searchLiveData.getValue().albums
                viewModelSearchLiveDataValueAlbums = viewModelSearchLiveDataValue.getAlbums();
                // read viewModel.searchLiveData.getValue().artists
                viewModelSearchLiveDataValueArtists = viewModelSearchLiveDataValue.getArtists();
            }

            // Null and empty lists both count as size 0.
            boolean songsEmpty = (viewModelSearchLiveDataValueSongs != null ? viewModelSearchLiveDataValueSongs.size() : 0) == 0;
            boolean albumsEmpty = (viewModelSearchLiveDataValueAlbums != null ? viewModelSearchLiveDataValueAlbums.size() : 0) == 0;
            boolean artistsEmpty = (viewModelSearchLiveDataValueArtists != null ? viewModelSearchLiveDataValueArtists.size() : 0) == 0;

            // Three songs, no albums and a null artist list give songs VISIBLE, albums and artists
            // GONE, and the no-results text GONE.
            songsHeaderVisibility = songsEmpty ? View.GONE : View.VISIBLE;
            albumsHeaderVisibility = albumsEmpty ? View.GONE : View.VISIBLE;
            artistsHeaderVisibility = artistsEmpty ? View.GONE : View.VISIBLE;
            // the "no results" text is shown only when every result list is empty
            noResultsVisibility = (artistsEmpty && songsEmpty && albumsEmpty) ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // These four views get only visibility from this binding.
            this.tvNoResults.setVisibility(noResultsVisibility);
            this.tvArtistsHeader.setVisibility(artistsHeaderVisibility);
            this.tvSongsHeader.setVisibility(songsHeaderVisibility);
            this.tvAlbumsHeader.setVisibility(albumsHeaderVisibility);
        }
    }
    // dirty flags: 0x1 searchLiveData changed, 0x2 viewModel set, 0x4 invalidate all
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Only BR.viewModel is accepted; a value of another type throws ClassCastException.
        boolean variableSet = true;
        if (com.priratia.music.BR.viewModel == variableId) {
            setViewModel((com.priratia.music.ui.viewmodels.SearchViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
