package resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.X_2;
import androidx.core.content.ContextCompat;

// Resource helper methods.
public final class ResourceHelper {
  public static ColorStateList getColorStateList(Context context, int resId) {
    return ContextCompat.getColorStateList(context, resId);
  }

  /**
   * Drawables are loaded through X_2, not ContextCompat.
   */
  public static Drawable getDrawable(Context context, int resId) {
    return X_2.h().j(context, resId);
  }

  /**
   * Not instantiable; all helpers are static.
   */
  private ResourceHelper() {}
}
