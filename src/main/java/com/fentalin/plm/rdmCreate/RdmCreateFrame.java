/*
 * Swing window that embeds the RdmCreatePanel JavaFX scene at its center.
 */
package com.fentalin.plm.rdmCreate;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javafx.embed.swing.JFXPanel;

public class RdmCreateFrame extends KFrame {

	@Override
	protected void initUI() throws Exception {

		setTitle("创建RDM研发项目");
		setLayout(new BorderLayout());

		setPreferredSize(new Dimension(1300, 900));

		// Creating the JFXPanel first starts the JavaFX runtime that the FXML load needs.
		JFXPanel panel = new JFXPanel();
		panel.setScene((new RdmCreatePanel(this)).getScene());

		add(BorderLayout.CENTER, panel);

	}

}
