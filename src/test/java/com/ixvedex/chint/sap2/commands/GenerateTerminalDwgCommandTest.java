/*
 * These tests check terminal-drawing generation for a project. The dialog takes a drawing name and
 * an output folder, then writes the template drawing plus a .dwg.txt data file. The data file has
 * CRLF line endings, and <#-#> separates fields inside a line. Each part contributes one Title
 * line followed by its BOM lines. When the template picked in the combo box has a sheet size, the
 * data file starts with that size line.
 */
package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixvedex.chint.sap2.autoCAD.ExportDwgDialog;
import com.teamcenter.rac.util.MessageBox;

import testutil.Ui;

/**
 * 生成终端原理图: the template drawing and the data file the CAD side fills it from, for each electrical design part
 * of the project (opening the drawing in the CAD program is left to Windows).
 */
public class GenerateTerminalDwgCommandTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.commands.GenerateTerminalDwgCommand";
	@TempDir
	File dir;

	@AfterEach
	void closeWindows() {
		Ui.closeAll();
	}

	@Test
	void writesDrawingAndDataOfTheProjectParts() throws Exception {
		Ui.site(dir, "areaJ.json", "ITM_J_zy_proj");
		Ui.run(COMMAND, "");
		ExportDwgDialog dialog = (ExportDwgDialog) Ui.window(ExportDwgDialog.class);
		Ui.edt(() -> {
			Ui.find(dialog.getContentPane(), JTextField.class).get(0).setText("进线柜原理图");
			Ui.find(dialog.getContentPane(), JTextField.class).get(1).setText(dir.getPath());
		});
		// The button label has two spaces on each side, and the click must match it exactly,
		// spaces included.
		Ui.click(dialog.getContentPane(), "  开始生成  ");
		File txt = new File(dir, "进线柜原理图.dwg.txt");
		// The data file appearing is taken as the end of generation; the drawing is read
		// afterwards without a separate wait.
		for (int i = 0; i < 100 && !txt.exists(); i++) {
			Thread.sleep(100);
		}
		assertTrue(new String(Files.readAllBytes(new File(dir, "进线柜原理图.dwg").toPath()), StandardCharsets.UTF_8).startsWith("AC1027"));
		String[] lines = new String(Files.readAllBytes(txt.toPath()), StandardCharsets.UTF_8).split("\r\n");
		// Four lines: the Title of part 2000300001, its two BOM lines QF1 and KA1, then the Title
		// of part 2000300002.
		assertEquals(4, lines.length, String.join("\n", lines));
		assertTrue(lines[0].startsWith("Title<#-#>图样代号=2000300001"), lines[0]);
		assertTrue(lines[0].contains("<#-#>合同号=P2026021<#-#>项目名称=杭州某110kV变电站项目<#-#>出厂编号=26Z0210001~0003"), lines[0]);
		// A field for the page number and one for the page count (1 and 2) show that each part's
		// Title counts as its own page.
		assertTrue(lines[0].contains("<#-#>签字(标记6)=3<#-#>第几页=1<#-#>共几页=2"), lines[0]);
		assertEquals("BOM<#-#>序号=1<#-#>图样代号=QF1<#-#>图样名称=NXB-63 C16/2P<#-#>数量=1<#-#>备注=储能电源", lines[1]);
		assertTrue(lines[2].startsWith("BOM<#-#>序号=2<#-#>图样代号=KA1"), lines[2]);
		assertTrue(lines[3].startsWith("Title<#-#>图样代号=2000300002"), lines[3]);
	}

	/** A template with a sheet size in its preference entry (低压: DX=420;DY=297) puts it first in the data file. */
	@Test
	void sheetSizeOfTheTemplateLeadsTheData() throws Exception {
		Ui.site(dir, "areaJ.json", "ITM_J_zy_proj");
		Ui.run(COMMAND, "");
		ExportDwgDialog dialog = (ExportDwgDialog) Ui.window(ExportDwgDialog.class);
		Ui.edt(() -> {
			// The name is given already ending in .dwg, and the outputs are still 出线柜原理图.dwg and
			// 出线柜原理图.dwg.txt. So the extension is not doubled, while the first test's bare name
			// gets .dwg added.
			Ui.find(dialog.getContentPane(), JTextField.class).get(0).setText("出线柜原理图.dwg");
			Ui.find(dialog.getContentPane(), JTextField.class).get(1).setText(dir.getPath());
			// Index 1 is the template whose entry carries DX=420;DY=297.
			Ui.find(dialog.getContentPane(), JComboBox.class).get(0).setSelectedIndex(1);
		});
		Ui.click(dialog.getContentPane(), "  开始生成  ");
		File txt = new File(dir, "出线柜原理图.dwg.txt");
		// File.length() is 0 both for a file that does not exist yet and for one still empty, so
		// this loop waits for content.
		for (int i = 0; i < 100 && txt.length() == 0; i++) {
			Thread.sleep(100);
		}
		String[] lines = new String(Files.readAllBytes(txt.toPath()), StandardCharsets.UTF_8).split("\r\n");
		// The size line comes first, and every part line moves down by one.
		assertEquals("DX=420;DY=297", lines[0]);
		assertTrue(lines[1].startsWith("Title<#-#>图样代号=2000300001"), lines[1]);
		assertTrue(new File(dir, "出线柜原理图.dwg").isFile());
	}

	@Test
	void folderIsNoProject() throws Exception {
		Ui.site(dir, "areaJ.json", "FLD_J_zy_exec");
		int before = MessageBox.posted().size();
		Ui.run(COMMAND, "");
		assertNull(Ui.showing(ExportDwgDialog.class));
		assertTrue(MessageBox.posted().get(before).contains("请选择项目零组件进行操作"));
	}
}
