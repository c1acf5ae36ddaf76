/*
 * Holds one network's number, name, project state and factory, and loads its products and tasks on
 * request from two database tables keyed by the network number. readPartsAndTasks fills the
 * product and task lists, adds up the product quantities in cout, sorts the tasks by task number
 * and renders them as an HTML table kept in taskBuff. toString builds a display label from the
 * header fields and, when there is one, the first product's material name.
 */
package com.ixvedex.chint.sap2.projectTest;

import com.ixvedex.chint.sap2.projcreate_formal.TaskBean;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 网络图
 */
public class NetworkBean {

	private String netWorkNo;
	private String netWorkName;
	private String projectState;
	private String factory;

	private SimpleDateFormat df = new SimpleDateFormat("yyyymmdd");
	private SimpleDateFormat df2 = new SimpleDateFormat("yyyy-mm-dd");
	// 产成品
	private List<ProductBean> products = new ArrayList<ProductBean>();
	// 任务
	private List<TaskBean> tasks = new ArrayList<TaskBean>();
	// 产成品总数量
	public int cout = 0;

	// 任务html
	private StringBuffer taskBuff = new StringBuffer();

	/**
	 * @return the netWorkNo
	 */
	public String getNetWorkNo() {
		return netWorkNo;
	}

	/**
	 * @param netWorkNo the netWorkNo to set
	 */
	public void setNetWorkNo(String netWorkNo) {
		this.netWorkNo = netWorkNo;
	}

	/**
	 * @return the netWorkName
	 */
	public String getNetWorkName() {
		return netWorkName;
	}

	/**
	 * @param netWorkName the netWorkName to set
	 */
	public void setNetWorkName(String netWorkName) {
		this.netWorkName = netWorkName;
	}

	/**
	 * @return the projectState
	 */
	public String getProjectState() {
		return projectState;
	}

	/**
	 * @param projectState the projectState to set
	 */
	public void setProjectState(String projectState) {
		this.projectState = projectState;
	}

	/**
	 * @return the factory
	 */
	public String getFactory() {
		return factory;
	}

	/**
	 * @param factory the factory to set
	 */
	public void setFactory(String factory) {
		this.factory = factory;
	}

	public NetworkBean(String netWorkNo, String netWorkName, String projectState, String factory) {
		super();
		this.netWorkNo = netWorkNo;
		this.netWorkName = netWorkName;
		this.projectState = projectState;
		this.factory = factory;
	}

