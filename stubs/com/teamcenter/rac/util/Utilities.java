// Stand-in for the host's general helpers: arrays from values, joining, and the current window.
package com.teamcenter.rac.util;

import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.Array;
import java.util.Collection;

import com.teamcenter.rac.aifrcp.AIFUtility;

public class Utilities {

	/** A value as an array: an array's items, a collection's items, one value alone, or none for null. */
	public static Object[] getArray(Object value) {
		if (value == null) {
			return new Object[0];
		}
		if (value instanceof Collection) {
			return ((Collection<?>) value).toArray();
		}
		if (value.getClass().isArray()) {
			Object[] a = new Object[Array.getLength(value)];
			for (int i = 0; i < a.length; i++) {
				a[i] = Array.get(value, i);
			}
			return a;
		}
		return new Object[] { value };
	}

	/** The items' texts joined by the separator. */
	public static String getStringForArray(Object[] values, String separator) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			if (i > 0 && separator != null) {
				b.append(separator);
			}
			b.append(values[i] == null ? "" : values[i].toString());
		}
		return b.toString();
	}

	/** The focused window, else the host's desktop. */
	public static Window getCurrentWindow() {
		Window w = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		return w != null ? w : AIFUtility.getActiveDesktop();
	}

	/** The focused frame, else the host's desktop. */
	public static Frame getCurrentFrame() {
		Frame f = null;
		for (Frame x : Frame.getFrames()) {
			if (x.isActive()) {
				f = x;
			}
		}
		return f != null ? f : AIFUtility.getActiveDesktop();
	}
}
