/*
 * Runs a JavaFX screen inside a Swing frame that lists inspection-item rules from a database
 * table, lets permitted users tick rows, edit their value type, designation and sequence, and
 * write them back. initData reads the preferences, sets the admin and edit flags from the user id
 * and factory, builds the columns, then calls cx to load rows. cx builds a filtered SELECT from
 * the text fields and check boxes and fills the table with QMSBean rows. bcAction checks the
 * ticked rows, gives a new serial code to rows that have none by stepping the factory's stored
 * counter, updates each row and reloads through cx. Every query is preceded by
 * SqlUtil.SRMGetTCDataConnection(prefs), so initData must run first.
 */
package com.fentalin.plm.qms;

import com.fentalin.plm.rdmCreate.KFXPanel;
import com.fentalin.plm.rdmCreate.KFXPanelController;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.application.Platform;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.Pane;

public class QMSController extends KFXPanelController {
	private Connection conn;
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private String PlanTime;
	private String lineSeparator = System.lineSeparator();
	/**
	 * Connection preference values, passed to SqlUtil before every read or update; null until
	 * initData sets them.
	 */
	private String[] prefs = null;

	private double paneWidth, paneHight;

	/**
	 * Rows from the last non-empty cx query; a query with no rows leaves it unchanged.
	 */
	ObservableList<QMSBean> data = null;
	/**
	 * True only for the user id admin (any case); lets cx drop the factory filter and show every
	 * factory.
	 */
	boolean isAdmin = false;
	/**
	 * True for admin or for users listed under this factory in the code-rule preference; when
	 * false, the save button is hidden, the editable columns are locked, and each QMSBean gets the
	 * flag.
	 */
	boolean isEdit = false;
	/**
	 * Group id of the session user, used as the factory key for the query filter, preference
	 * matching and the serial counter row.
	 */
	String factory = "";

	@FXML
	private Button bc;
	@FXML
	private ScrollPane scroll;
	@FXML
	private TextField f1;
	@FXML
	private TextField f2;
	@FXML
	private TextField f3;
	
	@FXML
	private CheckBox c1;
	@FXML
	private CheckBox c2;
	@FXML
	private CheckBox c3;
	
	@FXML
	private Pane pane1;
	@FXML
	private Button cx;
	@FXML
	private Button cz;
	@FXML
	private Pane pane;
	@FXML
	private TableView<QMSBean> table;

	private QMSFrame frame;

	protected AbstractAIFApplication app;
	private TCSession session;

