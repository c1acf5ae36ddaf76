// Stand-in for the host's classification result pane: a scroll pane around the result table.
package com.teamcenter.rac.classification.common;

import javax.swing.JScrollPane;

import com.teamcenter.rac.classification.common.table.G4MTable;

public class G4MTablePane extends JScrollPane {
	private static final long serialVersionUID = 1L;
	private final G4MTable table;

	public G4MTablePane(G4MTable table) {
		super(table);
		this.table = table;
	}

	public G4MTable getG4MTable() {
		return table;
	}
}
