package com.ixvedex.chint.sap2.test.download;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.kernel.TCComponentDataset;

import hoststub.Store;
import testutil.Ui;

/** 右键下载 (SWT handler): the drawings of a folder's revisions the user's role may fetch, each download logged. */
public class DownloadHandlersTest {
	static final String HANDLER = "com.ixvedex.chint.sap2.test.download.DownloadHandlers";
	@TempDir
	File dir;

	@AfterEach
	void close() {
		// Dropping the connection after each test makes the next one open in the database folder
		// then set.
		SqlUtil.freeAll();
		// the next tests use the usual database folder again
		System.clearProperty("db.stub.dir");
	}

	@Test
	void downloadsAllowedDrawingsOfFolderAndLogsThem() throws Exception {
		Store store = Ui.site(dir, "areaJ.json", "FLD_J_wx");
		System.setProperty("db.stub.dir", new File(dir, "db").getPath()); // restored after the test
		// Dropped so that the next connection opens in dir/db.
		SqlUtil.freeAll();
		File out = new File(dir, "out");
		out.mkdirs();
		List<String> messages = new ArrayList<String>();
		Display display = Display.getDefault();
		// SWT has one display per program, usable from the thread that made it only: a job run earlier in this program
		// that drew an SWT image in a Swing tree (proc_by.CreateProcBYDialog) made it on the Swing event thread
		assumeTrue(display.getThread() == Thread.currentThread(), "the SWT display belongs to " + display.getThread().getName());
		// [0] means 确定 was pressed on the download dialog, [1] means the handler has returned and
		// the timer stops, and [2] means the download dialog has been seen once.
		boolean[] pressed = { false, false, false };
		// Held in an array so that the lambda can post itself again.
		Runnable[] poll = new Runnable[1];
		// the SWT dialogs run their own loops on this thread: answer them from timers
		poll[0] = () -> {
			// the next look is set first: pressing 确定 runs the download and its message loop inside this one
			if (!pressed[1]) {
				display.timerExec(200, poll[0]);
			}
			for (Shell s : display.getShells()) {
				if (s.isDisposed() || !s.isVisible()) {
					continue;
				}
				if ("下载".equals(s.getText()) && !pressed[2]) {
					// seen once: it is pressed on the next look, when its open() has returned to its loop
					pressed[2] = true;
				} else if ("下载".equals(s.getText()) && !pressed[0]) {
					// Set before pressing, so that a later look does not press it again.
					pressed[0] = true;
					find(s, Text.class).get(0).setText(out.getPath());
					for (Button b : find(s, Button.class)) {
						if ("确定".equals(b.getText())) {
							b.notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
							// Ends this look after the press. Dialogs that came up during the
							// download are answered by later looks.
							return;
						}
					}
				} else if ("操作完成".equals(s.getText()) || "提示".equals(s.getText())) {
					for (Label l : find(s, Label.class)) {
						messages.add(l.getText());
					}
					// Closing the message ends its loop, and the handler goes on.
					s.close();
				}
			}
		};
		display.timerExec(200, poll[0]);
		// Returns only after the handler and all its dialogs are done; pressed[1] then stops the
		// timer.
		Ui.run(HANDLER, "-");
		pressed[1] = true;

		String[] files = out.list();
		Arrays.sort(files);
		// the drawing dataset gives its .dwg only; the process drawing is not open to the designer role
		assertArrayEquals(new String[] { "WX-LJT-0031_A_导轨支架.dwg", "WX-LJT-0031_A_导轨支架.pdf" }, files);
		assertTrue(String.join("\n", messages).contains("如下没有访问的权限"), messages.toString());

		// The log rows are read through the connection to the database named by the database_tc
		// preference.
		SqlUtil.getTCDataConnection(store.preference("database_tc"));
		ResultSet rs = SqlUtil.read("select CODE,COMPANYCODE,\"USER\",MESSAGE from WX_DATASET_DOWNLOAD order by CODE");
		List<String> rows = new ArrayList<String>();
		while (rs.next()) {
			rows.add(rs.getInt(1) + " " + rs.getString(2) + " " + rs.getString(3) + " " + rs.getString(4));
		}
		SqlUtil.free();
		// One row per downloaded file, the .dwg and the .pdf, numbered 1 and 2, both for drawing
		// WX-LJT-0031/A.
		assertEquals(Arrays.asList("1 B000 张伟 WX-LJT-0031/A", "2 B000 张伟 WX-LJT-0031/A"), rows);
	}

	@Test
	void fileWithoutSuffixIsDownloadedTwice() throws Exception {
		Store store = Ui.site(dir, "areaJ.json");
		store.find("FILE_J_wx_ljt_pdf").setProperty("original_file_name", "WX-LJT-0031");
		File out = new File(dir, "out");
		out.mkdirs();
		HandlerDownloadOperation op = new HandlerDownloadOperation(store.getSession(), out.getPath());
		TCComponentDataset dataset = (TCComponentDataset) store.find("DS_J_wx_ljt_pdf");
		// The same name is downloaded twice. The file has no suffix, and the second copy must get
		// (1) and leave the first in place.
		op.handlerDatasetDownload(dataset, op.path + "WX-LJT-0031_A_");
		op.handlerDatasetDownload(dataset, op.path + "WX-LJT-0031_A_");
		String[] files = out.list();
		Arrays.sort(files);
		assertArrayEquals(new String[] { "WX-LJT-0031_A_导轨支架", "WX-LJT-0031_A_导轨支架(1)" }, files);
	}

	/**
	 * Collects every control of type in c at any depth: each child comes before its own children.
	 */
	static <T extends Control> List<T> find(Composite c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Control child : c.getChildren()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Composite) {
				found.addAll(find((Composite) child, type));
			}
		}
		return found;
	}
}
