// Stand-in for the host's row layout: components in one row; constraint "left|center|right.bind|nobind.halign.valign".
package com.teamcenter.rac.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

public class HorizontalLayout implements LayoutManager2 {
	private int gap;
	private int leftMargin;
	private int rightMargin;
	private int topMargin;
	private int bottomMargin;
	private final Map<Component, String> places = new HashMap<Component, String>();

	public HorizontalLayout() {
		this(2);
	}

	public HorizontalLayout(int gap) {
		this(gap, 2, 2, 2, 2);
	}

	public HorizontalLayout(int gap, int leftMargin, int rightMargin, int topMargin, int bottomMargin) {
		this.gap = gap;
		this.leftMargin = leftMargin;
		this.rightMargin = rightMargin;
		this.topMargin = topMargin;
		this.bottomMargin = bottomMargin;
	}

	public void setHorizontalGap(int gap) {
		this.gap = gap;
	}

	public void setLeftMargin(int m) {
		leftMargin = m;
	}

	public void setRightMargin(int m) {
		rightMargin = m;
	}

	public void setTopMargin(int m) {
		topMargin = m;
	}

	public void setBottomMargin(int m) {
		bottomMargin = m;
	}

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		places.put(comp, constraints == null ? "left" : constraints.toString().toLowerCase());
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
		String[] p = places.getOrDefault(c, "left").split("\\.");
		return p.length > i ? p[i] : "";
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		Insets in = parent.getInsets();
		int w = 0, h = 0, n = 0;
		for (Component c : parent.getComponents()) {
			if (c.isVisible()) {
				Dimension d = c.getPreferredSize();
				w += d.width;
				h = Math.max(h, d.height);
				n++;
			}
		}
		return new Dimension(in.left + in.right + leftMargin + rightMargin + w + Math.max(0, n - 1) * gap,
				in.top + in.bottom + topMargin + bottomMargin + h);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	@Override
	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	/** "left" components from the left edge, "right" ones from the right edge, the rest share the middle. */
	@Override
	public void layoutContainer(Container parent) {
		Insets in = parent.getInsets();
		int top = in.top + topMargin;
		int height = parent.getHeight() - top - in.bottom - bottomMargin;
		int left = in.left + leftMargin;
		int right = parent.getWidth() - in.right - rightMargin;
		java.util.List<Component> middle = new java.util.ArrayList<Component>();
		for (Component c : parent.getComponents()) {
			if (!c.isVisible()) {
				continue;
			}
			String side = part(c, 0);
			Dimension d = c.getPreferredSize();
			if ("right".equals(side)) {
				right -= d.width;
				place(c, right, top, d.width, height);
				right -= gap;
			} else if ("left".equals(side)) {
				place(c, left, top, d.width, height);
				left += d.width + gap;
			} else {
				middle.add(c);
			}
		}
		if (!middle.isEmpty()) {
			int each = Math.max(0, (right - left - gap * (middle.size() - 1)) / middle.size());
			for (Component c : middle) {
				place(c, left, top, each, height);
				left += each + gap;
			}
		}
	}

	private void place(Component c, int x, int top, int width, int height) {
		Dimension d = c.getPreferredSize();
		if ("bind".equals(part(c, 1))) {
			c.setBounds(x, top, width, height);
			return;
		}
		int h = Math.min(d.height, height);
		String v = part(c, 3);
		int y = "top".equals(v) ? top : "bottom".equals(v) ? top + height - h : top + (height - h) / 2;
		c.setBounds(x, y, width, h);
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
