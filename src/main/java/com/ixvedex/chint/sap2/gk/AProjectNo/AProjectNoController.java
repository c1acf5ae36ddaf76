/*
 * Allocates the next sequence number for a project code and writes the finished code back to the
 * selected project. isProject must run first, since it captures the target project and its current
 * code. getFlow then looks up the stored sequence for the type and year, records in isHave whether
 * that row exists, and shows the number in the dialog. insertFlow uses isHave and flowNo from that
 * call to insert or update the CHINT_M006_PROJNO row and to set zt2_ProjectCode on the project.
 */
package com.ixvedex.chint.sap2.gk.AProjectNo;

import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * @FUNCTION:申请工程编号
 */
public class AProjectNoController {
	private AbstractAIFApplication app;
	private TCSession session;
	private TCComponent project;
	private AProjectNoDialog dialog;
	/**
	 * Holds the number getFlow computed. It starts at 1 and is kept between calls, so it is not
	 * reset when no stored value is found.
	 */
	private int flowNo = 1;

	private String SQL1 = "select flow from CHINT_M006_PROJNO where type=?";
	/**
	 * nvl turns a null flow into '0', which getFlow treats as no prior number.
	 */
	private String SQL2 = "select nvl(flow,'0') from CHINT_M006_PROJNO where type=? and time=?";
	private String SQL3 = "insert into CHINT_M006_PROJNO(type,time,flow) values(?,?,?)";
	private String SQL4 = "update CHINT_M006_PROJNO set flow=? where type=? and time=?";

	protected boolean isHave = false;
	protected String zt2_ProjectCode = "";

	public AProjectNoController(AbstractAIFApplication app,
			AProjectNoDialog dialog) {
		this.app = app;
		session = (TCSession) app.getSession();
		this.dialog = dialog;
	}

	public boolean isProject() throws Exception {
		InterfaceAIFComponent comp = app.getTargetComponent();
		if (comp == null) {
			return false;
		} else if (comp.getType().equals("ZT2_ProjectItem")) {
			project = (TCComponent) comp;
			zt2_ProjectCode = project.getProperty("zt2_ProjectCode");
			return true;
		}
		return false;
	}


	public String getFlow(String type, String time) throws Exception {
		isHave = false;
		List<String> paras = new ArrayList<String>();
		paras.add(type);
		ResultSet rs = SqlUtil.read(SQL1, paras.toArray());
		// The year lookup runs only when some row exists for the type. paras then holds type and
		// time in placeholder order.
		if (rs.next()) {
			paras.add(time);
			ResultSet rs2 = SqlUtil.read(SQL2, paras.toArray());
			if (rs2.next()) {
				isHave = true;
				String maxFlow = rs2.getString(1);
				System.out.println("maxFlow:" + maxFlow);
				if (!maxFlow.equals("0")) {
					// Example: a stored flow of '007' parses to 7, so flowNo becomes 8 and is
					// shown as '008'.
					flowNo = Integer.parseInt(maxFlow) + 1;
					System.out.println(Integer.parseInt(maxFlow));
					System.out.println("flowNo:" + flowNo);
				}
			}
		}
		// The zero-padded number goes into the sequence column of the dialog's single row.
		dialog.tm_part.setValueAt(String.format("%03d", flowNo), 0, 3);
		return String.format("%03d", flowNo);
	}

	public void insertFlow(String type, String time) throws Exception {
		if (!isHave) {
			List<String> paras = new ArrayList<String>();
			paras.add(type);
			paras.add(time);
			paras.add(String.format("%03d", flowNo));
			SqlUtil.write(SQL3, paras.toArray(new Object[paras.size()]));
		} else {
			List<String> paras = new ArrayList<String>();
			paras.add(String.format("%03d", flowNo));
			paras.add(type);
			paras.add(time);
			SqlUtil.update(SQL4, paras.toArray(new Object[paras.size()]));
		}
		// 回写
		project.lock();
		project.setProperty("zt2_ProjectCode", type + time
				+ String.format("%03d", flowNo));
		project.save();
		project.unlock();
		project.refresh();
	}

}
