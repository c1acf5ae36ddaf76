package com.ixvedex.chint.sap2.project_product;

import com.ixvedex.chint.sap2.bean.ProjectProductBean;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * 申请项目产成品：从主数据（ccemvw_cgd）中按工厂（actionInfo）查询物料，选中的行在所选项目的
 * 产成品文件夹下各创建一个Part。产成品文件夹中已有的物料编码不再列出。
 */
public class ZYProjectProductDialog extends AbstractAIFDialog {

	private static final long serialVersionUID = 1L;

	private AbstractAIFApplication app;
	private TCSession session;
	private String actionInfo;

	protected JTextField jf_desc;
	protected JTextField jf_materialNo;
	private JButton b_query;
	private JButton b_assignProduct;

	protected JTable t_table;
	protected DefaultTableModel tm_table;
	private String[] HEADERS = { "序号", "物料编码", "物料描述", "物料单位", "物料分类码" };
	private int[] WIDTHS = { 80, 120, 300, 80, 120 };

	private Map<String, String> unitvalue_displays;
	private TCComponent project;
	// 产成品文件夹
	private TCComponent folder_target;
	private String zt2_WBSNo;
	private String groupName;

	protected List<String> existProducts = new ArrayList<String>();

	private static final String QUERY_SQL = "SELECT t.\"GoodsCode\",t.\"GoodsName\",t.\"GoodsFullInfo\",t.\"GoodsUnitCode\",t.\"GoodsPmpcCode\" FROM CCEMVW_CGD t WHERE t.\"CompanyCodeStr\" like ?";

	public ZYProjectProductDialog(AbstractAIFApplication app, String actionInfo) {
		super(false);
		this.app = app;
		this.session = (TCSession) app.getSession();
		this.actionInfo = actionInfo;
	}

	public void run() {
		try {
			InterfaceAIFComponent comp = app.getTargetComponent();
			if (comp == null || !comp.getType().endsWith("ZT2_ProjectItem")) {
				MessageBox.post(this, "请选择项目零组件", "", 1);
				return;
			}
			project = (TCComponent) comp;
			folder_target = KUtil.getCCPFolderFromProject(project);
			if (folder_target == null) {
				MessageBox.post(this, "未能找到产成品文件夹", "", 1);
				return;
			}
			if (SqlUtil.getConnection() == null) {
				MessageBox.post(this, "数据库连接异常，请检查配置", "", 1);
				return;
			}
			initUI();
			unitvalue_displays = KUtil.getUnitValue_display(session, "zt2_unit");
			groupName = SAPUtil.getGroupID(session);
			zt2_WBSNo = project.getProperty("zt2_WBSNo");
			new Thread(new Runnable() {
				public void run() {
					ProgressBar pb = new ProgressBar(new Dimension(300, 50));
					try {
						pb.startProgress();
						pb.setText("正在初始化......");
						existProducts = getProducts();
						doQuery();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						pb.disposeDialog();
					}
				}
			}).start();
			showDialog();
		} catch (Exception e) {
			MessageBox.post(this, "初始化出错:" + e.getMessage(), "", 1);
			e.printStackTrace();
		}
	}

