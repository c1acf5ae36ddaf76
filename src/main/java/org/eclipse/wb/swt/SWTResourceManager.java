package org.eclipse.wb.swt;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

/**
 * Shares SWT fonts among the widgets of the plug-in's SWT dialogs: one font per name, size and
 * style, made on first use and kept until the display ends.
 */
public class SWTResourceManager {

	private static final Map<String, Font> FONTS = new HashMap<String, Font>();

	public static Font getFont(String name, int height, int style) {
		// For example, ("Arial", 10, SWT.BOLD) gives "Arial|10|1". A disposed cached font is made
		// again.
		String key = name + '|' + height + '|' + style;
		Font font = FONTS.get(key);
		if (font == null || font.isDisposed()) {
			Display display = Display.getCurrent() != null ? Display.getCurrent() : Display.getDefault();
			font = new Font(display, name, height, style);
			FONTS.put(key, font);
		}
		return font;
	}
}
