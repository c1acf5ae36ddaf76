// Stand-in for the host's classification context: the class tree and result table of one classification view.
package com.teamcenter.rac.classification.common;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.classification.common.table.G4MTable;
import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentICO;
import com.teamcenter.rac.kernel.ics.ICSSearchResult;

import hoststub.Store;

public class G4MUserAppContext {
	private final G4MTree tree = new G4MTree();
	private final G4MTablePane tablePane = new G4MTablePane(new G4MTable());
	private final TCClassificationService service = new TCClassificationService();

	/** Selecting a class in the tree shows its ICOs in the table. */
	public G4MUserAppContext(AbstractAIFUIApplication application, String name) throws Exception {
		tree.addTreeSelectionListener(e -> {
			Object node = e.getPath().getLastPathComponent();
			Object o = node instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) node).getUserObject() : null;
			if (o instanceof G4MTree.ClassNode) {
				showClass(((G4MTree.ClassNode) o).classId);
			}
		});
	}

	public G4MTree getTree() {
		return tree;
	}

	public G4MTablePane getTablePane() {
		return tablePane;
	}

	private void showClass(String classId) {
		setBusy("查询分类 " + classId);
		try {
			List<TCComponentICO> icos = new ArrayList<TCComponentICO>();
			for (ICSSearchResult r : service.searchICOs(classId, null, 0)) {
				TCComponent c = Store.get().find(r.getIcoUid());
				if (c instanceof TCComponentICO) {
					icos.add((TCComponentICO) c);
				}
			}
			tablePane.getG4MTable().setICOs(icos, service.describe(classId));
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			setIdle("");
		}
	}

	/** Empties the result table and the tree selection. */
	public void clear() throws Exception {
		tree.clearSelection();
		tablePane.getG4MTable().setICOs(new ArrayList<TCComponentICO>(), new com.teamcenter.rac.kernel.ics.ICSPropertyDescription[0]);
	}

	/** Shows a wait cursor while the context loads. */
	public void setBusy(String message) {
		tablePane.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
	}

	public void setIdle(String message) {
		tablePane.setCursor(java.awt.Cursor.getDefaultCursor());
	}
}