	@Override
	public void initData(KFXPanel panel) throws Exception {
		app = AIFUtility.getCurrentApplication();
		session = (TCSession) app.getSession();
		// 设置连接的通用账号
		prefs = session.getPreferenceService().getStringValues("CHINT_SRM_SQL_CONNECT");

		f1.setPrefSize(180, 28);
		f2.setPrefSize(180, 28);
		f3.setPrefSize(180, 28);

		System.out.println("===============开始连接tc数据库===============");
		// The parent dialog must be a QMSFrame, or this cast throws ClassCastException.
		frame = (QMSFrame) panel.getParentDialog();

		addWindListener(frame);
		
		// 行点击事件
		table.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
			if (newValue != null) {
				// 获取行点击的索引
				int index = table.getSelectionModel().getSelectedIndex();
				System.out.println("Selected row at index: " + index);

				// 获取选中的行对象
				QMSBean item = table.getItems().get(index);
				System.out.println("===================================================="+item.getQmsinspectioncode());
			}
		});
		
		factory = SAPUtil.getGroupID(session);
		// Each entry is expected as factory:users; an entry with no colon makes split[1] throw
		// ArrayIndexOutOfBoundsException.
		String[] pref = session.getPreferenceService().getStringValues("CHINT_QMS_INSPECIFICATION_CODE_RULE");// 工厂:账号
		String userId = session.getUser().getUserId();
		if (userId.equalsIgnoreCase("admin")) {
			isAdmin = true;
			isEdit = true;
		}
		for (int z = 0; z < pref.length; z++) {
			String[] split = pref[z].split(":");
			if (split[0].equalsIgnoreCase(factory)) {
				// A substring test on the whole user list, not an exact match on one listed id.
				if (split[1].contains(userId)) {
					isEdit = true;
				}
			}
		}

		if (!isEdit) {
			bc.setVisible(false);
		}
		
		table.setEditable(true);

		// 设置最大化
		frame.setMaximumSize(frame.getMaximumSize());
		System.out.println("frame==>" + frame);

		// 增加复选框

		TableColumn checkboxColumn = new TableColumn("");
		checkboxColumn.setCellValueFactory(new PropertyValueFactory<>("checkBox"));
		checkboxColumn.prefWidthProperty().bind(table.widthProperty().multiply(0.03));
		
		TableColumn<QMSBean, String> tc1 = new TableColumn<QMSBean, String>("序号");
		tc1.setCellValueFactory(new PropertyValueFactory<QMSBean, String>("xh"));
		tc1.prefWidthProperty().bind(table.widthProperty().multiply(0.03));
		
		TableColumn<QMSBean, String> tc2 = new TableColumn<QMSBean, String>("检验项编码");
		tc2.setCellValueFactory(new PropertyValueFactory<QMSBean, String>("qmsinspectioncode"));
		tc2.prefWidthProperty().bind(table.widthProperty().multiply(0.1));

		TableColumn<QMSBean, String> tc3 = new TableColumn<QMSBean, String>("检验项名称");
		tc3.setCellValueFactory(new PropertyValueFactory<QMSBean, String>("qmsinspectionname"));
		tc3.prefWidthProperty().bind(table.widthProperty().multiply(0.1));

		TableColumn<QMSBean, String> tc4 = new TableColumn<QMSBean, String>("上级检验项");
		tc4.setCellValueFactory(new PropertyValueFactory<QMSBean, String>("qmssuperiorinspectionname"));
		tc4.prefWidthProperty().bind(table.widthProperty().multiply(0.1));

		TableColumn<QMSBean, String> tc5 = new TableColumn<QMSBean, String>("检验方案名称");
		tc5.setCellValueFactory(new PropertyValueFactory<QMSBean, String>("qmsinspectionschemename"));
		tc5.prefWidthProperty().bind(table.widthProperty().multiply(0.1));

		TableColumn<QMSBean, String> tc6 = new TableColumn<QMSBean, String>("QMS推送人员");
		tc6.setCellValueFactory(new PropertyValueFactory<QMSBean, String>("qmspushuser"));
		tc6.prefWidthProperty().bind(table.widthProperty().multiply(0.06));

		// The cell value is the bean's own ComboBox, so the control sits in the cell and bcAction
		// reads the user's choice straight from it.
		TableColumn<QMSBean, ComboBox<String>> tc7 = new TableColumn<QMSBean, ComboBox<String>>("取值类型");
		tc7.setCellValueFactory(new PropertyValueFactory<QMSBean, ComboBox<String>>("plmvaluetype"));
		tc7.prefWidthProperty().bind(table.widthProperty().multiply(0.17));

		TableColumn<QMSBean, String> tc8 = new TableColumn<QMSBean, String>("PLM检验项编码");
		tc8.setCellValueFactory(new PropertyValueFactory<QMSBean, String>("plminspectioncode"));
		tc8.prefWidthProperty().bind(table.widthProperty().multiply(0.1));

		TableColumn<QMSBean, TextField> tc9 = new TableColumn<QMSBean, TextField>("参数代号");
		tc9.setCellValueFactory(new PropertyValueFactory<QMSBean, TextField>("plmdesignation"));
		tc9.prefWidthProperty().bind(table.widthProperty().multiply(0.1));

		TableColumn<QMSBean, ComboBox<String>> tc10 = new TableColumn<QMSBean, ComboBox<String>>("规格位数（顺序）");
		tc10.setCellValueFactory(new PropertyValueFactory<QMSBean, ComboBox<String>>("plmsequence"));
		tc10.prefWidthProperty().bind(table.widthProperty().multiply(0.13));

		TableColumn<QMSBean, String> tc11 = new TableColumn<QMSBean, String>("检验项判定");
		tc11.setCellValueFactory(new PropertyValueFactory<QMSBean, String>("result"));
		tc11.prefWidthProperty().bind(table.widthProperty().multiply(0.13));
		
		TableColumn<QMSBean, String> tc12 = new TableColumn<QMSBean, String>("是否同步QMS");
		tc12.setCellValueFactory(new PropertyValueFactory<QMSBean, String>("status"));
		tc12.prefWidthProperty().bind(table.widthProperty().multiply(0.1));

		TableColumn<QMSBean, String> tc13 = new TableColumn<QMSBean, String>("保存时间");
		tc13.setCellValueFactory(new PropertyValueFactory<QMSBean, String>("synctime"));
		tc13.prefWidthProperty().bind(table.widthProperty().multiply(0.1));
		
		TableColumn<QMSBean, String> tc14 = new TableColumn<QMSBean, String>("修改账号");
		tc14.setCellValueFactory(new PropertyValueFactory<QMSBean, String>("plmchangeuser"));
		tc14.prefWidthProperty().bind(table.widthProperty().multiply(0.06));

		// Only the tick, value type, designation and sequence columns follow isEdit; the table
		// itself is always editable.
		checkboxColumn.setEditable(isEdit);
		tc7.setEditable(isEdit);
		tc9.setEditable(isEdit);
		tc10.setEditable(isEdit);
		// 将所有列添加到表中
		table.getColumns().addAll(checkboxColumn, tc1, tc2, tc3, tc4, tc5, tc6, tc7, tc8, tc9, tc10, tc11, tc12, tc13,tc14);
		
		// Loads the first result set with empty filters.
		cx();
	}

	private void addWindListener(QMSFrame frame) {

		frame.addComponentListener(new ComponentListener() {
			// 组件位置更改事件
			@Override
			public void componentMoved(ComponentEvent e) {
			}

			@Override
			public void componentShown(ComponentEvent e) {
			}

			// 组件尺寸大小改变事件
			@Override
			public void componentResized(ComponentEvent e) {
				System.out.println("==============");
				Component component = e.getComponent();
				double width = component.getSize().getWidth();
				double hight = component.getSize().getHeight();
				// 获取窗口的自适应宽度和高度
				paneWidth = pane.getWidth();
				paneHight = pane.getHeight();

				System.out.println("width=============>" + width);
				System.out.println("pane===========" + pane.getWidth());
				System.out.println("pane1===========" + pane1.getWidth());
				System.out.println("scroll===========" + scroll.getWidth());
				System.out.println("table===========" + table.getWidth());

				// 重新设置控件位置和大小
				Platform.runLater(() -> {
					pane.setPrefWidth(width * 0.98);
					pane.setPrefHeight(hight * 0.98);
					pane1.setPrefWidth(width * 0.98);
					scroll.setPrefWidth(width * 0.96);
					scroll.setPrefHeight((hight - 110) * 0.96);
					table.setPrefWidth(width * 0.95);
					table.setPrefHeight((hight - 110) * 0.95);
				});


				// These values are read before the queued runLater has run, so they may still show
				// the old sizes.
				System.out.println("width2=============>" + width);
				System.out.println("pane=2==========" + pane.getWidth());
				System.out.println("pane1==2=========" + pane1.getWidth());
				System.out.println("scroll==2=========" + scroll.getWidth());
				System.out.println("table==2=========" + table.getWidth());
			}

			// 组件隐藏事件
			@Override
			public void componentHidden(ComponentEvent e) {
			}
		});
	}

	@FXML
	void czAction(ActionEvent event) {
		c1.setSelected(false);
		c2.setSelected(false);
		c3.setSelected(false);
		
		f1.setText("");
		f2.setText("");
		f3.setText("");
	}

	@FXML
	void cxAction(ActionEvent event) throws TCException {
		cx();
	}

	/**
	 * Builds the SQL from the filters, reads each row into a QMSBean numbered from 1, and shows an
	 * alert if nothing came back.
	 */
	public void cx() {
		SqlUtil.SRMGetTCDataConnection(prefs);
		
		System.out.println("======================清除");
        // Cleared before the query, so a failed or empty query leaves the table empty.
        table.getItems().clear();

		List<QMSBean> quotations = new ArrayList<>();
		String sql = "";

		// where 1=1 lets every filter below be appended with and, whether or not the factory
		// condition is present.
		if (isAdmin) {
			sql = "select * from CHINT_QMS_INSPECIFICATION_CODE_RULE where 1=1 ";
		} else {
			sql = "select * from CHINT_QMS_INSPECIFICATION_CODE_RULE where \"factory\"='" + factory + "' ";
		}
		// 检验项编码
		if (f1.getText() != null && !"".equals(f1.getText().trim())) {
			// Single quotes are doubled to stay inside the literal, e.g. O'Neil becomes O''Neil;
			// trim is only used for the empty test, so surrounding spaces still go into the
			// pattern.
			sql += " and \"qmsinspectioncode\" like '%" + f1.getText().replace("'", "''") + "%'";
		}
		// 检验项名称
		if (f2.getText() != null && !"".equals(f2.getText().trim())) {
			sql += " and \"qmsinspectionname\" like '%" + f2.getText().replace("'", "''") + "%'";
		}
		// 参数代号
		if (f3.getText() != null && !"".equals(f3.getText().trim())) {
			sql += " and \"plmdesignation\" like '%" + f3.getText().replace("'", "''") + "%'";
		}

		// Keeps only rows that have not yet been given a PLM code.
		if (c1.isSelected()) {
			sql += " and \"plminspectioncode\" is null";
		}
		if (c2.isSelected()) {
			sql += " and \"plmvaluetype\" = '参数化' ";
		}
		// With both c2 and c3 ticked no row matches, and under SQL null rules != also leaves out
		// rows whose value type is null.
		if (c3.isSelected()) {
			sql += " and \"plmvaluetype\" != '参数化' ";
		}
		sql += " order by \"qmsinspectioncode\" desc";

		System.out.println("sql:" + sql);
		try {
			ResultSet res = SqlUtil.read(sql);
			// Display number counts rows in the order returned, not the database code.
			int xh = 1;
			while (res.next()) {
				// Every null string column becomes "", but plmchangetime is passed as read and can
				// be null.
				QMSBean QMSBean = new QMSBean(isEdit, res.getInt("code"), xh + "",
						res.getString("qmsinspectioncode") != null ? res.getString("qmsinspectioncode") : "",
						res.getString("qmsinspectionname") != null ? res.getString("qmsinspectionname") : "",
						res.getString("qmssuperiorinspectionname") != null
								? res.getString("qmssuperiorinspectionname")
								: "",
						res.getString("qmsinspectionschemename") != null ? res.getString("qmsinspectionschemename")
								: "",
						res.getString("qmspushuser") != null ? res.getString("qmspushuser") : "",
						res.getString("plmvaluetype") != null ? res.getString("plmvaluetype") : "",
						res.getString("plminspectioncode") != null ? res.getString("plminspectioncode") : "",
						res.getString("plmdesignation") != null ? res.getString("plmdesignation") : "",
						res.getString("plmsequence") != null ? res.getString("plmsequence") : "",
						res.getString("result") != null ? res.getString("result") : "",
						res.getString("status") != null ? res.getString("status") : "",
						res.getDate("plmchangetime"),
						res.getString("plmchangeuser") != null ? res.getString("plmchangeuser") : "");
				System.out.println("QMSBean===" + QMSBean);
				quotations.add(QMSBean);
				xh++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (quotations.size() > 0) {
			data = FXCollections.observableArrayList(quotations);
			table.getItems().clear();
			table.setItems(data);
		} else {
			// The alert is queued on the JavaFX thread rather than shown at once.
			Platform.runLater(new Runnable() {
				@Override
				public void run() {
					Alert alert = new Alert(AlertType.INFORMATION);
					alert.setTitle("提示");
					alert.setHeaderText("未查到数据！");
					alert.showAndWait();
				}
			});

		}
	}

	@FXML
	void bcAction(ActionEvent event) throws TCException {
		ObservableList<QMSBean> items = table.getItems();
		SqlUtil.SRMGetTCDataConnection(prefs);
		
		// Local copy re-read from the session; it hides the field of the same name.
		String factory = SAPUtil.getGroupID(session);
		int count=0;
		
		for (int i = 0; i < items.size(); i++) {
			// 获取表格的每一行item
			QMSBean qmsBean = items.get(i);
			boolean selected = qmsBean.getCheckBox().isSelected();
			if(selected) {
				String plmvaluetype = qmsBean.getPlmvaluetype().getValue() != null && !qmsBean.getPlmvaluetype().getValue().isEmpty()? qmsBean.getPlmvaluetype().getValue(): "";
				String plmdesignation = qmsBean.getPlmdesignation().getText() != null && !qmsBean.getPlmdesignation().getText().isEmpty()? qmsBean.getPlmdesignation().getText(): "";
				String plmsequence = qmsBean.getPlmsequence().getValue() != null && !qmsBean.getPlmsequence().getValue().isEmpty()? qmsBean.getPlmsequence().getValue(): "";
				// Value type 参数化 needs a designation, and any value type containing 规格 needs a
				// sequence; the alert names the row by its display number.
				if(plmvaluetype.equals("参数化") && plmdesignation.isEmpty()) {
					Alert alert = new Alert(AlertType.INFORMATION);
					alert.setTitle("提示");
					alert.setHeaderText("第"+qmsBean.getXh()+"行的参数代号不能为空!");
					alert.showAndWait();
					return;
				}
				if(plmvaluetype.contains("规格") && plmsequence.isEmpty()) {
					Alert alert = new Alert(AlertType.INFORMATION);
					alert.setTitle("提示");
					alert.setHeaderText("第"+qmsBean.getXh()+"行的规格位数(顺序)不能为空!");
					alert.showAndWait();
					return;
				}
			}
		}
		
		for (int i = 0; i < items.size(); i++) {
			// 获取表格的每一行item
			QMSBean qmsBean = items.get(i);
			boolean selected = qmsBean.getCheckBox().isSelected();
			if(selected) {
				String plminspectioncode = "";
				// 生成流水号
				plminspectioncode = qmsBean.getPlminspectioncode();
				// Rows that already have a PLM code keep it; only empty ones get the next serial.
				if (plminspectioncode == null || plminspectioncode.isEmpty()) {
					SqlUtil.SRMGetTCDataConnection(prefs);
					String selectLSH = "select \"code\" from CHINT_QMS_INSPECIFICATION_NUMBER_RULE where \"factory\" = '"
							+ factory + "'";
					String lsh = "";
					try {
						ResultSet res = SqlUtil.read(selectLSH);
						// If several counter rows exist for the factory, the last one read wins.
						while (res.next()) {
							lsh = res.getString(1);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Alert alert = new Alert(AlertType.ERROR);
						alert.setTitle("提示");
						alert.setHeaderText("读取流水号失败！");
						alert.showAndWait();
						return;
					}

					// With no counter row, the start value comes from a preference entry
					// factory:start, a counter row is inserted with code and flow both set to it,
					// and that value is used as is; with no matching entry the code stays "" and
					// is saved empty.
					if (lsh == null || lsh.isEmpty()) { // 表格中没有该工厂的记录 -->需要去取偏好设置
						String[] lsmPref = session.getPreferenceService()
								.getStringValues("CHINT_QMS_INSPECIFICATION_NUMBER_RULE");
						for (int z = 0; z < lsmPref.length; z++) {
							String[] split = lsmPref[z].split(":");
							if (split[0].equals(factory)) {
								lsh = split[1];

								SqlUtil.SRMGetTCDataConnection(prefs);
								String updateSql = "INSERT INTO CHINT_QMS_INSPECIFICATION_NUMBER_RULE (\"factory\",\"code\",\"flow\") VALUES "
										+ "('" + factory + "','" + lsh + "','" + lsh + "')";
								System.out.println("updateSql========" + updateSql);
								SqlUtil.update(updateSql);
							}
						}
						plminspectioncode = lsh;
					} else { // 需要更新记录
						// find takes the first run of non-digits followed by digits: JY0099 splits
						// into JY and 0099, 99+1 = 100 is padded to four digits, giving JY0100;
						// JY9999 gives JY10000, since the padding only sets a minimum width.
						Pattern pattern = Pattern.compile("(\\D+)(\\d+)");
						Matcher matcher = pattern.matcher(lsh);

						if (matcher.find()) {
							String alphaPart = matcher.group(1);
							String numericPartStr = matcher.group(2);

							// 将数字部分转换为整数并加一
							int numericPartInt = Integer.parseInt(numericPartStr);
							numericPartInt += 1;

							String newNumericPart = String.format("%0" + numericPartStr.length() + "d",
									numericPartInt);
							lsh = alphaPart + newNumericPart;
							System.out.println("新组成的字符串: " + lsh);
						} else {
							// With no match, the counter is written back unchanged and the same
							// code is reused for this row.
							System.out.println("未在字符串中找到符合模式的部分。");
						}

						SqlUtil.SRMGetTCDataConnection(prefs);
						if (!lsh.isEmpty()) {
							String updateSql = "update CHINT_QMS_INSPECIFICATION_NUMBER_RULE set \"code\" = '" + lsh
									+ "' where \"factory\" = '" + factory + "'";
							System.out.println("updateSql========" + updateSql);
							SqlUtil.update(updateSql);
						}
						plminspectioncode = lsh;
					}
				}

				// Counts ticked rows saved, used to tell apart nothing ticked from a finished
				// save.
				count++;
				String plmvaluetype = qmsBean.getPlmvaluetype().getValue() != null && !qmsBean.getPlmvaluetype().getValue().isEmpty()? qmsBean.getPlmvaluetype().getValue(): "";
				String plmdesignation = qmsBean.getPlmdesignation().getText() != null && !qmsBean.getPlmdesignation().getText().isEmpty()? qmsBean.getPlmdesignation().getText(): "";
				String plmsequence = qmsBean.getPlmsequence().getValue() != null && !qmsBean.getPlmsequence().getValue().isEmpty()? qmsBean.getPlmsequence().getValue(): "";
				// User-edited text has its quotes doubled; the row is matched on the bean's
				// database code.
				String sql = "update CHINT_QMS_INSPECIFICATION_CODE_RULE set " + "\"plmvaluetype\" = '"
						+ plmvaluetype.replace("'", "''") + "'," + "\"plmdesignation\" = '"
						+ plmdesignation.replace("'", "''") + "'," + "\"plmsequence\" = '"
						+ plmsequence.replace("'", "''") + "',"
						+ "\"plminspectioncode\" = '" + plminspectioncode + "' where \"code\"='"
						+ qmsBean.getCode() + "'";
				System.out.println("sql ========================" + sql);
				SqlUtil.update(sql);
			}
		}
		
		if(count==0) {
			Alert alert = new Alert(AlertType.INFORMATION);
			alert.setTitle("提示");
			alert.setHeaderText("请勾选数据！");
			alert.showAndWait();
		}else {
			Alert alert = new Alert(AlertType.INFORMATION);
			alert.setTitle("提示");
			alert.setHeaderText("项目保存完成！");
			alert.showAndWait();
			// Reloads so the new PLM codes show and all ticks are cleared.
			cx();
		}
		
	}

}
