/*
 * Sizes a dialog as a fraction of the active desktop frame's current size. With the default
 * fractions of 70% and 50%, a 1600x900 frame gives a 1120x450 dialog.
 */
package com.ixvedex.chint.sap2.util;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aifrcp.AIFUtility;

import java.awt.Dimension;
import java.awt.Frame;

public class JDialogUtil {

	public static void setProcSize(AbstractAIFDialog dialog) {
		Frame parent2 = AIFUtility.getActiveDesktop();
		Dimension dim = parent2.getSize();
		double x = dim.getWidth();
		double y = dim.getHeight();
		int d_x = (int) (x * 0.70);
		int d_y = (int) (y * 0.5);
		dialog.setPreferredSize(new Dimension(d_x, d_y));
	}

	public static void setProcSize(AbstractAIFDialog dialog, double s_x, double s_y) {
		Frame parent2 = AIFUtility.getActiveDesktop();
		Dimension dim = parent2.getSize();
		double x = dim.getWidth();
		double y = dim.getHeight();
		// The products are truncated to int, e.g. 0.8 of 1366 is 1092.8, which gives 1092.
		int d_x = (int) (x * s_x);
		int d_y = (int) (y * s_y);
		dialog.setPreferredSize(new Dimension(d_x, d_y));
	}
}
