/*
 * Further inspection-companion mapping helpers with the same pattern as PropertyMapping. Each
 * registers a named property with a PropertyMapper and returns the id that the companion uses when
 * reading values. The method chosen, boolean, int, object or resource id, decides the value type
 * expected later. A few unrelated audio, window and exception helpers sit alongside.
 */
package app.dispatch2;

import android.media.AudioAttributes;
import android.view.Window;
import android.view.inspector.InspectionCompanion;
import android.view.inspector.PropertyMapper;

public final class ViewPropertyHelper {

    public static int mapThumbTint(PropertyMapper m, int id) {
		return m.mapObject("thumbTint", id);
	}

	public static int mapTrackTintMode(PropertyMapper m, int id) {
		return m.mapObject("trackTintMode", id);
	}

	public static int mapSplitTrack(PropertyMapper m, int id) {
		// Boolean mapping, so the companion must read splitTrack with readBoolean using the
		// returned id.
		return m.mapBoolean("splitTrack", id);
	}

	public static int mapTitleMarginStart(PropertyMapper m, int id) {
		return m.mapInt("titleMarginStart", id);
	}

	public static int mapBaselineAlignedChildIndex(PropertyMapper m) {
		// The attribute id is fixed to android.R.attr.baselineAlignedChildIndex instead of coming
		// from a parameter.
		return m.mapInt(
				"baselineAlignedChildIndex", android.R.attr.baselineAlignedChildIndex);
	}

	public static int mapBackgroundTint(PropertyMapper m, int id) {
		return m.mapObject("backgroundTint", id);
	}

	public static InspectionCompanion.UninitializedPropertyMapException
			newUninitializedPropertyMapException() {
		// Companions throw this from readProperties when it runs before mapProperties has stored
		// the property ids.
		return new InspectionCompanion.UninitializedPropertyMapException();
	}

	public static void setAllowedCapturePolicy(AudioAttributes.Builder b, int policy) {
		// policy is one of the AudioAttributes.ALLOW_CAPTURE_BY_* constants and controls whether
		// other apps may capture this audio.
		b.setAllowedCapturePolicy(policy);
	}

	public static void disableStatusBarContrast(Window w) {
		// With false, the system stops adding its own contrast scrim behind a transparent status
		// bar.
		w.setStatusBarContrastEnforced(false);
	}

	public static int mapAutoSizeMinTextSize(PropertyMapper m, int id) {
		return m.mapInt("autoSizeMinTextSize", id);
	}

	public static int mapContentInsetEndWithActions(PropertyMapper m, int id) {
		return m.mapInt("contentInsetEndWithActions", id);
	}

	public static int mapContentInsetStartWithNavigation(PropertyMapper m, int id) {
		return m.mapInt("contentInsetStartWithNavigation", id);
	}

	public static int mapCollapseContentDescription(PropertyMapper m, int id) {
		return m.mapObject("collapseContentDescription", id);
	}

	public static int mapPopupThemeId(PropertyMapper m, int id) {
		// Resource-id mapping, so the popupTheme value is read back as a resource id rather than
		// an int.
		return m.mapResourceId("popupTheme", id);
	}

	public static int mapButtonTintMode(PropertyMapper m, int id) {
		return m.mapObject("buttonTintMode", id);
	}

	public static int mapTintMode(PropertyMapper m, int id) {
		return m.mapObject("tintMode", id);
	}

	public static int mapDivider(PropertyMapper m, int id) {
		return m.mapObject("divider", id);
	}

	public static int mapIconifiedByDefault(PropertyMapper m, int id) {
		// Boolean mapping for iconifiedByDefault, read back with readBoolean.
		return m.mapBoolean("iconifiedByDefault", id);
	}
}
