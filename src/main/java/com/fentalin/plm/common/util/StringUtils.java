package com.fentalin.plm.common.util;

/**
 * Text checks used by the dialogs and services.
 */
public class StringUtils {

	/** True for null, "" and text of whitespace only. */
	public static boolean isBlank(CharSequence cs) {
		if (cs == null) {
			return true;
		}
		for (int i = 0; i < cs.length(); i++) {
			// Character.isWhitespace does not count no-break spaces, so text made only of them is
			// not blank.
			if (!Character.isWhitespace(cs.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	public static boolean isNotBlank(CharSequence cs) {
		return !isBlank(cs);
	}

	/** True when any of the texts is blank (or none is given). */
	public static boolean hasBlank(CharSequence... css) {
		// This makes hasBlank() with no arguments return true.
		if (css == null || css.length == 0) {
			return true;
		}
		for (CharSequence cs : css) {
			if (isBlank(cs)) {
				return true;
			}
		}
		return false;
	}
}
