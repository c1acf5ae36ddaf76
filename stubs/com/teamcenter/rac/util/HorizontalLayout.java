// Stand-in for the host's row layout: components in one row; constraint "left|center|right.bind|nobind.halign.valign".
package com.teamcenter.rac.util;

/** "left" components from the left edge, "right" ones from the right edge, the rest share the middle (see AxisLayout). */
public class HorizontalLayout extends AxisLayout {

	public HorizontalLayout() {
		this(2);
	}

	public HorizontalLayout(int gap) {
		this(gap, 2, 2, 2, 2);
	}

	public HorizontalLayout(int gap, int leftMargin, int rightMargin, int topMargin, int bottomMargin) {
		super(true, gap, leftMargin, rightMargin, topMargin, bottomMargin);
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
}
