package com.ixvedex.chint.sap2.projectTest;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Optional;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixvedex.chint.sap2.report.CheckBOMDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import testutil.Ui;

/** CheckBOMCommand on a revision: the feeding check lists BOM lines without a process code and writes its log. */
public class CheckBOMCommandTest {
	static final String COMMAND = "com.ixvedex.chint.sap2.projectTest.CheckBOMCommand";
	@TempDir
	File dir;
	/**
	 * Set only by tests that find the log path, so that cleanUp deletes that file.
	 */
	File log;
	/**
	 * The check's log goes to %TEMP%/TC传SAP日志 (TXTUtil.createTxt), which makes only the last folder. Without TEMP
	 * (a Windows variable) that is null/TC传SAP日志 in the working folder, so its parent is made here.
	 */
	File temp = new File(String.valueOf(System.getenv("TEMP")));
	/**
	 * True only when this test made the TEMP folder itself, so cleanUp removes only what it made.
	 */
	boolean madeTemp;

	@BeforeEach
	void logFolder() {
		// mkdir returns false when the folder already exists, and an existing TEMP folder is then
		// left in place.
		madeTemp = temp.mkdir();
	}

	@AfterEach
	void cleanUp() {
		Ui.closeAll();
		if (log != null) {
			log.delete();
		}
		if (madeTemp) {
			new File(temp, "TC传SAP日志").delete();
			temp.delete();
		}
	}

	/**
	 * Returns the first posted message that starts with start, waiting up to 10 s; empty if none
	 * comes. An empty start matches any message.
	 */
	private static Optional<String> posted(String start) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			Optional<String> m = MessageBox.posted().stream().filter(s -> s.startsWith(start)).findFirst();
			if (m.isPresent()) {
				return m;
			}
			Thread.sleep(100);
		}
		return Optional.empty();
	}

	@Test
	void feedingCheckListsLinesWithoutProcessCode() throws Exception {
		Ui.site(dir, "areaE.json", "REV_KYN28_A");
		Ui.run(COMMAND, "");
		CheckBOMDialog dialog = (CheckBOMDialog) Ui.window(CheckBOMDialog.class);
		Ui.click(dialog.getContentPane(), "投料检查");
		String message = posted("BOM异常提示: ").orElseThrow();
		assertTrue(message.contains("2000100002-VS1-12 真空断路器(父项:2000100001-KYN28A-12 开关柜):BOM行缺少投料信息"), message);
		assertTrue(message.contains("2000100003-LZZBJ9-10 电流互感器(父项:2000100001-KYN28A-12 开关柜):BOM行缺少投料信息"), message);
		// The path runs from after the five characters of 日志位置： to the first line break. The log
		// is read as GBK.
		log = new File(message.substring(message.indexOf("日志位置：") + 5, message.indexOf("\n")));
		assertTrue(Files.readString(log.toPath(), java.nio.charset.Charset.forName("GBK")).contains("VS1-12 真空断路器:工序编码[]"));
	}

	@Test
	void rawMaterialCheckNeedsGroupConfiguration() throws Exception {
		Ui.site(dir, "areaE.json", "REV_KYN28_A");
		Ui.run(COMMAND, "");
		CheckBOMDialog dialog = (CheckBOMDialog) Ui.window(CheckBOMDialog.class);
		Ui.click(dialog.getContentPane(), "原材料检查");
		assertTrue(MessageBox.posted().contains("提示: 当前组未配置原材料库,请检查首选项CHINT_ORG_TechnologyClassification"));
	}

	/** Group M006 has no raw-material configuration here; its material check needs none and still tells its result. */
	@Test
	void materialCheckOfM006RunsWithoutGroupConfiguration() throws Exception {
		Store store = Ui.site(dir, "areaE.json", "REV_KYN28_A");
		TCComponent group = store.create("Group");
		group.props().put("name", "M006");
		store.section("login").put("group", group.getUid());
		Ui.run(COMMAND, "");
		CheckBOMDialog dialog = (CheckBOMDialog) Ui.window(CheckBOMDialog.class);
		// Earlier messages are dropped so that posted("") can only find the one this check posts.
		MessageBox.posted().clear();
		Ui.click(dialog.getContentPane(), "物料检查");
		String message = posted("").orElseThrow();
		assertTrue(message.contains("日志位置："), message);
		// The path is cut at a line break or at the end of the message, whichever comes first.
		log = new File(message.substring(message.indexOf("日志位置：") + 5).split("\n")[0]);
	}
}
