/*
 * Swing frame for the inspection-item maintenance screen: initUI puts a JFXPanel in the centre and
 * gives it the scene QMSPanel builds for this frame.
 */
package com.fentalin.plm.qms;

import com.fentalin.plm.rdmCreate.KFrame;

import java.awt.BorderLayout;

import javafx.embed.swing.JFXPanel;

public class QMSFrame extends KFrame {

	@Override
	protected void initUI() throws Exception {
		setTitle("质量检验项维护界面");
		setLayout(new BorderLayout());
        JFXPanel jfxPanel = new JFXPanel();
        QMSPanel panel = new QMSPanel(this);
        jfxPanel.setScene(panel.getScene());
        add("Center", jfxPanel);
	}
}
