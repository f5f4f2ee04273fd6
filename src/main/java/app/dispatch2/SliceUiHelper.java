package app.dispatch2;

import android.app.slice.Slice;
import android.app.slice.SliceItem;
import android.view.DisplayCutout;
import android.view.WindowManager;

import com.google.android.material.bottomappbar.BottomAppBar;

import java.util.List;

public final class SliceUiHelper {
   public static Slice.Builder copySliceBuilder(Slice.Builder builder) {
      return new Slice.Builder(builder);
   }

   public static Slice.Builder addSliceText(Slice.Builder builder, CharSequence text, List hints) {
      // The subtype is always passed as null.
      return builder.addText(text, null, hints);
   }

   public static void readSafeBottomInset(DisplayCutout cutout) {
      // The inset is read and discarded.
      cutout.getSafeInsetBottom();
   }

   public static void enableCutoutMode(WindowManager.LayoutParams params) {
      params.layoutInDisplayCutoutMode = 3;
   }

   public static void clearShadowColor(BottomAppBar bar) {
      // A color int of 0 is fully transparent, so this hides the ambient shadow.
      bar.setOutlineAmbientShadowColor(0);
   }

   public static boolean hasAuthTitleHint(SliceItem item) {
      // Exact string match. If the key changes, this quietly returns false.
      return item.hasHint("androidx.credentials.provider.authenticationAction.SLICE_HINT_TITLE");
   }
}
