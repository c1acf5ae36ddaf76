/*
 * Runs MEProcessMngCommand against a stubbed site. It checks that the style letter at the end of
 * the CHINT_ORG_TechnologyClassification entry picks the route dialog, and that style B's
 * auto-create gives the door drawing the route of its standard drawing. It also checks that an
 * entry with no style brings up a request to configure one.
 */
package com.fentalin.plm.modules.custom.meprocessmng;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import com.ixvedex.chint.sap2.commands.CreateProcesssCommandTest;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.Ui;

/** MEProcessMngCommand: the login group's form style (A, B, C) picks the route dialog. */
public class MEProcessMngCommandTest {
	static final String COMMAND = "com.fentalin.plm.modules.custom.meprocessmng.MEProcessMngCommand";
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	@ParameterizedTest
	@CsvSource({ "A, proc_xb.CreateProcXBDialog", "B, proc_zy.CreateProcZYDialog", "C, proc_dyccFolder.CreateProcDYCCFolderDialog" })
	void styleOfTheGroupPicksTheDialog(String style, String dialog) throws Exception {
		Store store = Ui.site(dir, "areaD.json", "REV_CAB1");
		// The text after the entry's last colon is the style, and only that letter differs between
		// the three cases.
		store.setPreference("CHINT_ORG_TechnologyClassification", new String[] { "M005:ICM060101;ICM060102;ICM0801:" + style });
		Ui.run(COMMAND, "");
		assertTrue(CreateProcesssCommandTest.loaded("com.ixvedex.chint.sap2." + dialog).isShowing());
	}

	/** Style B opens the medium-voltage dialog for the group, whose auto-create gives the door its standard drawing's route. */
	@Test
	void styleBCreatesTheRouteFromTheStandardDrawingsProcess() throws Exception {
		Store store = Ui.site(dir, "areaD.json", "REV_CAB1");
		store.setPreference("CHINT_ORG_TechnologyClassification", new String[] { "M005:ICM060101;ICM060102;ICM0801:B" });
		// Earlier messages are cleared so that the wait below sees only this run's completion
		// message.
		MessageBox.posted().clear();
		Ui.run(COMMAND, "");
		Window dialog = CreateProcesssCommandTest.loaded("com.ixvedex.chint.sap2.proc_zy.CreateProcZYDialog");
		CreateProcesssCommandTest.clickWhenReady(dialog, "自动创建工艺");
		// Polls for up to about 10 s, 100 steps of 100 ms, for the completion message before the
		// relation is read.
		for (int i = 0; i < 100 && MessageBox.posted().stream().noneMatch(m -> m.contains("工艺指派完成")); i++) {
			Thread.sleep(100);
		}
		// The route is the first MEProcessRevision that references the door drawing revision
		// through IMAN_METarget.
		TCComponent route = (TCComponent) store.find("REV_DWG_door1").whereReferencedByTypeRelation(new String[] { "MEProcessRevision" },
				new String[] { "IMAN_METarget" })[0].getComponent();
		assertEquals("KYN28 柜门加工工艺", route.getProperty("object_name"));
	}

	@Test
	void groupWithoutStyleIsAskedToConfigureIt() throws Exception {
		Store store = Ui.site(dir, "areaD.json", "REV_CAB1");
		// Without the trailing colon and letter the entry has no style, so the last posted message
		// asks for A, B or C.
		store.setPreference("CHINT_ORG_TechnologyClassification", new String[] { "M005:ICM060101;ICM060102;ICM0801" });
		Ui.run(COMMAND, "");
		List<String> p = MessageBox.posted();
		assertEquals(": 请配置当前界面或表单样式[A, B, C]", p.get(p.size() - 1));
	}
}
