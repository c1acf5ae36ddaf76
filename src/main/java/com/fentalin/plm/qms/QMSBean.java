/*
 * A row model for a JavaFX TableView<QMSBean> that pairs read-only QMS inspection data, held as
 * string properties, with editable PLM columns held as live controls. These are a value-type combo
 * box, a designation text field, a sequence combo box and a selection checkbox. The full
 * constructor fills the properties and fixes the choices in each combo box. It also enables or
 * disables the controls from its isEdit argument. Getters expose the plain string values, or the
 * control objects themselves, for cell factories to place into table cells.
 */
package com.fentalin.plm.qms;

import java.text.SimpleDateFormat;
import java.util.Date;

import javafx.beans.property.SimpleStringProperty;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;

public class QMSBean {
	// 序号
	private Integer code;
	private SimpleStringProperty xh = new SimpleStringProperty();
	// QMS检验编码
	private SimpleStringProperty qmsinspectioncode = new SimpleStringProperty();
	// QMS检验名称
	private SimpleStringProperty qmsinspectionname = new SimpleStringProperty();
	// QMS上级检验名称
	private SimpleStringProperty qmssuperiorinspectionname = new SimpleStringProperty();
	// QMS检验计划名称
	private SimpleStringProperty qmsinspectionschemename = new SimpleStringProperty();
	// QMS推送人
	private SimpleStringProperty qmspushuser = new SimpleStringProperty();

	// PLM值类型
	private ComboBox<String> plmvaluetype = new ComboBox<String>();
	// PLM号属性编码
	private SimpleStringProperty plminspectioncode = new SimpleStringProperty();
	// PLM名称
	private TextField plmdesignation = new TextField();
	// PLM序列
	private ComboBox<String> plmsequence = new ComboBox<String>();
	// 创建结果
	private SimpleStringProperty result = new SimpleStringProperty();
	// 创建状态
	private SimpleStringProperty status = new SimpleStringProperty();
	// 同步时间
	private SimpleStringProperty synctime = new SimpleStringProperty();
	// PLM修改人
	private SimpleStringProperty plmchangeuser = new SimpleStringProperty();
	/** 编辑模式 false不可修改，true可以修改 */
	private boolean isEdit;

	private boolean red = false;

	// 单选框
	private CheckBox checkBox = new CheckBox();

	private TableView<QMSBean> table = null;

	/**
	 * Leaves every property value null and both combo boxes without options, and it keeps all
	 * controls enabled. It is useful only when the caller fills the fields afterwards.
	 */
	public QMSBean() {
		super();
	}

	/**
	 * @param isEdit
	 * @param code
	 * @param xh
	 * @param qmsinspectioncode
	 * @param qmsinspectionname
	 * @param qmssuperiorinspectionname
	 * @param qmsinspectionschemename
	 * @param qmspushuser
	 * @param plmvaluetype
	 * @param plminspectioncode
	 * @param plmdesignation
	 * @param plmsequence
	 * @param result
	 * @param status
	 * @param synctime
	 * @param plmchangeuser
	 */
	public QMSBean(boolean isEdit, Integer code, String xh, String qmsinspectioncode, String qmsinspectionname,
			String qmssuperiorinspectionname, String qmsinspectionschemename, String qmspushuser, String plmvaluetype,
			String plminspectioncode, String plmdesignation, String plmsequence, String result, String status,
			Date synctime, String plmchangeuser) {
		super();
		// 时间格式化
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-M-dd HH:mm:ss");
		this.code = code;
		// Every row starts unselected, and in read-only mode the checkbox cannot be toggled.
		checkBox.setSelected(false);
		checkBox.setDisable(!isEdit);
		this.xh.set(xh);
		this.qmsinspectioncode.set(qmsinspectioncode);
		this.qmsinspectionname.set(qmsinspectionname);
		this.qmssuperiorinspectionname.set(qmssuperiorinspectionname);
		this.qmsinspectionschemename.set(qmsinspectionschemename);
		this.qmspushuser.set(qmspushuser);
		// The value-type combo box offers three fixed choices. The passed value is set after the
		// options are added, so a matching value appears selected.
		this.plmvaluetype.getItems().addAll("参数化", "型号规格(3d模型)", "物料描述规格(2d图纸)");
		this.plmvaluetype.setValue(plmvaluetype);
		// Disabling the combo box, rather than only making it non-editable, is what blocks picking
		// another option in read-only mode; setEditable(false) just forbids typing free text.
		this.plmvaluetype.setEditable(false);
		this.plmvaluetype.setDisable(!isEdit);
		this.plminspectioncode.set(plminspectioncode);
		this.plmdesignation.setText(plmdesignation);
		// The designation field uses setEditable, not setDisable, so in read-only mode its text
		// can still be focused and selected but not changed.
		this.plmdesignation.setEditable(isEdit);
		// Sequence choices are the strings 1 through 9, handled the same way as the value-type
		// combo box.
		this.plmsequence.getItems().addAll("1", "2", "3", "4", "5", "6", "7", "8", "9");
		this.plmsequence.setValue(plmsequence);
		this.plmsequence.setEditable(false);
		this.plmsequence.setDisable(!isEdit);
		this.result.set(result);
		this.status.set(status);
		// A null sync time shows as an empty string. The month pattern has a single M, so
		// single-digit months print without a leading zero, while days, hours, minutes and seconds
		// keep two digits.
		this.synctime.set(synctime == null ? "" : sdf2.format(synctime));
		this.plmchangeuser.set(plmchangeuser);

	}

