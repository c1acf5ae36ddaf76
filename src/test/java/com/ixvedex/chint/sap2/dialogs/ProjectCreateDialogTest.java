package com.ixvedex.chint.sap2.dialogs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.teamcenter.rac.kernel.TCComponent;

import hoststub.HostMain;
import hoststub.Store;

/** The first job: ProjectCreateCommand on a selected folder, run the way the host runs it. */
public class ProjectCreateDialogTest {
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		for (Window w : Window.getWindows()) {
			w.dispose();
		}
	}

	static <T extends Component> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				found.addAll(find((Container) child, type));
			}
		}
		return found;
	}

	static ProjectCreateDialog openDialog() {
		for (Window w : Window.getWindows()) {
			if (w instanceof ProjectCreateDialog && w.isVisible()) {
				return (ProjectCreateDialog) w;
			}
		}
		return null;
	}

	File data() throws Exception {
		File f = new File(dir, "demo.json");
		Files.copy(new File("stubs/data/demo.json").toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return f;
	}

	@Test
	void createsContractProjectFoldersAndPartInSelectedFolder() throws Exception {
		File data = data();
		Store store = HostMain.start(data, new String[] { "FLD_projects" });
		HostMain.run("com.ixvedex.chint.sap2.commands.ProjectCreateCommand", "");
		ProjectCreateDialog dialog = openDialog();
		JTable table = find(dialog.getContentPane(), JTable.class).get(0);
		String[] row = { null, "某变电站合同", "HT2026-88", "某变电站项目", "P2026088", "李强", "执行中", "2026-12-30", "2026-12-01",
				"N001", "网络一", "A01", "活动一", "2000100099", "KYN28 开关柜", "3" };
		SwingUtilities.invokeAndWait(() -> {
			DefaultTableModel model = (DefaultTableModel) table.getModel();
			for (int j = 1; j < row.length; j++) {
				model.setValueAt(row[j], 0, j);
			}
			for (JButton b : find(dialog.getContentPane(), JButton.class)) {
				if ("确定".equals(b.getText())) {
					b.doClick();
				}
			}
		});
		store.save();

		Store saved = Store.load(data);
		TCComponent folder = saved.find("FLD_projects");
		TCComponent contract = folder.components("contents").get(1);
		assertEquals("ZT2_ProjectCon", contract.getType());
		assertEquals("HT2026-88", contract.getProperty("zt2_ContractNo"));
		TCComponent project = contract.components("IMAN_reference").get(0);
		assertEquals("P2026088", project.getProperty("zt2_ProjectNo"));
		// columns 11 and 12 are stored as the project item's contract number and name
		assertEquals("A01", project.getProperty("zt2_ContractNo"));
		List<TCComponent> folders = project.components("IMAN_reference");
		assertEquals(2, folders.size());
		assertEquals("01项目启动", folders.get(0).getProperty("object_name"));
		TCComponent productFolder = folders.get(0).components("contents").get(1);
		assertEquals("产成品", productFolder.getProperty("object_name"));
		TCComponent part = productFolder.components("contents").get(0);
		assertEquals("Part", part.getType());
		assertEquals("2000100099", part.getProperty("zt2_MaterialNo"));
		assertTrue(saved.find("FLD_tpl_product").components("contents").isEmpty(), "the template stays as it was");
	}

	@Test
	void templatePreferenceThatIsNoFolderShowsNoDialog() throws Exception {
		Store store = HostMain.start(data(), new String[] { "FLD_projects" });
		store.setPreference("RT_Project_templete", new String[] { "ITM_KYN28" });
		HostMain.run("com.ixvedex.chint.sap2.commands.ProjectCreateCommand", "");
		assertNull(openDialog());
	}
}
