/*
 * Runs the model-spec command on drawing revisions of site areaC.json. The dialog shows one text
 * field for each key size of the selected material type, and 确定 writes zt2_Specifications and
 * zt2_DesignWeight onto the revision. The second test first adds a cable type to
 * CHINT_M008_MATERIAL, so its single size drives both values. The third shows that a target which
 * is not a drawing posts a warning and opens no dialog.
 */
package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import com.ixvedex.chint.sap2.material_spec.ModelSpecZYTest;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.StandInTest;
import testutil.Ui;

/** 填写型号规格: the drawing's specification and design weight from the raw material's key sizes (CHINT_M008_MATERIAL). */
public class ModelSpecZYCommandTest extends StandInTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.commands.ModelSpecZYCommand";

	/** Presses 确定, waits up to 10 s for the first message and checks that it reports success. */
	static void confirmAndExpectSuccess(ModelSpecZYTest dialog) throws Exception {
		// The list is cleared so that get(0) below is the first message caused by this press.
		MessageBox.posted().clear();
		Ui.click(dialog.getContentPane(), "确定");
		// Waits at most 100 × 100 ms, stopping at the first posted message.
		for (int i = 0; i < 100 && MessageBox.posted().isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertEquals(": 图纸型号规格设置成功", MessageBox.posted().get(0));
	}

	@Test
	void writesSpecificationAndWeightOfTheSheetOntoTheDrawing() throws Exception {
		Store store = Ui.site(dir, "areaC.json", "REV_D3D_side_A");

		Ui.run(COMMAND, "");
		ModelSpecZYTest dialog = (ModelSpecZYTest) Ui.window(ModelSpecZYTest.class);
		List<JTextField> sizes = Ui.find(dialog.getContentPane(), JTextField.class);
		assertEquals(3, sizes.size());
		Ui.edt(() -> {
			sizes.get(0).setText("2");
			sizes.get(1).setText("600");
			sizes.get(2).setText("1200");
		});
		confirmAndExpectSuccess(dialog);
		TCComponent rev = store.find("REV_D3D_side_A");
		assertEquals("δ2×600×1200", rev.getProperty("zt2_Specifications"));
		// The design weight must equal 11.3 within 1e-9.
		assertEquals(11.3, rev.getDoubleProperty("zt2_DesignWeight"), 1e-9);
	}

	@Test
	void weightOfAFormulaWithOneSizeAndNoProductIsThatSize() throws Exception {
		Store store = Ui.site(dir, "areaC.json", "REV_D3D_side_A");
		SqlUtil.getTCDataConnection(store.preference("database_tc"));
		// Adds type 电缆 with formula 长/1000, format L=长 and the single key 长. Tracing the input
		// 2500: the format gives L=2500, and the formula gives 2500/1000 = 2.5.
		SqlUtil.write("insert into CHINT_M008_MATERIAL (\"TYPE\", \"FORMULA\", \"FORMAT\", \"KEY\") values (?,?,?,?)", "电缆", "长/1000", "L=长", "长");
		// Releases the connection used for the insert before the command runs.
		SqlUtil.freeAll();

		Ui.run(COMMAND, "");
		ModelSpecZYTest dialog = (ModelSpecZYTest) Ui.window(ModelSpecZYTest.class);
		JRadioButton cable = Ui.find(dialog.getContentPane(), JRadioButton.class).stream().filter(b -> "电缆".equals(b.getText())).findFirst().get();
		Ui.edt(() -> cable.setSelected(true));
		List<JTextField> sizes = Ui.find(dialog.getContentPane(), JTextField.class);
		// The row has one key, so selecting 电缆 leaves exactly one size field.
		assertEquals(1, sizes.size());
		Ui.edt(() -> sizes.get(0).setText("2500"));
		confirmAndExpectSuccess(dialog);
		TCComponent rev = store.find("REV_D3D_side_A");
		assertEquals("L=2500", rev.getProperty("zt2_Specifications"));
		assertEquals(2.5, rev.getDoubleProperty("zt2_DesignWeight"), 1e-9);
	}

	@Test
	void aTargetThatIsNoDrawingOpensNothing() throws Exception {
		Ui.site(dir, "areaC.json", "REV_SP_vcb_A");
		MessageBox.posted().clear();
		Ui.run(COMMAND, "");
		assertEquals("警告: 请选择图纸/(图纸)BOMLine对象", MessageBox.posted().get(0));
		// Ui.showing returns null here, so no model-spec dialog was shown after the warning.
		assertNull(Ui.showing(ModelSpecZYTest.class));
	}
}
