package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixvedex.chint.sap2.materialno.MaterialNoDialog;
import com.ixvedex.chint.sap2.util.SqlUtil;

import testutil.Ui;

/** 物料申请: the classification tree of the master data, and a leaf's code template with its features. */
public class MaterialNoCommandTest {
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	@Test
	void doubleClickOnALeafClassLoadsItsCodeTemplate() throws Exception {
		Ui.site(dir, "areaC.json");
		SqlUtil.getConnection();
		SqlUtil.delete("delete from CcemVW_Pmpc where \"PmpcCode\" like '2301%'");
		SqlUtil.delete("delete from CcemVW_Prd where \"prhcode\" = 'PRH230101004'");
		String pmpc = "insert into CcemVW_Pmpc (\"PmpcCode\",\"PmpcCompanyCode\",\"PmpcName\",\"PmpcUpperCode\",\"PmpcItem\",\"PmpcPrhCode\",\"PmpcEnd\",\"PmpcCanzz\",\"PmpcPType\",\"PmpcMType\") values (?,?,?,?,?,?,?,?,?,?)";
		SqlUtil.write(pmpc, "2301", "M005", "开关柜结构件", "", "", "", 0, "", "", "");
		SqlUtil.write(pmpc, "230101004", "M005", "封板", "2301", "", "PRH230101004", 1, "", "", "E");
		String prd = "insert into CcemVW_Prd (\"prhcode\",\"PrhName\",\"PrdLine\",\"PrdNo\",\"PrdFeatureCode\",\"FeatureName\",\"PrdCanInput\",\"PrdSign\") values (?,?,?,?,?,?,?,?)";
		SqlUtil.write(prd, "PRH230101004", "封板", 1, 1, "F001", "名称", 1, "");
		SqlUtil.write(prd, "PRH230101004", "封板", 1, 2, "F002", "图号", 1, "");

		Ui.run("com.ixvedex.chint.sap2.commands.MaterialNoCommand", "");
		MaterialNoDialog dialog = (MaterialNoDialog) Ui.window(MaterialNoDialog.class);
		JTree tree = Ui.find(dialog.getContentPane(), JTree.class).get(0);
		TreePath[] leaf = new TreePath[1];
		for (int i = 0; i < 100 && leaf[0] == null; i++) {
			Thread.sleep(100);
			Ui.edt(() -> {
				for (int r = 0; r < tree.getRowCount(); r++) {
					tree.expandRow(r);
				}
				for (int r = 0; r < tree.getRowCount(); r++) {
					if (tree.getPathForRow(r).getLastPathComponent().toString().contains("封板")) {
						leaf[0] = tree.getPathForRow(r);
					}
				}
			});
		}
		Ui.edt(() -> {
			Rectangle at = tree.getPathBounds(leaf[0]);
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, at.x + 2, at.y + 2, 2, false));
		});
		JTable features = Ui.find(dialog.getContentPane(), JTable.class).get(0);
		assertEquals(2, features.getRowCount());
		StringBuilder text = new StringBuilder();
		for (int c = 0; c < features.getColumnCount(); c++) {
			text.append(features.getValueAt(1, c)).append('|');
		}
		assertEquals(true, text.toString().contains("图号"), text.toString());
	}
}
