// Stand-in for the host's item panel of the replace dialog: the item chooser under a title.
package com.teamcenter.rac.pse.common;

import javax.swing.BorderFactory;

import com.teamcenter.rac.kernel.TCSession;

public class ReplacePSEItemPanel extends PSEItemPanel {
	private static final long serialVersionUID = 1L;

	public ReplacePSEItemPanel(TCSession session, String title) {
		super(session);
		setBorder(BorderFactory.createTitledBorder(title == null ? "" : title));
	}
}
