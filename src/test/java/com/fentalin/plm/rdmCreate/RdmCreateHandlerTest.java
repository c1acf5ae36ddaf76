/*
 * Drives the RDM project handler end to end against a local store, a database folder of each
 * test's own and an HTTP endpoint that writes each request it receives into a folder. site() logs
 * in as the project-management group and points the status preference at that endpoint.
 * queryAndTick then opens the frame, searches one order number through the JavaFX scene and ticks
 * the single row. The tests press a button, wait for the dialog header through alert(), and check
 * the status column and the recorded JSON request. Every JavaFX access goes through fx(), and
 * closeWindows stops the endpoint and closes the Swing windows and the JavaFX stages after each
 * test.
 */
package com.fentalin.plm.rdmCreate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.DialogPane;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;

import hoststub.Store;
import sapstub.RdmStatusEndpoint;
import testutil.Ui;

/** RdmCreateHandler: 创建RDM研发项目 lists the RDM projects pushed to PLM and closes the ticked ones. */
public class RdmCreateHandlerTest {
	/**
	 * A fresh folder per test that holds the store, the database folder and the recorded requests.
	 */
	@TempDir
	File dir;
	/**
	 * Set only by queryAndTick, so a test that never opens the frame, such as otherGroupIsRefused,
	 * skips the JavaFX teardown.
	 */
	boolean shown;
	/**
	 * Started by site(), so it stays null in tests that never call site(); hence the null check in
	 * teardown.
	 */
	RdmStatusEndpoint rdm;
	/**
	 * The folder named in the rdm.stub.dir property; the tests expect one file in it per status
	 * report.
	 */
	File records;

	@AfterEach
	void closeWindows() throws Exception {
		// The endpoint is stopped first and independently of whether any window ever opened.
		if (rdm != null) {
			rdm.stop();
		}
		// the frame first: closing the alert first lets the controller dispose the frame on the JavaFX thread
		Ui.closeAll();
		// only when a window came up: JavaFX may not have started otherwise
		if (shown) {
			fx(() -> {
				// The windows are copied into an array first because closing a Stage removes it
				// from the live list that getWindows returns, which would otherwise change under
				// the loop.
				for (javafx.stage.Window w : javafx.stage.Window.getWindows().toArray(new javafx.stage.Window[0])) {
					if (w instanceof Stage) {
						((Stage) w).close();
					}
				}
				return null;
			});
		}
		// Cleared so that a later test in the same JVM does not open its connection in this test's
		// database folder.
		System.clearProperty("db.stub.dir");
	}

	/**
	 * Runs the callable on the JavaFX thread and blocks the caller for at most 10 seconds; a slow
	 * or unstarted FX thread ends in a TimeoutException, and an exception thrown by the callable
	 * comes back wrapped in an ExecutionException.
	 */
	static <T> T fx(Callable<T> c) throws Exception {
		FutureTask<T> task = new FutureTask<T>(c);
		Platform.runLater(task);
		return task.get(10, TimeUnit.SECONDS);
	}

