// Stand-in for the host's form layout: components placed by "row.column[.halign.valign]" in a grid.
package com.teamcenter.rac.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

public class PropertyLayout extends BaseLayout {
	private final int hgap;
	private final int vgap;
	private final Map<Component, String[]> places = new HashMap<Component, String[]>();

	public PropertyLayout() {
		this(5, 5);
	}

	public PropertyLayout(int hgap, int vgap) {
		this.hgap = hgap;
		this.vgap = vgap;
	}

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		places.put(comp, String.valueOf(constraints).split("\\."));
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		places.remove(comp);
	}

	private int index(Component c, int i) {
		String[] p = places.get(c);
		try {
			return p == null || p.length <= i ? 0 : Integer.parseInt(p[i].trim()) - 1;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** widths[col] and heights[row] of the widest and highest component in each. */
	private int[][] sizes(Container parent) {
		int rows = 0, cols = 0;
		for (Component c : parent.getComponents()) {
			rows = Math.max(rows, index(c, 0) + 1);
			cols = Math.max(cols, index(c, 1) + 1);
		}
		int[] heights = new int[rows];
		int[] widths = new int[cols];
		for (Component c : parent.getComponents()) {
			if (!c.isVisible()) {
				continue;
			}
			Dimension d = c.getPreferredSize();
			heights[index(c, 0)] = Math.max(heights[index(c, 0)], d.height);
			widths[index(c, 1)] = Math.max(widths[index(c, 1)], d.width);
		}
		return new int[][] { widths, heights };
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		int[][] s = sizes(parent);
		Insets in = parent.getInsets();
		int w = in.left + in.right + hgap, h = in.top + in.bottom + vgap;
		for (int x : s[0]) {
			w += x + hgap;
		}
		for (int y : s[1]) {
			h += y + vgap;
		}
		return new Dimension(w, h);
	}

	@Override
	public void layoutContainer(Container parent) {
		int[][] s = sizes(parent);
		Insets in = parent.getInsets();
		for (Component c : parent.getComponents()) {
			int row = index(c, 0), col = index(c, 1);
			int x = in.left + hgap, y = in.top + vgap;
			for (int i = 0; i < col; i++) {
				x += s[0][i] + hgap;
			}
			for (int i = 0; i < row; i++) {
				y += s[1][i] + vgap;
			}
			Dimension d = c.getPreferredSize();
			String[] p = places.get(c);
			String h = p != null && p.length > 2 ? p[2] : "left";
			if ("center".equals(h)) {
				x += (s[0][col] - d.width) / 2;
			} else if ("right".equals(h)) {
				x += s[0][col] - d.width;
			}
			c.setBounds(x, y, d.width, d.height);
		}
	}
}
