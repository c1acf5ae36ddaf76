/*
 * Holds one RDM project record as JavaFX controls: each field is a read-only TextArea sized 200 by
 * 40, and a CheckBox, unselected at construction, marks the row. The constructor fills the text,
 * formatting both dates with the same pattern. Getters return the controls themselves, so callers
 * read values with getText, and setters swap in whole controls rather than changing text.
 */
package com.fentalin.plm.rdmCreate;

import java.sql.Date;
import java.text.SimpleDateFormat;

import javafx.scene.control.CheckBox;
import javafx.scene.control.TextArea;

public class RdmCreateBean {
	private TextArea ordernumber = new TextArea();
	private TextArea projectno = new TextArea();
	private TextArea rdmprojectno = new TextArea();
	private TextArea projectname = new TextArea();
	private TextArea projectleader = new TextArea();
	private TextArea factory = new TextArea();
	private TextArea pushuser = new TextArea();
	private TextArea pushdate = new TextArea();
	private TextArea status = new TextArea();
	private TextArea createdate = new TextArea();
	private TextArea projectleaderid = new TextArea();
	private TextArea pushuserid = new TextArea();
	/**
	 * Selection marker for this record; its state is not among the constructor's arguments.
	 */
	private CheckBox checkBox = new CheckBox();

	public CheckBox getCheckBox() {
		return checkBox;
	}

	public void setCheckBox(CheckBox checkBox) {
		this.checkBox = checkBox;
	}

	/**
	 * pushdate and createdate must be non-null, since both are passed straight to
	 * SimpleDateFormat.format; string arguments are set as given.
	 */
	public RdmCreateBean(String ordernumber, String projectno, String rdmprojectno, String projectname,
			String projectleader, String factory, String pushuser, Date pushdate, String status, Date createdate,
			String projectleaderid, String pushuserid) {
		checkBox.setSelected(false);
		this.ordernumber.setText(ordernumber);
		// Every field gets the same non-editable setting and 200 by 40 preferred size, so values
		// can be shown and selected but not changed.
		this.ordernumber.setEditable(false);
		this.ordernumber.setPrefSize(200, 40);

		this.projectno.setText(projectno);
		this.projectno.setEditable(false);
		this.projectno.setPrefSize(200, 40);

		this.rdmprojectno.setText(rdmprojectno);
		this.rdmprojectno.setEditable(false);
		this.rdmprojectno.setPrefSize(200, 40);

		this.projectname.setText(projectname);
		this.projectname.setEditable(false);
		this.projectname.setPrefSize(200, 40);

		this.projectleader.setText(projectleader);
		this.projectleader.setEditable(false);
		this.projectleader.setPrefSize(200, 40);

		this.factory.setText(factory);
		this.factory.setEditable(false);
		this.factory.setPrefSize(200, 40);

		this.pushuser.setText(pushuser);
		this.pushuser.setEditable(false);
		this.pushuser.setPrefSize(200, 40);

		// Month is not zero-padded but day is: month 3, day 5 gives the year followed by -3-05,
		// and month 11, day 20 gives -11-20.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-dd");

		this.pushdate.setText(sdf.format(pushdate));
		this.pushdate.setEditable(false);
		this.pushdate.setPrefSize(200, 40);

		this.status.setText(status);
		this.status.setEditable(false);
		this.status.setPrefSize(200, 40);

		// createdate reuses the same pattern, so both dates display in one form.
		this.createdate.setText(sdf.format(createdate));
		this.createdate.setEditable(false);
		this.createdate.setPrefSize(200, 40);

		this.projectleaderid.setText(projectleaderid);
		this.projectleaderid.setEditable(false);
		this.projectleaderid.setPrefSize(200, 40);

		this.pushuserid.setText(pushuserid);
		this.pushuserid.setEditable(false);
		this.pushuserid.setPrefSize(200, 40);
	}

	/**
	 * Setters replace the stored control itself; a new TextArea keeps none of the text or
	 * read-only setup applied in the constructor.
	 */
	public void setOrdernumber(TextArea ordernumber) {
		this.ordernumber = ordernumber;
	}

	public void setProjectno(TextArea projectno) {
		this.projectno = projectno;
	}

	public void setRdmprojectno(TextArea rdmprojectno) {
		this.rdmprojectno = rdmprojectno;
	}

	public void setProjectname(TextArea projectname) {
		this.projectname = projectname;
	}

	public void setProjectleader(TextArea projectleader) {
		this.projectleader = projectleader;
	}

	public void setFactory(TextArea factory) {
		this.factory = factory;
	}

	public void setPushuser(TextArea pushuser) {
		this.pushuser = pushuser;
	}

	public void setPushdate(TextArea pushdate) {
		this.pushdate = pushdate;
	}

	public void setStatus(TextArea status) {
		this.status = status;
	}

	public void setCreatedate(TextArea createdate) {
		this.createdate = createdate;
	}

	public void setProjectleaderid(TextArea projectleaderid) {
		this.projectleaderid = projectleaderid;
	}

	public void setPushuserid(TextArea pushuserid) {
		this.pushuserid = pushuserid;
	}

	/**
	 * Getters hand out the live controls, so changes made by callers show in this bean.
	 */
	public TextArea getOrdernumber() {
		return ordernumber;
	}

	public TextArea getProjectno() {
		return projectno;
	}

	public TextArea getRdmprojectno() {
		return rdmprojectno;
	}

	public TextArea getProjectname() {
		return projectname;
	}

	public TextArea getProjectleader() {
		return projectleader;
	}

	public TextArea getFactory() {
		return factory;
	}

	public TextArea getPushuser() {
		return pushuser;
	}

	public TextArea getPushdate() {
		return pushdate;
	}

	public TextArea getStatus() {
		return status;
	}

	public TextArea getCreatedate() {
		return createdate;
	}

	public TextArea getProjectleaderid() {
		return projectleaderid;
	}

	public TextArea getPushuserid() {
		return pushuserid;
	}
}
