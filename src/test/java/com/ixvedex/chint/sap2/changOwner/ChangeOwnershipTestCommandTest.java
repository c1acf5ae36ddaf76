/*
 * Drives the change-ownership command through its Swing dialogs. The dialog's owner button opens
 * an organisation picker, where a group member is selected by component uid. Confirming both
 * dialogs must then move the owning user and group of the selected revision and dataset. A second
 * case runs with nothing selected and expects only a posted message, with no dialog. Windows are
 * closed after each test so later tests find only their own dialogs.
 */
package com.ixvedex.chint.sap2.changOwner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.ListModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.teamcenter.rac.common.organization.OrgObject;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.Ui;

/** 更改所有权: the selected objects go to the group member picked in the organisation dialog. */
public class ChangeOwnershipTestCommandTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.changOwner.ChangeOwnershipTestCommand";
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	@Test
	void changesOwnerToPickedGroupMember() throws Exception {
		Store store = Ui.site(dir, "areaJ.json", "REV_J_frame", "DS_J_dwg_frame");
		Ui.run(COMMAND, "");
		Window dialog = Ui.window(ChangeOwnershipTestDialog.class);
		// The owner button is told apart from the other buttons by a slash in its text; get()
		// throws and fails the test if no button has one.
		JButton owner = Ui.find(dialog, JButton.class).stream().filter(b -> b.getText() != null && b.getText().contains("/")).findFirst().get();
		Ui.edt(owner::doClick);
		Window org = Ui.window("Organization");
		@SuppressWarnings("unchecked")
		JList<OrgObject> list = Ui.find(org, JList.class).get(0);
		// The selection is made on the event thread. The loop keeps the last index whose uid
		// matches, so a duplicate uid would leave the later row selected.
		Ui.edt(() -> {
			ListModel<OrgObject> model = list.getModel();
			for (int i = 0; i < model.getSize(); i++) {
				if (model.getElementAt(i).getComponent().getUid().equals("GM_liqiang")) {
					list.setSelectedIndex(i);
				}
			}
		});
		Ui.click(org, "OK");
		assertTrue(owner.getText().endsWith("李强 (liqiang)"), owner.getText());
		Ui.click(dialog, "OK");
		assertEquals("USR_liqiang", store.find("REV_J_frame").getReferenceProperty("owning_user").getUid());
		assertEquals("USR_liqiang", store.find("DS_J_dwg_frame").getReferenceProperty("owning_user").getUid());
		assertEquals("GRP_M005", store.find("REV_J_frame").getReferenceProperty("owning_group").getUid());
	}

	@Test
	void nothingSelectedIsReported() throws Exception {
		Ui.site(dir, "areaJ.json");
		int before = MessageBox.posted().size();
		Ui.run(COMMAND, "");
		assertNull(Ui.showing(ChangeOwnershipTestDialog.class));
		assertTrue(MessageBox.posted().get(before).contains("请选择要更改所有权的对象"));
	}
}