	/**
	 * 页面查询：物料编码、物料描述按 * 通配的模糊查询
	 */
	public void doQuery() throws Exception {
		List<ProjectProductBean> query_lists = new ArrayList<ProjectProductBean>();
		StringBuilder sql = new StringBuilder(QUERY_SQL);
		List<Object> parms = new ArrayList<Object>();
		parms.add("%" + actionInfo + "%");
		String material = jf_materialNo.getText();
		if (!KUtil.isEmpty(material)) {
			sql.append(" and t.\"GoodsCode\" like ?");
			parms.add(toLike(material));
		}
		String desc = jf_desc.getText();
		if (!KUtil.isEmpty(desc)) {
			sql.append(" and t.\"GoodsFullInfo\" like ?");
			parms.add(toLike(desc));
		}
		sql.append(" ORDER BY t.\"GoodsCode\"");
		SqlUtil.getConnection();
		try {
			ResultSet rs = SqlUtil.read(sql.toString(), parms.toArray(new Object[0]));
			int index = 1;
			while (rs.next()) {
				String zt2_MaterialNo = rs.getString(1);
				if (existProducts.contains(zt2_MaterialNo)) {
					continue;
				}
				String zt2_unit_value = rs.getString(4);
				String zt2_unit_display = unitvalue_displays.get(zt2_unit_value) == null ? ""
						: unitvalue_displays.get(zt2_unit_value);
				query_lists.add(new ProjectProductBean(index, rs.getString(2), rs.getString(3), zt2_unit_display,
						zt2_unit_value, zt2_MaterialNo, zt2_WBSNo, groupName, rs.getString(5)));
				index++;
			}
		} finally {
			SqlUtil.free();
		}
		refreshData(query_lists);
		if (query_lists.size() == 0) {
			MessageBox.post(this, "查询结束，无有效记录", "", 2);
		}
	}

	private String toLike(String text) {
		text = text.trim().replace("*", "%");
		if (!text.startsWith("%")) {
			text = "%" + text;
		}
		if (!text.endsWith("%")) {
			text = text + "%";
		}
		return text;
	}

	private void initUI() {
		this.setTitle("申请项目产成品");
		this.setPreferredSize(new Dimension(800, 500));
		this.setMinimumSize(new Dimension(750, 400));
		this.setLayout(new BorderLayout());
		this.add(BorderLayout.CENTER, getTablePanel());
		this.add(BorderLayout.NORTH, getBtnPanel());
		addListener();
	}

