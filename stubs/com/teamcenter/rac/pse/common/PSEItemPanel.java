// Stand-in for the host's item chooser panel: an item id and revision id typed in (or set), found in hoststub.Store.
package com.teamcenter.rac.pse.common;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

public class PSEItemPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	protected final TCSession session;
	private final JTextField idField = new JTextField(14);
	private final JTextField revField = new JTextField(4);
	private final JLabel found = new JLabel();
	private TCComponentItem item;
	private TCComponentItemRevision itemRev;
	private InterfacePSEValid callback;
	private boolean filterMfgTypes;

	public PSEItemPanel(TCSession session) {
		super(new FlowLayout(FlowLayout.LEFT));
		this.session = session;
		JButton find = new JButton("查找");
		find.addActionListener(e -> find());
		idField.addActionListener(e -> find());
		add(new JLabel("ID"));
		add(idField);
		add(new JLabel("版本"));
		add(revField);
		add(find);
		add(found);
	}

	/** Leaves process and operation types out of what the panel finds. */
	public void setShouldFilterMfgTypes(boolean filter) {
		this.filterMfgTypes = filter;
	}

	public void setCallback(InterfacePSEValid callback) {
		this.callback = callback;
	}

	/** Finds the item with the typed id, and its revision with the typed id (the latest when empty). */
	private void find() {
		String id = idField.getText().trim();
		TCComponentItem match = null;
		for (TCComponent c : hoststub.Store.get().all()) {
			if (c instanceof TCComponentItem && id.equals(c.props().get("item_id"))
					&& !(filterMfgTypes && (c.isTypeOf("MEProcess") || c.getType().startsWith("MEOP")))) {
				match = (TCComponentItem) c;
				break;
			}
		}
		TCComponentItemRevision rev = null;
		try {
			if (match != null) {
				String revId = revField.getText().trim();
				rev = match.getLatestItemRevision();
				for (TCComponent r : match.getRevisions()) {
					if (revId.equals(r.getProperty("item_revision_id"))) {
						rev = (TCComponentItemRevision) r;
					}
				}
			}
		} catch (TCException e) {
			rev = null;
		}
		choose(match, rev);
	}

	private void choose(TCComponentItem item, TCComponentItemRevision rev) {
		this.item = item;
		this.itemRev = rev;
		found.setText(rev == null ? "未找到" : rev.toString());
		if (callback != null) {
			if (rev != null) {
				callback.validCallback();
			} else {
				callback.invalidCallback();
			}
		}
	}

	public void setItemRev(TCComponentItemRevision rev) throws TCException {
		idField.setText(rev == null ? "" : rev.getProperty("item_id"));
		revField.setText(rev == null ? "" : rev.getProperty("item_revision_id"));
		choose(rev == null ? null : rev.getItem(), rev);
	}

	public void setItem(TCComponentItem item) throws TCException {
		setItemRev(item == null ? null : item.getLatestItemRevision());
	}

	public void setBOMLine(TCComponentBOMLine line) throws TCException {
		setItemRev(line == null ? null : line.getItemRevision());
	}

	public TCComponentItem getItem() {
		return item;
	}

	public TCComponentItemRevision getItemRev() {
		return itemRev;
	}

	/** The view type picked for the new revision's structure; the stand-in has one kind of view, so null (the default). */
	public TCComponent getViewType() {
		return null;
	}
}
