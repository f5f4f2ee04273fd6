/*
 * Helpers for view inspection companions. Most methods register one named property with a
 * PropertyMapper and return the int id that the companion's readProperties later passes to the
 * PropertyReader. The map method, int, object or gravity, must match how the value is read back.
 * Two MediaFormat helpers, a touch-delegate builder and a shortcut setter sit alongside.
 */
package app.dispatch2;

import android.view.inspector.PropertyMapper;

public final class PropertyMapping {

	public static int mapSwitchMinWidth(PropertyMapper m, int id) {
		// id is the attribute resource id tied to the name; the returned int is the property id,
		// not the attribute id.
		return m.mapInt("switchMinWidth", id);
	}

	public static int mapTitleMarginTop(PropertyMapper m, int id) {
		return m.mapInt("titleMarginTop", id);
	}

	public static int mapContentInsetLeft(PropertyMapper m, int id) {
		return m.mapInt("contentInsetLeft", id);
	}

	public static int mapMenu(PropertyMapper m, int id) {
		return m.mapObject("menu", id);
	}

	public static int getFormatInteger(android.media.MediaFormat f, String key) {
		// Returns 0 instead of throwing when key is absent from the format.
		return f.getInteger(key, 0);
	}

	public static int mapGravity(PropertyMapper m) {
		// Unlike most helpers here, the attribute id is fixed to android.R.attr.gravity rather
		// than passed in.
		return m.mapGravity("gravity", android.R.attr.gravity);
	}

	public static int mapBackgroundTintMode(PropertyMapper m, int id) {
		return m.mapObject("backgroundTintMode", id);
	}

	public static android.view.accessibility.AccessibilityNodeInfo.TouchDelegateInfo newTouchDelegateInfo(
			java.util.Map<android.graphics.Region, android.view.View> map) {
		return new android.view.accessibility.AccessibilityNodeInfo.TouchDelegateInfo(map);
	}

	public static void setShortcutLocusId(android.content.pm.ShortcutInfo.Builder b, android.content.LocusId id) {
		b.setLocusId(id);
	}

	public static void removeCodecsString(android.media.MediaFormat f) {
		// Removes the codecs-string entry from the format.
		f.removeKey("codecs-string");
	}

	public static int mapTextOn(PropertyMapper m) {
		// Fixed to android.R.attr.textOn, as with mapGravity.
		return m.mapObject("textOn", android.R.attr.textOn);
	}

	public static int mapAutoSizeStepGranularity(PropertyMapper m, int id) {
		return m.mapInt("autoSizeStepGranularity", id);
	}

	public static int mapSubtitle(PropertyMapper m, int id) {
		return m.mapObject("subtitle", id);
	}

	public static int mapCheckMarkTint(PropertyMapper m, int id) {
		return m.mapObject("checkMarkTint", id);
	}

	public static int mapDividerPadding(PropertyMapper m, int id) {
		return m.mapInt("dividerPadding", id);
	}

	public static int mapQueryHint(PropertyMapper m, int id) {
		return m.mapObject("queryHint", id);
	}

	public static int mapThumbTintMode(PropertyMapper m, int id) {
		return m.mapObject("thumbTintMode", id);
	}
}
