// Stand-in for the host's classification panel: class tree on the left, result table on the right.
package com.teamcenter.rac.classification.common;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class G4MApplicationPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	protected AbstractG4MApplication application;
	private G4MUserAppContext context;

	public G4MApplicationPanel(AbstractG4MApplication application) {
		super(new BorderLayout());
		this.application = application;
	}

	/** Shows the context's tree and table in this panel. */
	public void initialize(G4MUserAppContext context) throws Exception {
		this.context = context;
		removeAll();
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(context.getTree()), context.getTablePane());
		split.setDividerLocation(250);
		add(split, BorderLayout.CENTER);
	}

	/** Called when the panel's window goes away; subclasses let go of their state here. */
	public void closeSignaled() {
	}

	@Override
	public void removeNotify() {
		closeSignaled();
		super.removeNotify();
	}
}
