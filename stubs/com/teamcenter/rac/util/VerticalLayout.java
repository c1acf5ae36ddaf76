// Stand-in for the host's column layout: components stacked; constraint "top|bottom.bind|nobind.halign.valign".
package com.teamcenter.rac.util;

/** "top" components from the top edge, "bottom" ones from the bottom; "bind" ones take the full width (see AxisLayout). */
public class VerticalLayout extends AxisLayout {

	public VerticalLayout() {
		this(2, 2, 2, 2, 2);
	}

	public VerticalLayout(int gap, int leftMargin, int rightMargin, int topMargin, int bottomMargin) {
		super(false, gap, leftMargin, rightMargin, topMargin, bottomMargin);
	}
}
