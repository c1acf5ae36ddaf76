// Stand-in for the host's column layout: components stacked; constraint "top|bottom.bind|nobind.halign.valign".
package com.teamcenter.rac.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

public class VerticalLayout implements LayoutManager2 {
	private final int gap;
	private final int leftMargin;
	private final int rightMargin;
	private final int topMargin;
	private final int bottomMargin;
	private final Map<Component, String> places = new HashMap<Component, String>();

	public VerticalLayout() {
		this(2, 2, 2, 2, 2);
	}

	public VerticalLayout(int gap, int leftMargin, int rightMargin, int topMargin, int bottomMargin) {
		this.gap = gap;
		this.leftMargin = leftMargin;
		this.rightMargin = rightMargin;
		this.topMargin = topMargin;
		this.bottomMargin = bottomMargin;
	}

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		places.put(comp, constraints == null ? "top" : constraints.toString().toLowerCase());
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
		addLayoutComponent(comp, name);
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		places.remove(comp);
	}

	private String part(Component c, int i) {
		String[] p = places.getOrDefault(c, "top").split("\\.");
		return p.length > i ? p[i] : "";
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		Insets in = parent.getInsets();
		int w = 0, h = 0, n = 0;
		for (Component c : parent.getComponents()) {
			if (c.isVisible()) {
				Dimension d = c.getPreferredSize();
				h += d.height;
				w = Math.max(w, d.width);
				n++;
			}
		}
		return new Dimension(in.left + in.right + leftMargin + rightMargin + w,
				in.top + in.bottom + topMargin + bottomMargin + h + Math.max(0, n - 1) * gap);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	@Override
	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	/** "top" components from the top edge, "bottom" ones from the bottom; "bind" ones take the full width. */
	@Override
	public void layoutContainer(Container parent) {
		Insets in = parent.getInsets();
		int left = in.left + leftMargin;
		int width = parent.getWidth() - left - in.right - rightMargin;
		int top = in.top + topMargin;
		int bottom = parent.getHeight() - in.bottom - bottomMargin;
		for (Component c : parent.getComponents()) {
			if (!c.isVisible()) {
				continue;
			}
			Dimension d = c.getPreferredSize();
			int y;
			if ("bottom".equals(part(c, 0))) {
				bottom -= d.height;
				y = bottom;
				bottom -= gap;
			} else {
				y = top;
				top += d.height + gap;
			}
			if ("bind".equals(part(c, 1))) {
				c.setBounds(left, y, width, d.height);
			} else {
				int w = Math.min(d.width, width);
				String h = part(c, 2);
				int x = "right".equals(h) ? left + width - w : "center".equals(h) ? left + (width - w) / 2 : left;
				c.setBounds(x, y, w, d.height);
			}
		}
	}

	@Override
	public float getLayoutAlignmentX(Container target) {
		return 0;
	}

	@Override
	public float getLayoutAlignmentY(Container target) {
		return 0;
	}

	@Override
	public void invalidateLayout(Container target) {
	}
}
