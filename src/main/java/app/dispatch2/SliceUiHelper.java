/*
 * Static helpers that copy and extend Android slice builders, read a display cutout's bottom inset
 * and set a window's cutout mode. They also clear a bottom app bar's ambient shadow color and test
 * a slice item for one hint. Each makes one framework call on its argument and keeps no state.
 */
package app.dispatch2;

import android.app.slice.Slice;
import android.app.slice.SliceItem;
import android.graphics.Color;
import android.view.DisplayCutout;
import android.view.WindowManager;

import com.google.android.material.bottomappbar.BottomAppBar;

import java.util.List;

public final class SliceUiHelper {
   public static Slice.Builder copySliceBuilder(Slice.Builder builder) {
      return new Slice.Builder(builder);
   }

   public static Slice.Builder addSliceText(Slice.Builder builder, CharSequence text, List hints) {
      // The subtype argument is always null, so the text carries only the given hints. The same
      // builder is returned for chaining.
      return builder.addText(text, null, hints);
   }

   public static void readSafeBottomInset(DisplayCutout cutout) {
      cutout.getSafeInsetBottom();
   }

   public static void enableCutoutMode(WindowManager.LayoutParams params) {
      // This replaces any cutout mode the params held before, and the change takes effect only
      // once the params are applied to the window.
      params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
   }

   public static void clearShadowColor(BottomAppBar bar) {
      // A fully transparent color hides the ambient shadow.
      bar.setOutlineAmbientShadowColor(Color.TRANSPARENT);
   }

   public static boolean hasAuthTitleHint(SliceItem item) {
      // The hint must match this string exactly; any difference in case or spelling yields false.
      return item.hasHint("androidx.credentials.provider.authenticationAction.SLICE_HINT_TITLE");
   }
}