	/**
	 * Polls up to 100 times, 100 ms apart (about 10 seconds), for a showing window whose scene
	 * root is a DialogPane, and returns its header text, or null if none appears; each probe runs
	 * on the FX thread through fx().
	 */
	static String alert() throws Exception {
		for (int i = 0; i < 100; i++) {
			String text = fx(() -> {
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

	/** The RDM folder as a project administrator sees it, with the RDM stand-in recording into {@link #records}. */
	Store site() throws Exception {
		Store store = Ui.site(dir, "areaH.json", "FLD_rdm");
		// Without this group the handler refuses to run, as otherGroupIsRefused shows.
		store.section("login").put("group", "GRP_PA");
		// The handler reports status changes to the URL stored in this preference.
		rdm = RdmStatusEndpoint.start(0);
		store.setPreference("CHINT_RDM_PROJECT_STATUS", new String[] { rdm.url() });
		records = new File(dir, "rdm-stub");
		System.setProperty("rdm.stub.dir", records.getPath());
		// a database of this test's own: the RDM orders of stubs/data/tcdb.sql
		System.setProperty("db.stub.dir", new File(dir, "db").getPath());
		// Drops the cached connections so that the next one opens in the new db.stub.dir instead
		// of reusing an earlier folder.
		SqlUtil.freeAll();
		SqlUtil.SRMGetTCDataConnection(store.preference("CHINT_SRM_SQL_CONNECT"));
		return store;
	}

	/** Opens the frame, queries the order number and ticks the one row found. */
	@SuppressWarnings("unchecked")
	Scene queryAndTick(String orderNumber) throws Exception {
		new RdmCreateHandler().execute(null);
		RdmCreateFrame frame = (RdmCreateFrame) Ui.window(RdmCreateFrame.class);
		// Recorded before the frame is dereferenced, so if no frame came up the
		// NullPointerException below happens with shown still false and teardown skips JavaFX.
		shown = frame != null;
		Scene scene = Ui.find(frame.getContentPane(), JFXPanel.class).get(0).getScene();
		TableView<RdmCreateBean> table = (TableView<RdmCreateBean>) fx(() -> scene.lookup("#table"));
		// Fills the order field and fires the query in one FX task; the row count is read in a
		// later task on the same thread, after the fire has returned.
		fx(() -> {
			((TextField) scene.lookup("#f0")).setText(orderNumber);
			((Button) scene.lookup("#cxButton")).fire();
			return null;
		});
		// The order number must match exactly one record, otherwise the tick below has no single
		// target.
		assertEquals(1, (int) fx(() -> table.getItems().size()));
		fx(() -> {
			// The ticked checkbox of the row's bean is what the close and create buttons act on.
			table.getItems().get(0).getCheckBox().setSelected(true);
			return null;
		});
		return scene;
	}

	/**
	 * Fires in a nested runLater, so press returns at once even when the button's handler blocks
	 * the FX thread, for example with a modal alert that alert() then polls for.
	 */
	static void press(Scene scene, String button) throws Exception {
		fx(() -> {
			Platform.runLater(() -> ((Button) scene.lookup("#" + button)).fire());
			return null;
		});
	}

	@Test
	void closesTheTickedProjectAndReportsItToRdm() throws Exception {
		site();

		// the handler reads nothing from its event; HostMain's SWT shell would keep JavaFX from starting (see README)
		press(queryAndTick("RD2026-H01"), "gbxmButton");
		// The close path ends in a completion alert before its effects are checked.
		assertEquals("项目关闭完成！", alert());

		// The close path writes its new status into the project row keyed by the order number.
		ResultSet rs = SqlUtil.read("select \"status\" from CHINT_RDM_PROJECT where \"ordernumber\" = ?", "RD2026-H01");
		assertTrue(rs.next());
		assertEquals("已关闭", rs.getString(1));
		// Exactly one report is expected, and its request carries the RDM project code from the
		// row rather than the order number.
		File[] sent = records.listFiles();
		assertEquals(1, sent.length);
		JSONObject request = JSON.parseObject(Files.readString(sent[0].toPath())).getJSONObject("request");
		assertEquals("RDM-2026-0815", request.getString("projectCode"));
		assertEquals("已关闭", request.getString("plmStatus"));
	}

	@Test
	void createsTheTickedProjectWithItsTeamAndReportsItToRdm() throws Exception {
		Store store = site();

		// The create path is fired with the cjButton instead of gbxmButton.
		press(queryAndTick("RD2026-H02"), "cjButton");
		String summary = alert();
		// The project id is the order number, a hyphen and the project name, here "RD2026-H02"
		// followed by "-12kV固体绝缘环网柜研发".
		assertTrue(summary.startsWith("项目已创建完成：内部订单号：RD2026-H02，项目ID为RD2026-H02-12kV固体绝缘环网柜研发"), summary);
		// A team member who could not be assigned is named in the summary instead of failing the
		// creation.
		assertTrue(summary.contains("人员未指派孙立"), summary);

		// The new project is reached through the first ZT2_SmartFolderRelation of the RDM folder.
		TCComponent project = store.find("FLD_rdm").components("ZT2_SmartFolderRelation").get(0);
		assertEquals("RD2026-H02-12kV固体绝缘环网柜研发", project.getProperty("project_id"));
		assertEquals("RDM-2026-0902", project.getProperty("zt2_rdmprojectno"));
		// Members are compared as an ordered list, so the order in which the handler adds group
		// members matters.
		assertEquals(List.of(store.find("GM_H_zhaomin_M005"), store.find("GM_H_zhangwei_PA"), store.find("GM_H_wangfang_PA")),
				project.components("project_members"));
		assertEquals(List.of(store.find("USR_wangfang")), project.components("project_team_administrators"));
		ResultSet rs = SqlUtil.read("select \"status\" from CHINT_RDM_PROJECT where \"ordernumber\" = ?", "RD2026-H02");
		assertTrue(rs.next());
		assertEquals("已创建", rs.getString(1));
		// Only the first recorded file is read, and it must carry the new project's RDM number.
		assertTrue(Files.readString(records.listFiles()[0].toPath()).contains("RDM-2026-0902"));
	}

	@Test
	void otherGroupIsRefused() throws Exception {
		// site() is not called, so the login keeps the area file's own group, no endpoint is
		// started and the handler refuses.
		Ui.site(dir, "areaH.json", "FLD_rdm");
		// Cleared so that the first message posted is this handler's.
		MessageBox.posted().clear();
		new RdmCreateHandler().execute(null);
		// Waits up to about 10 seconds for the refusal to be posted.
		for (int i = 0; i < 100 && MessageBox.posted().isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertEquals("提示: 请切换至项目管理组执行此功能。", MessageBox.posted().get(0));
	}
}