	private void addListener() {
		b_query.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {
					public void run() {
						setCompEnabled(false);
						try {
							doQuery();
						} catch (Exception e) {
							e.printStackTrace();
							MessageBox.post("查询时出现异常,ERROR:" + e.getMessage(), "", 1);
						} finally {
							setCompEnabled(true);
						}
					}
				}).start();
			}
		});
		b_assignProduct.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						try {
							KUtil.setByPass(true);
							setCompEnabled(false);
							doCreate();
						} catch (Exception e) {
							e.printStackTrace();
							MessageBox.post("申请项目产成品时出现异常,ERROR:" + e.getMessage(), "", 1);
						} finally {
							setCompEnabled(true);
							KUtil.setByPass(false);
						}
					}
				});
			}
		});
		KeyAdapter enter = new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyChar() == '\n') {
					b_query.doClick();
				}
			}
		};
		jf_materialNo.addKeyListener(enter);
		jf_desc.addKeyListener(enter);
	}

	private void setCompEnabled(boolean b) {
		b_query.setEnabled(b);
		b_assignProduct.setEnabled(b);
	}

	private JPanel getBtnPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		JPanel north = new JPanel(new FlowLayout(FlowLayout.LEFT, 20, 5));
		b_query = new JButton("查       询");
		b_query.setPreferredSize(new Dimension(130, 30));
		b_assignProduct = new JButton("申请项目产成品");
		b_assignProduct.setPreferredSize(new Dimension(130, 30));
		north.add(b_query);
		north.add(b_assignProduct);
		JPanel south = new JPanel(new PropertyLayout());
		jf_desc = new JTextField(50);
		jf_materialNo = new JTextField(50);
		south.add("1.1.left.top", new JLabel("物料编码："));
		south.add("1.2.left.top", jf_materialNo);
		south.add("2.1.left.top", new JLabel("物料描述："));
		south.add("2.2.left.top", jf_desc);
		south.add("3.1.left.top", new JLabel(" "));
		panel.add(BorderLayout.NORTH, north);
		panel.add(BorderLayout.SOUTH, south);
		return panel;
	}

	private JPanel getTablePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		tm_table = new DefaultTableModel();
		t_table = new JTable(tm_table) {

			private static final long serialVersionUID = 1L;

			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		tm_table.setDataVector(null, HEADERS);
		t_table.getTableHeader().setReorderingAllowed(false);
		t_table.setRowHeight(23);
		TableColumnModel colModel = t_table.getColumnModel();
		colModel.getColumn(0).setMaxWidth(WIDTHS[0]);
		for (int i = 0; i < WIDTHS.length; i++) {
			colModel.getColumn(i).setPreferredWidth(WIDTHS[i]);
		}
		panel.add(BorderLayout.CENTER, new JScrollPane(t_table));
		return panel;
	}

	/**
	 * 选中的行确认数量后逐个创建，成功的行从表格中移除
	 */
	public void doCreate() throws Exception {
		int[] rows = t_table.getSelectedRows();
		if (rows == null || rows.length == 0) {
			MessageBox.post(this, "请选择要创建的项目产成品", "", 2);
			return;
		}
		List<ProjectProductBean> beans = new ArrayList<ProjectProductBean>(rows.length);
		for (int row : rows) {
			beans.add((ProjectProductBean) tm_table.getValueAt(row, 0));
		}
		if (!new ProductDialog(this, beans).getResult()) {
			return;
		}
		for (ProjectProductBean bean : beans) {
			createProduct(bean);
			existProducts.add(bean.getZt2_MaterialNo());
		}
		for (int i = rows.length - 1; i >= 0; i--) {
			tm_table.removeRow(rows[i]);
		}
		List<ProjectProductBean> lists = new ArrayList<ProjectProductBean>();
		for (int i = 0; i < t_table.getRowCount(); i++) {
			lists.add((ProjectProductBean) tm_table.getValueAt(i, 0));
		}
		refreshData(lists);
		MessageBox.post(this, "项目产成品创建成功", "", 2);
	}

	/**
	 * 创建产成品Part，放到产成品文件夹下
	 */
	public void createProduct(ProjectProductBean bean) throws TCException {
		TCComponentItemType partType = (TCComponentItemType) session.getTypeComponent("Part");
		String autoID = partType.getNewID();
		TCComponentItem item = partType.create(autoID, "A", "Part", bean.getObject_name(), "", null);
		TCComponentItemRevision rev = item.getLatestItemRevision();
		item.lock();
		item.setProperty("zt2_unit", bean.getZt2_unit_value());
		item.save();
		item.unlock();
		rev.lock();
		Map<String, String> revProps = new HashMap<String, String>();
		revProps.put("object_desc", bean.getObject_desc());
		revProps.put("zt2_WBSNo", zt2_WBSNo);
		revProps.put("zt2_MaterialNo", bean.getZt2_MaterialNo());
		revProps.put("zt2_Factory", groupName);
		revProps.put("zt2_ClassificationCode", bean.getZt2_ClassificationCode());
		revProps.put("zt2_Quantity", bean.getZt2_Quantity());
		rev.setProperties(revProps);
		rev.save();
		rev.unlock();
		folder_target.add("contents", item);
	}

	public void refreshData(List<ProjectProductBean> list) {
		tm_table.getDataVector().clear();
		t_table.clearSelection();
		int index = 1;
		for (ProjectProductBean b : list) {
			b.setIndex(index++);
			tm_table.addRow(b.getData());
		}
		tm_table.fireTableDataChanged();
	}

	/**
	 * 产成品文件夹下已有产品的物料编码
	 */
	public List<String> getProducts() throws Exception {
		List<String> lists = new ArrayList<String>();
		for (AIFComponentContext child : folder_target.getChildren()) {
			InterfaceAIFComponent c = child.getComponent();
			if (c instanceof TCComponentItem) {
				lists.add(((TCComponentItem) c).getLatestItemRevision().getProperty("zt2_MaterialNo"));
			}
		}
		return lists;
	}
}
