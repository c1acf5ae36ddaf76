/*
 * Runs report jobs that save their workbook as a dataset in a project folder, then reads the file
 * back. The TEMP folder is created before each test when it is missing, and afterwards it is
 * deleted only if that test created it, so an existing temp folder stays. lastDataset takes the
 * newest entry of a folder's contents and copies its file into dir. posted checks message endings,
 * which is how the refusal texts are found.
 */
package com.ixvedex.chint.sap2.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.Ui;
import testutil.Xlsx;

/** Project report jobs that write their workbook into the project's folders (TEMP is the host's temp folder). */
public class ReportExportTest {
	@TempDir
	File dir;
	/** Without TEMP (a Windows variable) the jobs write under null/ in the working folder, so it is made here. */
	File temp = new File(String.valueOf(System.getenv("TEMP")));
	/**
	 * True only when this test created the temp folder, which limits the cleanup to such folders.
	 */
	boolean madeTemp;

	@BeforeEach
	void tempFolder() {
		// mkdir returns false when the folder already exists or cannot be made, so neither case is
		// later deleted.
		madeTemp = temp.mkdir();
	}

	@AfterEach
	void closeWindows() throws Exception {
		Ui.closeAll();
		if (madeTemp) {
			try (Stream<Path> files = Files.walk(temp.toPath())) {
				// Reverse path order deletes files before their folders, because a folder must be
				// empty before it can be deleted.
				files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
	}

	/** Whether a message ending with this text was posted. */
	static boolean posted(String text) {
		return MessageBox.posted().stream().anyMatch(m -> m.endsWith(text));
	}

	/** The last dataset in the folder, its file fetched into dir. */
	private File lastDataset(Store store, String folder) throws Exception {
		List<TCComponent> contents = store.find(folder).components("contents");
		// The job appends its dataset, so the last entry of contents is the one just written.
		TCComponentDataset ds = (TCComponentDataset) contents.get(contents.size() - 1);
		return ds.getFiles("", dir.getPath())[0];
	}

	@Test
	void generalExportListsTheFolderDrawingsWithTheirWeights() throws Exception {
		Store store = Ui.site(dir, "areaI.json", "FLD_I_tyj");
		Ui.run("com.ixvedex.chint.sap2.commands.GeneralExportCommand", "");
		File xlsx = lastDataset(store, "FLD_I_tyj");
		assertEquals("变压器通用件.xlsx", xlsx.getName());
		List<List<String>> rows = Xlsx.rows(xlsx, 0);
		assertEquals(3, rows.size(), "header + the two drawings; the part is left out");
		assertEquals(Arrays.asList("BT-0001", "油箱盖板", "12", "Q235B", "δ=10", "自制"), rows.get(1));
		assertEquals(Arrays.asList("BT-0002", "散热片支架", "1.235", "Q345", "L50×5", "外协"), rows.get(2));
	}

	@Test
	void generalExportOnAnItemAsksForAFolder() throws Exception {
		Ui.site(dir, "areaI.json", "ITM_I_t1");
		Ui.run("com.ixvedex.chint.sap2.commands.GeneralExportCommand", "");
		assertTrue(posted("请选择文件夹执行"));
	}

	@Test
	void eeDrawingListsTheProjectDrawingsInItsDrawingFolder() throws Exception {
		Store store = Ui.site(dir, "areaI.json", "ITM_I_prj");
		Ui.run("com.ixvedex.chint.sap2.commands.ExportCommand", "EEDrawing");
		File xlsx = lastDataset(store, "FLD_I_dwg");
		assertEquals("P2026101高开工程图纸报表.xlsx", xlsx.getName());
		List<List<String>> rows = Xlsx.rows(xlsx, 0);
		assertEquals(7, rows.size(), "header + the six drawings whose number holds the project code");
		assertEquals(Arrays.asList("G2026101-00", "进线柜总装", "自制", "张伟", "", ""), rows.get(1));
		assertEquals(Arrays.asList("G2026101-01", "进线柜柜体", "自制", "张伟", "喷塑", "2026-11-20 10:00:00"), rows.get(2));
	}

	@Test
	void exportOnAFolderAsksForAProject() throws Exception {
		Ui.site(dir, "areaI.json", "FLD_I_tyj");
		Ui.run("com.ixvedex.chint.sap2.commands.ExportCommand", "EEDrawing");
		assertTrue(posted("请选择项目对象"));
	}
}
