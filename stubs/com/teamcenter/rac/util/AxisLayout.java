// Stand-in support for the host's row and column layouts (HorizontalLayout, VerticalLayout): one layout along an axis.
package com.teamcenter.rac.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Not a host class. Components along a row or a column, constraint "side.bind|nobind.halign.valign": side is the
 * start of the axis ("left" in a row, "top" in a column; the default) or its end ("right", "bottom"), anything else
 * ("center", "unbound") shares the room left between them. Across the axis a "bind" component fills the room, any
 * other keeps its preferred size, placed by its valign in a row (top, bottom, else centred) or its halign in a
 * column (right, center, else left).
 */
abstract class AxisLayout extends BaseLayout {
	private final boolean horizontal;
	private final String start;
	private final String end;
	int gap;
	int leftMargin;
	int rightMargin;
	int topMargin;
	int bottomMargin;
	private final Map<Component, String> places = new HashMap<Component, String>();

	AxisLayout(boolean horizontal, int gap, int leftMargin, int rightMargin, int topMargin, int bottomMargin) {
		this.horizontal = horizontal;
		this.start = horizontal ? "left" : "top";
		this.end = horizontal ? "right" : "bottom";
		this.gap = gap;
		this.leftMargin = leftMargin;
		this.rightMargin = rightMargin;
		this.topMargin = topMargin;
		this.bottomMargin = bottomMargin;
	}

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		places.put(comp, constraints == null ? start : constraints.toString().toLowerCase());
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		places.remove(comp);
	}

	private String part(Component c, int i) {
		String[] p = places.getOrDefault(c, start).split("\\.");
		return p.length > i ? p[i] : "";
	}

	private int along(Dimension d) {
		return horizontal ? d.width : d.height;
	}

	private int across(Dimension d) {
		return horizontal ? d.height : d.width;
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		Insets in = parent.getInsets();
		int along = 0, across = 0, n = 0;
		for (Component c : parent.getComponents()) {
			if (c.isVisible()) {
				Dimension d = c.getPreferredSize();
				along += along(d);
				across = Math.max(across, across(d));
				n++;
			}
		}
		along += Math.max(0, n - 1) * gap;
		return new Dimension(in.left + in.right + leftMargin + rightMargin + (horizontal ? along : across),
				in.top + in.bottom + topMargin + bottomMargin + (horizontal ? across : along));
	}

	@Override
	public void layoutContainer(Container parent) {
		Insets in = parent.getInsets();
		int left = in.left + leftMargin;
		int top = in.top + topMargin;
		int width = parent.getWidth() - left - in.right - rightMargin;
		int height = parent.getHeight() - top - in.bottom - bottomMargin;
		int low = horizontal ? left : top;
		int high = low + (horizontal ? width : height);
		List<Component> middle = new ArrayList<Component>();
		for (Component c : parent.getComponents()) {
			if (!c.isVisible()) {
				continue;
			}
			String side = part(c, 0);
			int size = along(c.getPreferredSize());
			if (end.equals(side)) {
				high -= size;
				place(c, high, size, left, top, width, height);
				high -= gap;
			} else if (start.equals(side)) {
				place(c, low, size, left, top, width, height);
				low += size + gap;
			} else {
				middle.add(c);
			}
		}
		if (!middle.isEmpty()) {
			int each = Math.max(0, (high - low - gap * (middle.size() - 1)) / middle.size());
			for (Component c : middle) {
				place(c, low, each, left, top, width, height);
				low += each + gap;
			}
		}
	}

	/** Places c at pos with length size along the axis, within the room (left, top, width, height) across it. */
	private void place(Component c, int pos, int size, int left, int top, int width, int height) {
		int room = horizontal ? height : width;
		int extent = room, offset = 0;
		if (!"bind".equals(part(c, 1))) {
			extent = Math.min(across(c.getPreferredSize()), room);
			String align = part(c, horizontal ? 3 : 2);
			boolean toEnd = (horizontal ? "bottom" : "right").equals(align);
			boolean centred = horizontal ? !"top".equals(align) && !toEnd : "center".equals(align);
			offset = toEnd ? room - extent : centred ? (room - extent) / 2 : 0;
		}
		if (horizontal) {
			c.setBounds(pos, top + offset, size, extent);
		} else {
			c.setBounds(left + offset, pos, extent, size);
		}
	}
}
