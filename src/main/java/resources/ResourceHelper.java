/*
 * Static helpers that look up color state lists through ContextCompat and drawables through the
 * appcompat ResourceManagerInternal singleton, each by resource id.
 */
package resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.core.content.ContextCompat;

// Resource helper methods.
public final class ResourceHelper {
  public static ColorStateList getColorStateList(Context context, int resId) {
    return ContextCompat.getColorStateList(context, resId);
  }

  /**
   * Drawables are loaded through ResourceManagerInternal, not ContextCompat.
   */
  public static Drawable getDrawable(Context context, int resId) {
    return ResourceManagerInternal.get().getDrawable(context, resId);
  }

  /**
   * The private constructor means the class only holds static methods.
   */
  private ResourceHelper() {}
}