	public CheckBox getCheckBox() {
		return checkBox;
	}

	public void setCheckBox(CheckBox checkBox) {
		this.checkBox = checkBox;
	}

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	/**
	 * The getters return the property's current string, or null if never set, while the setters
	 * replace the whole property object. Anything bound to the old property does not see the new
	 * one.
	 */
	public String getXh() {
		return xh.get();
	}

	public void setXh(SimpleStringProperty xh) {
		this.xh = xh;
	}

	public String getQmsinspectioncode() {
		return qmsinspectioncode.get();
	}

	public void setQmsinspectioncode(SimpleStringProperty qmsinspectioncode) {
		this.qmsinspectioncode = qmsinspectioncode;
	}

	public String getQmsinspectionname() {
		return qmsinspectionname.get();
	}

	public void setQmsinspectionname(SimpleStringProperty qmsinspectionname) {
		this.qmsinspectionname = qmsinspectionname;
	}

	public String getQmssuperiorinspectionname() {
		return qmssuperiorinspectionname.get();
	}

	public void setQmssuperiorinspectionname(SimpleStringProperty qmssuperiorinspectionname) {
		this.qmssuperiorinspectionname = qmssuperiorinspectionname;
	}

	public String getQmsinspectionschemename() {
		return qmsinspectionschemename.get();
	}

	public void setQmsinspectionschemename(SimpleStringProperty qmsinspectionschemename) {
		this.qmsinspectionschemename = qmsinspectionschemename;
	}

	public String getQmspushuser() {
		return qmspushuser.get();
	}

	public void setQmspushuser(SimpleStringProperty qmspushuser) {
		this.qmspushuser = qmspushuser;
	}

	/**
	 * Returns the control itself, so a cell can show it directly and read its current selection.
	 */
	public ComboBox<String> getPlmvaluetype() {
		return plmvaluetype;
	}

	public void setPlmvaluetype(ComboBox<String> plmvaluetype) {
		this.plmvaluetype = plmvaluetype;
	}

	public String getPlminspectioncode() {
		return plminspectioncode.get();
	}

	public void setPlminspectioncode(SimpleStringProperty plminspectioncode) {
		this.plminspectioncode = plminspectioncode;
	}

	public TextField getPlmdesignation() {
		return plmdesignation;
	}

	public void setPlmdesignation(TextField plmdesignation) {
		this.plmdesignation = plmdesignation;
	}

	public ComboBox<String> getPlmsequence() {
		return plmsequence;
	}

	public void setPlmsequence(ComboBox<String> plmsequence) {
		this.plmsequence = plmsequence;
	}

	public String getResult() {
		return result.get();
	}

	public void setResult(SimpleStringProperty result) {
		this.result = result;
	}

	public String getStatus() {
		return status.get();
	}

	public void setStatus(SimpleStringProperty status) {
		this.status = status;
	}

	public String getSynctime() {
		return synctime.get();
	}

	public void setSynctime(SimpleStringProperty synctime) {
		this.synctime = synctime;
	}

	public String getPlmchangeuser() {
		return plmchangeuser.get();
	}

	public void setPlmchangeuser(SimpleStringProperty plmchangeuser) {
		this.plmchangeuser = plmchangeuser;
	}

	/**
	 * setEdit changes only this flag and does not enable or disable the controls. The
	 * constructor's isEdit argument configures the controls but never sets this flag, which stays
	 * false until setEdit is called.
	 */
	public boolean isEdit() {
		return isEdit;
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	public boolean isRed() {
		return red;
	}

	public void setRed(boolean red) {
		this.red = red;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// Appends the property and control objects themselves, so each part shows that object's
		// own toString rather than the bare value.
		builder.append("QMSBean [code=").append(code).append(", xh=").append(xh).append(", qmsinspectioncode=")
				.append(qmsinspectioncode).append(", qmsinspectionname=").append(qmsinspectionname)
				.append(", qmssuperiorinspectionname=").append(qmssuperiorinspectionname)
				.append(", qmsinspectionschemename=").append(qmsinspectionschemename).append(", qmspushuser=")
				.append(qmspushuser).append(", plmvaluetype=").append(plmvaluetype).append(", plminspectioncode=")
				.append(plminspectioncode).append(", plmdesignation=").append(plmdesignation).append(", plmsequence=")
				.append(plmsequence).append(", result=").append(result).append(", status=").append(status)
				.append(", synctime=").append(synctime).append(", plmchangeuser=").append(plmchangeuser)
				.append(", isEdit=").append(isEdit).append(", red=").append(red).append("]");
		return builder.toString();
	}

}
