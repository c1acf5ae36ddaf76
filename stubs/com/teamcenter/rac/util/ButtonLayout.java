// Stand-in for the host's button-row layout: equal-width buttons in a centred row (or column), with a gap.
package com.teamcenter.rac.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

public class ButtonLayout extends BaseLayout {
	public static final int HORIZONTAL = 1;
	public static final int VERTICAL = 2;
	private final int orientation;
	private final int gap;

	public ButtonLayout() {
		this(HORIZONTAL, 0, 10);
	}

	/** alignment is taken as centred; the constraint text of added buttons is not needed to place them. */
	public ButtonLayout(int orientation, int alignment, int gap) {
		this.orientation = orientation;
		this.gap = gap;
	}

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
	}

	@Override
	public void removeLayoutComponent(Component comp) {
	}

	private Dimension cell(Container parent) {
		int w = 0, h = 0;
		for (Component c : parent.getComponents()) {
			if (c.isVisible()) {
				Dimension d = c.getPreferredSize();
				w = Math.max(w, d.width);
				h = Math.max(h, d.height);
			}
		}
		return new Dimension(w, h);
	}

	private int visible(Container parent) {
		int n = 0;
		for (Component c : parent.getComponents()) {
			n += c.isVisible() ? 1 : 0;
		}
		return n;
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		Dimension cell = cell(parent);
		int n = visible(parent);
		Insets in = parent.getInsets();
		int along = n * (orientation == VERTICAL ? cell.height : cell.width) + Math.max(0, n - 1) * gap;
		return orientation == VERTICAL ? new Dimension(in.left + in.right + cell.width + 2 * gap, in.top + in.bottom + along + 2 * gap)
				: new Dimension(in.left + in.right + along + 2 * gap, in.top + in.bottom + cell.height + 2 * gap);
	}

	@Override
	public void layoutContainer(Container parent) {
		Dimension cell = cell(parent);
		Dimension pref = preferredLayoutSize(parent);
		Insets in = parent.getInsets();
		int x = in.left + gap + (orientation == VERTICAL ? 0 : Math.max(0, (parent.getWidth() - pref.width) / 2));
		int y = in.top + gap + (orientation == VERTICAL ? Math.max(0, (parent.getHeight() - pref.height) / 2) : 0);
		for (Component c : parent.getComponents()) {
			if (!c.isVisible()) {
				continue;
			}
			c.setBounds(x, y, cell.width, cell.height);
			if (orientation == VERTICAL) {
				y += cell.height + gap;
			} else {
				x += cell.width + gap;
			}
		}
	}

	@Override
	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	@Override
	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}
}
