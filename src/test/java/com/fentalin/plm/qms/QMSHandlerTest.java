package com.fentalin.plm.qms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.ResultSet;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.TableView;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ixvedex.chint.sap2.util.SqlUtil;

import hoststub.Store;
import testutil.Ui;

/** QMSHandler: 质量检验项维护 lists the group's QMS inspection items and saves the PLM side of the ticked ones. */
public class QMSHandlerTest {
	/**
	 * Per-test directory; the stub database is created under it, so every test starts from the
	 * rows of stubs/data/tcdb.sql.
	 */
	@TempDir
	File dir;
	/**
	 * Set by open() as soon as the frame is looked up; closeWindows only calls into JavaFX when
	 * this is true.
	 */
	boolean shown;

	@AfterEach
	void closeWindows() throws Exception {
		// only when a window came up: JavaFX may not have started otherwise
		if (shown) {
			fx(() -> {
				// Copied to an array first because closing a Stage removes it from the live window
				// list being walked.
				for (javafx.stage.Window w : javafx.stage.Window.getWindows().toArray(new javafx.stage.Window[0])) {
					if (w instanceof Stage) {
						((Stage) w).close();
					}
				}
				return null;
			});
		}
		Ui.closeAll();
		System.clearProperty("db.stub.dir");
	}

	/**
	 * Runs c on the JavaFX thread and waits for its result; after 10 s this throws instead of
	 * hanging, and an exception thrown by c comes back wrapped in an ExecutionException.
	 */
	static <T> T fx(Callable<T> c) throws Exception {
		FutureTask<T> task = new FutureTask<T>(c);
		Platform.runLater(task);
		return task.get(10, TimeUnit.SECONDS);
	}

	/** The header of the alert showing now, waiting up to 10 s for one. */
	static String alert() throws Exception {
		// 100 tries of 100 ms each; returns null if no dialog is showing by then.
		for (int i = 0; i < 100; i++) {
			String text = fx(() -> {
				// With several dialogs showing, the first one in the window list wins.
				for (javafx.stage.Window w : javafx.stage.Window.getWindows()) {
					if (w.isShowing() && w.getScene() != null && w.getScene().getRoot() instanceof DialogPane) {
						return ((DialogPane) w.getScene().getRoot()).getHeaderText();
					}
				}
				return null;
			});
			if (text != null) {
				return text;
			}
			Thread.sleep(100);
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private TableView<QMSBean> open(Store store) throws Exception {
		// a database of this test's own: the inspection item 9101 of stubs/data/tcdb.sql, no PLM code handed out yet
		System.setProperty("db.stub.dir", new File(dir, "db").getPath());
		// The db.stub.dir property is set before the connection is made, so this test's database
		// is the one used.
		SqlUtil.freeAll();
		SqlUtil.SRMGetTCDataConnection(store.preference("CHINT_SRM_SQL_CONNECT"));
		// the handler reads nothing from its event; HostMain's SWT shell would keep JavaFX from starting (see README)
		new QMSHandler().execute(null);
		QMSFrame frame = (QMSFrame) Ui.window(QMSFrame.class);
		// Set before the lookups below, which throw if the frame never showed, so the teardown
		// still closes what did come up.
		shown = frame != null;
		JFXPanel panel = Ui.find(frame.getContentPane(), JFXPanel.class).get(0);
		TableView<QMSBean> table = (TableView<QMSBean>) fx(() -> panel.getScene().lookup("#table"));
		// The rows may arrive after the frame shows; this returns even with an empty table, and
		// the caller then fails at get(0).
		for (int i = 0; i < 100 && fx(() -> table.getItems().size()) == 0; i++) {
			Thread.sleep(100);
		}
		return table;
	}

	/** Ticks the first row and sets its value type and designation; 保存 (#bc) is pressed in a later FX turn, so its alert does not block this call. */
	private static void saveFirstRow(TableView<QMSBean> table, JFXPanel panel, String valueType, String designation) throws Exception {
		fx(() -> {
			QMSBean bean = table.getItems().get(0);
			bean.getCheckBox().setSelected(true);
			bean.getPlmvaluetype().setValue(valueType);
			bean.getPlmdesignation().setText(designation);
			Platform.runLater(() -> ((Button) panel.getScene().lookup("#bc")).fire());
			return null;
		});
	}

	@Test
	void savesValueTypeDesignationAndNewPlmCode() throws Exception {
		Store store = Ui.site(dir, "areaH.json");
		TableView<QMSBean> table = open(store);
		JFXPanel panel = Ui.find(Ui.showing(QMSFrame.class), JFXPanel.class).get(0);
		saveFirstRow(table, panel, "参数化", "Ue");
		assertEquals("项目保存完成！", alert());
		// 9101 is the one inspection item; the first code handed out is QJ0001.
		ResultSet rs = SqlUtil.read("select \"plmvaluetype\",\"plmdesignation\",\"plminspectioncode\" from CHINT_QMS_INSPECIFICATION_CODE_RULE where \"code\" = ?", 9101);
		assertTrue(rs.next());
		assertEquals("参数化", rs.getString(1));
		assertEquals("Ue", rs.getString(2));
		assertEquals("QJ0001", rs.getString(3));
	}

	@Test
	void secondSaveKeepsTheCodeHandedOut() throws Exception {
		Store store = Ui.site(dir, "areaH.json");
		TableView<QMSBean> table = open(store);
		JFXPanel panel = Ui.find(Ui.showing(QMSFrame.class), JFXPanel.class).get(0);
		// Both saves go through the same row; a second code would replace QJ0001.
		for (int save = 0; save < 2; save++) {
			saveFirstRow(table, panel, "参数化", "Ue");
			assertEquals("项目保存完成！", alert());
			fx(() -> {
				// OK closes the alert before the next save, so alert() does not read the previous
				// header again.
				for (javafx.stage.Window w : javafx.stage.Window.getWindows().toArray(new javafx.stage.Window[0])) {
					if (w.isShowing() && w.getScene() != null && w.getScene().getRoot() instanceof DialogPane) {
						((Button) ((DialogPane) w.getScene().getRoot()).lookupButton(ButtonType.OK)).fire();
					}
				}
				return null;
			});
		}
		ResultSet rs = SqlUtil.read("select \"plminspectioncode\" from CHINT_QMS_INSPECIFICATION_CODE_RULE where \"code\" = ?", 9101);
		assertTrue(rs.next());
		assertEquals("QJ0001", rs.getString(1));
	}

	@Test
	void parameterTypeWithoutDesignationIsRefused() throws Exception {
		Store store = Ui.site(dir, "areaH.json");
		TableView<QMSBean> table = open(store);
		JFXPanel panel = Ui.find(Ui.showing(QMSFrame.class), JFXPanel.class).get(0);
		// The value type is 参数化 but no designation is typed, which the save refuses for row 1.
		fx(() -> {
			QMSBean bean = table.getItems().get(0);
			bean.getCheckBox().setSelected(true);
			bean.getPlmvaluetype().setValue("参数化");
			Platform.runLater(() -> ((Button) panel.getScene().lookup("#bc")).fire());
			return null;
		});
		assertEquals("第1行的参数代号不能为空!", alert());
	}
}