	/**
	 * 读取产成品和任务，并生成任务html表格
	 */
	public void readPartsAndTasks() throws Exception {
		// The product list, the task list and cout are appended to and never cleared, so a second
		// call adds a second copy of every row. Only taskBuff is reset before rendering.
		ResultSet res = SqlUtil.read(
				"select t.materialno,t.materialname,t.site,t.tankno,t.unit,t.QUANTITY from CHINT_PM_PRODUCT t where t.networkno = ?",
				new String[] { netWorkNo });
		while (res.next()) {
			String materialNo = res.getString(1); // material no
			String materialName = res.getString(2); // material name
			String site = res.getString(3);
			String tankno = res.getString(4);
			String unit = res.getString(5);
			String quantity2 = res.getString(6);
			String quantity = "";
			// An empty value is kept as an empty quantity2 and counted as 1. Otherwise the integer
			// value from POIUtil.getIntValue is used, and 0 also counts as 1. For example, 3 gives
			// 3, 0 gives 1 and empty gives 1, and each result is added to cout.
			if (KUtil.isEmpty(quantity2)) {
				quantity2 = "";
				quantity = "1";
			} else {
				quantity = POIUtil.getIntValue(quantity2) == 0 ? "1"
						: POIUtil.getIntValue(quantity2) + "";
			}
			cout += POIUtil.getIntValue(quantity);
			ProductBean bean = new ProductBean(netWorkNo, materialNo, materialName, site, tankno, unit,
					quantity);
			// quantity2 keeps the raw table value, or an empty string when the value was empty,
			// alongside the adjusted quantity.
			bean.setQuantity2(quantity2);
			products.add(bean);
		}
		// free is called once each result set has been read to the end, before the next read.
		SqlUtil.free();

		ResultSet res2 = SqlUtil.read(
				"select t.networkno, t.activename, t.activeno, t.plansstart, t.plansend from CHINT_PM_TASK t where t.networkno = ?",
				new String[] { netWorkNo });
		while (res2.next()) {
			String materialName = res2.getString(1);
			String activeName = res2.getString(2);
			String activeNo = res2.getString(3);
			String plansStart = res2.getString(4);
			String plansEnd = res2.getString(5);
			TaskBean bean = new TaskBean(materialName, activeName, activeNo, plansStart, plansEnd);
			tasks.add(bean);
		}
		SqlUtil.free();

		Collections.sort(tasks, new Comparator<TaskBean>() {

			@Override
			public int compare(TaskBean o1, TaskBean o2) {
				// Sorts ascending by the integer value of the task number, so 9 comes before 10,
				// whereas plain string order would put 10 first.
				return POIUtil.getIntValue(o1.getActiveNo()) - POIUtil.getIntValue(o2.getActiveNo());
			}
		});

		// Clearing first means a repeated call replaces the old table instead of appending a
		// second one after it.
		taskBuff.setLength(0);
		taskBuff.append("<html><body>");
		taskBuff.append("<table border=\"1\">");
		taskBuff.append("<tr>");
		taskBuff.append("<th>").append("任务名称").append("</th>");
		taskBuff.append("<th>").append("任务编号").append("</th>");
		taskBuff.append("<th>").append("开始时间").append("</th>");
		taskBuff.append("<th>").append("结束时间").append("</th>");
		taskBuff.append("</tr>");
		for (int i = 0; i < tasks.size(); i++) {
			TaskBean bean = tasks.get(i);
			taskBuff.append("<tr>");
			taskBuff.append("<td>").append(bean.getActiveName()).append("</td>");
			taskBuff.append("<td>").append(bean.getActiveNo()).append("</td>");
			// An empty start or end (TaskBean turns a null date into "") shows as an empty cell; a
			// value that does not fit the pattern throws ParseException and stops the whole method.
			taskBuff.append("<td>").append(KUtil.isEmpty(bean.getPlansStart()) ? "" : df2.format(df.parse(bean.getPlansStart()))).append("</td>");
			taskBuff.append("<td>").append(KUtil.isEmpty(bean.getPlansEnd()) ? "" : df2.format(df.parse(bean.getPlansEnd()))).append("</td>");
			taskBuff.append("</tr>");
		}
		taskBuff.append("</table></body></html>");
	}

	/**
	 * @return the taskBuff
	 */
	public StringBuffer getTaskBuff() {
		return taskBuff;
	}

	/**
	 * @param taskBuff the taskBuff to set
	 */
	public void setTaskBuff(StringBuffer taskBuff) {
		this.taskBuff = taskBuff;
	}

	@Override
	public String toString() {
		// For example, network N1 named Pump in state Open gives N1-Pump(Open)- followed by the
		// first product's material name. With no products, that suffix and its dash are left off.
		if (products.size() > 0) {

			return this.netWorkNo + "-" + this.netWorkName + "(" + this.projectState + ")-"
					+ this.products.get(0).getMaterialName();
		} else {
			return this.netWorkNo + "-" + this.netWorkName + "(" + this.projectState + ")";
		}
	}

	/**
	 * @return the products
	 */
	public List<ProductBean> getProducts() {
		return products;
	}

	/**
	 * @param products the products to set
	 */
	public void setProducts(List<ProductBean> products) {
		this.products = products;
	}

	/**
	 * @return the tasks
	 */
	public List<TaskBean> getTasks() {
		return tasks;
	}

	/**
	 * @param tasks the tasks to set
	 */
	public void setTasks(List<TaskBean> tasks) {
		this.tasks = tasks;
	}

}
