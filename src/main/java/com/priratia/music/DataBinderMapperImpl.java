/*
 * Turns an inflated view and its layout resource id into the matching binding class for the app's
 * fifteen layouts. getDataBinder first maps the resource id to a small private number through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks the view's tag string against the one expected for
 * that layout before constructing the binding. getLayoutId runs the other way, from tag string to
 * resource id, and convertBrIdToString turns a BR variable id into its name. Adding a layout means
 * keeping four places in step: a LAYOUT_ constant, its INTERNAL_LAYOUT_ID_LOOKUP entry, a switch
 * case and an InnerLayoutIdLookup entry.
 */
package com.priratia.music;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.priratia.music.databinding.AlbumGridItemBindingImpl;
import com.priratia.music.databinding.AlbumItemBindingImpl;
import com.priratia.music.databinding.ArtistItemBindingImpl;
import com.priratia.music.databinding.AlbumDetailBindingImpl;
import com.priratia.music.databinding.ArtistDetailBindingImpl;
import com.priratia.music.databinding.CategorySongsBindingImpl;
import com.priratia.music.databinding.LyricsBindingImpl;
import com.priratia.music.databinding.NowPlayingBindingImpl;
import com.priratia.music.databinding.GenreItemBindingImpl;
import com.priratia.music.databinding.RecyclerviewPaddingBindingImpl;
import com.priratia.music.databinding.MainActivityBindingImpl;
import com.priratia.music.databinding.PlaylistItemBindingImpl;
import com.priratia.music.databinding.SearchFragmentBindingImpl;
import com.priratia.music.databinding.SimplePlayerEffecterBindingImpl;
import com.priratia.music.databinding.SortMenuBindingImpl;
import java.lang.IllegalArgumentException;
import java.lang.Integer;
import java.lang.Object;
import java.lang.Override;
import java.lang.RuntimeException;
import java.lang.String;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Private layout numbers start at 1 because SparseIntArray.get answers 0 for an unknown key, and
   * getDataBinder treats anything not above 0 as a layout it does not handle.
   */
  private static final int LAYOUT_ALBUMGRIDITEM = 1;

  private static final int LAYOUT_ALBUMITEM = 2;

  private static final int LAYOUT_ARTISTITEM = 3;

  private static final int LAYOUT_FRAGMENTALBUMDETAIL = 4;

  private static final int LAYOUT_FRAGMENTARTISTDETAIL = 5;

  private static final int LAYOUT_FRAGMENTCATEGORYSONGS = 6;

  private static final int LAYOUT_FRAGMENTLYRICS = 7;

  private static final int LAYOUT_FRAGMENTNOWPLAYING = 8;

  private static final int LAYOUT_GENREITEM = 9;

  private static final int LAYOUT_LAYOUTRECYCLERVIEWPADDING = 10;

  private static final int LAYOUT_MAINACTIVITY = 11;

  private static final int LAYOUT_PLAYLISTITEM = 12;

  private static final int LAYOUT_SEARCHFRAGMENT = 13;

  private static final int LAYOUT_SIMPLEPLAYEREFFECTER = 14;

  private static final int LAYOUT_SORTMENU = 15;

  /**
   * Maps each R.layout id to its LAYOUT_ number; it is filled once in the static block below,
   * before any lookup, and only read afterwards.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(15);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.priratia.music.R.layout.album_grid_item, LAYOUT_ALBUMGRIDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.priratia.music.R.layout.album_item, LAYOUT_ALBUMITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.priratia.music.R.layout.artist_item, LAYOUT_ARTISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.priratia.music.R.layout.fragment_album_detail, LAYOUT_FRAGMENTALBUMDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.priratia.music.R.layout.fragment_artist_detail, LAYOUT_FRAGMENTARTISTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.priratia.music.R.layout.fragment_category_songs, LAYOUT_FRAGMENTCATEGORYSONGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.priratia.music.R.layout.fragment_lyrics, LAYOUT_FRAGMENTLYRICS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.priratia.music.R.layout.fragment_now_playing, LAYOUT_FRAGMENTNOWPLAYING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.priratia.music.R.layout.genre_item, LAYOUT_GENREITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.priratia.music.R.layout.layout_recyclerview_padding, LAYOUT_LAYOUTRECYCLERVIEWPADDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.priratia.music.R.layout.main_activity, LAYOUT_MAINACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.priratia.music.R.layout.playlist_item, LAYOUT_PLAYLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.priratia.music.R.layout.search_fragment, LAYOUT_SEARCHFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.priratia.music.R.layout.simple_player_effecter, LAYOUT_SIMPLEPLAYEREFFECTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.priratia.music.R.layout.sort_menu, LAYOUT_SORTMENU);
  }

  /**
   * Returns null for a layout id it does not know. For a known id it needs the root view's tag: a
   * null tag raises RuntimeException, and a tag of the wrong form raises IllegalArgumentException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.playlist_item gives 12, while an id outside this table gives 0 and the
    // method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag is read only after the id is known, so views of layouts outside this table are
      // never asked for one.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string; equals is called on the literal, so a tag of any
      // object type is compared without a cast.
      switch(localizedLayoutId) {
        case  LAYOUT_ALBUMGRIDITEM: {
          // Worked path: the album_grid_item id with tag "layout/album_grid_item_0" builds
          // AlbumGridItemBindingImpl over the view. The same id with the album_item tag falls
          // through to the exception.
          if ("layout/album_grid_item_0".equals(tag)) {
            return new AlbumGridItemBindingImpl(component, view);
          }
          // The message carries the received tag, so the mismatched layout shows in the stack
          // trace.
          throw new IllegalArgumentException("The tag for album_grid_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ALBUMITEM: {
          if ("layout/album_item_0".equals(tag)) {
            return new AlbumItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for album_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ARTISTITEM: {
          if ("layout/artist_item_0".equals(tag)) {
            return new ArtistItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for artist_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTALBUMDETAIL: {
          if ("layout/fragment_album_detail_0".equals(tag)) {
            return new AlbumDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_album_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTARTISTDETAIL: {
          if ("layout/fragment_artist_detail_0".equals(tag)) {
            return new ArtistDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_artist_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCATEGORYSONGS: {
          if ("layout/fragment_category_songs_0".equals(tag)) {
            return new CategorySongsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_category_songs is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLYRICS: {
          if ("layout/fragment_lyrics_0".equals(tag)) {
            return new LyricsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_lyrics is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNOWPLAYING: {
          if ("layout/fragment_now_playing_0".equals(tag)) {
            return new NowPlayingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_now_playing is invalid. Received: " + tag);
        }
        case  LAYOUT_GENREITEM: {
          if ("layout/genre_item_0".equals(tag)) {
            return new GenreItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for genre_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTRECYCLERVIEWPADDING: {
          if ("layout/layout_recyclerview_padding_0".equals(tag)) {
            return new RecyclerviewPaddingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_recyclerview_padding is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINACTIVITY: {
          if ("layout/main_activity_0".equals(tag)) {
            return new MainActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity is invalid. Received: " + tag);
        }
        // This case produces PlaylistItemBindingImpl, which reads the Playlist set through
        // BR.playlist.
        case  LAYOUT_PLAYLISTITEM: {
          if ("layout/playlist_item_0".equals(tag)) {
            return new PlaylistItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for playlist_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHFRAGMENT: {
          if ("layout/search_fragment_0".equals(tag)) {
            return new SearchFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SIMPLEPLAYEREFFECTER: {
          if ("layout/simple_player_effecter_0".equals(tag)) {
            return new SimplePlayerEffecterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for simple_player_effecter is invalid. Received: " + tag);
        }
        case  LAYOUT_SORTMENU: {
          if ("layout/sort_menu_0".equals(tag)) {
            return new SortMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sort_menu is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the resource id is not in INTERNAL_LAYOUT_ID_LOOKUP; every known case
    // returns or throws.
    return null;
  }

  /**
   * Variant for layouts bound from several root views; the tag of the first view stands for the
   * whole group.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read, which would otherwise throw.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same resource-id translation as the single-view overload, with 0 again meaning not handled.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Inverse lookup from a root tag string to its R.layout id; a null tag, or one not in the table,
   * gives 0. Example: "layout/sort_menu_0" gives R.layout.sort_menu.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The first call here loads InnerLayoutIdLookup and so builds its table; later calls reuse it.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Gives the variable name for a BR id, or null for an id with no entry, since SparseArray.get
   * returns null for a missing key. Example: 4 gives "playlist", 8 gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the other mapper this one depends on; each call builds a new list holding a fresh
   * instance.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder, so the id-to-name table is built only when convertBrIdToString first runs, not
   * when the mapper class loads.
   */
  private static class InnerBrLookup {
    /**
     * Keys match the BR constants one for one; a new BR variable needs an entry here, or
     * convertBrIdToString returns null for it.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(11);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "album");
      sKeys.put(2, "count");
      sKeys.put(3, "artist");
      sKeys.put(4, "playlist");
      sKeys.put(5, "categorySongData");
      sKeys.put(6, "genre");
      sKeys.put(7, "title");
      sKeys.put(11, "subtitle");
      sKeys.put(12, "viewModel");
    }
  }

  /**
   * Second nested holder, built on the first getLayoutId call; its keys are the same tag strings
   * the switch in getDataBinder compares against.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Each tag maps to the layout id whose case expects that tag, so getLayoutId and getDataBinder
     * agree for all fifteen layouts.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(15);

    static {
      sKeys.put("layout/album_grid_item_0", com.priratia.music.R.layout.album_grid_item);
      sKeys.put("layout/album_item_0", com.priratia.music.R.layout.album_item);
      sKeys.put("layout/artist_item_0", com.priratia.music.R.layout.artist_item);
      sKeys.put("layout/fragment_album_detail_0", com.priratia.music.R.layout.fragment_album_detail);
      sKeys.put("layout/fragment_artist_detail_0", com.priratia.music.R.layout.fragment_artist_detail);
      sKeys.put("layout/fragment_category_songs_0", com.priratia.music.R.layout.fragment_category_songs);
      sKeys.put("layout/fragment_lyrics_0", com.priratia.music.R.layout.fragment_lyrics);
      sKeys.put("layout/fragment_now_playing_0", com.priratia.music.R.layout.fragment_now_playing);
      sKeys.put("layout/genre_item_0", com.priratia.music.R.layout.genre_item);
      sKeys.put("layout/layout_recyclerview_padding_0", com.priratia.music.R.layout.layout_recyclerview_padding);
      sKeys.put("layout/main_activity_0", com.priratia.music.R.layout.main_activity);
      sKeys.put("layout/playlist_item_0", com.priratia.music.R.layout.playlist_item);
      sKeys.put("layout/search_fragment_0", com.priratia.music.R.layout.search_fragment);
      sKeys.put("layout/simple_player_effecter_0", com.priratia.music.R.layout.simple_player_effecter);
      sKeys.put("layout/sort_menu_0", com.priratia.music.R.layout.sort_menu);
    }
  }
}
