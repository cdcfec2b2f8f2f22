/*
 * Declares the lyrics binding with two String variables, title and subtitle, and the lyrics
 * TextView as a public field. The inflate methods build fragment_lyrics without a parent and
 * without attaching it to one.
 */
package com.priratia.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.priratia.music.R;

public abstract class LyricsBinding extends ViewDataBinding {
  protected String title;

  protected String subtitle;

  public final TextView textView;

  /**
   * The TextView given here becomes the public field, and the subclass also binds the title into
   * it.
   */
  protected LyricsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }

  public abstract void setTitle(String title);

  public abstract void setSubtitle(String subtitle);

  public static LyricsBinding inflate(LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    // Both inflate paths reach inflateInternal with a null component.
    return LyricsBinding.inflateWithComponent(inflater, null);
  }

  public static LyricsBinding inflateWithComponent(LayoutInflater inflater,
      Object bindingComponent) {
    return inflateInternal(inflater, R.layout.fragment_lyrics, null, false, bindingComponent);
  }
}
