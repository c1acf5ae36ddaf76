// Stand-in for the host's organisation picker: a plain dialog listing the store's group members (under the root
// group when one is given); OK reports the picked ones as property "OrgTree Selection Changed" (OrgObject[]).
package com.teamcenter.rac.common.organization;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCSession;

import hoststub.Store;

public class OrgSelectionDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private final JLabel header = new JLabel();
	private final DefaultListModel<OrgObject> model = new DefaultListModel<OrgObject>();
	private final JList<OrgObject> list = new JList<OrgObject>(model);
	private boolean groups;
	private boolean roles;
	private boolean members = true;

	public OrgSelectionDialog(Frame parent, TCSession session, TCComponentGroup root, boolean honorGroupPrivilege) {
		super(parent, "Organization", false);
		this.root = root;
		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		ok.addActionListener(e -> {
			List<OrgObject> picked = list.getSelectedValuesList();
			dispose();
			firePropertyChange("OrgTree Selection Changed", null, picked.toArray(new OrgObject[0]));
		});
		cancel.addActionListener(e -> dispose());
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(header, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		fill();
		setSize(360, 420);
		setLocationRelativeTo(parent);
	}

	private final TCComponentGroup root;

	/** Lists the objects of the kinds that may be picked: groups, roles and group members. */
	private void fill() {
		model.clear();
		Store store = Store.get();
		for (TCComponent c : store.all()) {
			String kind = store.kindOf(c.getType());
			boolean wanted = ("GroupMember".equals(kind) && members) || ("Group".equals(kind) && groups) || ("Role".equals(kind) && roles);
			if (wanted && underRoot(c)) {
				model.addElement(new OrgObject(c));
			}
		}
	}

	private boolean underRoot(TCComponent c) {
		if (root == null) {
			return true;
		}
		List<String> group = c.refs().getOrDefault("group", new ArrayList<String>());
		return c.equals(root) || group.contains(root.getUid());
	}

	/** 1 picks one object, anything else several. */
	public void setOrgTreeSelectionMode(int mode) {
		list.setSelectionMode(mode == 1 ? ListSelectionModel.SINGLE_SELECTION : ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}

	/** Which kinds may be picked: groups, roles, group members. */
	public void setSelectionCriteria(boolean groups, boolean roles, boolean members) {
		this.groups = groups;
		this.roles = roles;
		this.members = members;
		fill();
	}

	/** The details pane of the host's picker is not part of this dialog. */
	public void setShowDetailInfoFlag(boolean show) {
	}

	public void setHeaderInfo(Icon icon, String text) {
		header.setIcon(icon);
		header.setText(text);
	}
}
