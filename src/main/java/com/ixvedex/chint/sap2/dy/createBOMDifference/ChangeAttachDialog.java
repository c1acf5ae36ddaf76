/*
 * Dialog opened from a selected change object (type ZT2_Change) in the Teamcenter client. run()
 * checks the selection, builds and shows the table, then readData runs two SQL queries on the TC
 * database. The first finds the factory numbers linked to the change. The second finds the part
 * revisions that link each factory number through the ZT2_FactoryNumber relation, and the results
 * fill the table. The user ticks rows and presses the before or after button. addRev then attaches
 * the ticked revisions to the change under ZT2_ChangeBefore or ZT2_ChangeAfter and skips those
 * already there. The bypass flag is switched on around that step and reset on every exit path.
 */
package com.ixvedex.chint.sap2.dy.createBOMDifference;

import com.ixvedex.chint.sap2.assignfactoryno.FactoryController;
import com.ixvedex.chint.sap2.util.CheckBoxTableHeaderRenderer;
import com.ixvedex.chint.sap2.util.ChintPreferenceUtil;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class ChangeAttachDialog extends AbstractAIFDialog{

	private static final long serialVersionUID = 1L;
	private AbstractAIFApplication app;
	private TCSession session;
	/**
	 * The buttons read the row object from column 1 through getSelectedParts(1), so the value
	 * DYAttachInfo.getRowData puts at index 1 must be the DYAttachInfo itself, or the cast fails.
	 */
	public static final String[] HEADER = new String[] {"序号", "出厂编号", "关联单元\\产成品", "类型"};
	/**
	 * Widths follow HEADER; column 0 is also capped at 80 so the checkbox column does not widen
	 * when the dialog is resized.
	 */
	public static final int[] HEADERWIDTH = new int[] {80, 200, 400, 120};
	
	protected DefaultTableModel tm_part;
	protected JTable t_part;
	
	private JButton btn_changeBefore;
	private JButton btn_chageAfter;

	private TCComponentGroup current_group;
	private String current_group_ID;
	
	//选中的变更单
	private TCComponent change_select = null;
	
	/**
	 * Returns the secondary object puid and item id for each relation whose primary is the bound
	 * puid and whose relation type name matches, ordered by item id; readData binds (change uid,
	 * "ZT2_FactoryNumber").
	 */
	public String query_FactoryNo = "select a.RSECONDARY_OBJECTU,c.PITEM_ID from PIMANRELATION a left join PIMANTYPE b on a.RRELATION_TYPEU = b.PUID left join PITEM c on a.RSECONDARY_OBJECTU = c.PUID where a.RPRIMARY_OBJECTU = ? and  b.ptype_name= ? order by c.PITEM_ID ";
	/**
	 * Returns the primary objects that relate to the bound secondary puid through the named
	 * relation type and have the given object type; readData binds (factory number puid,
	 * "ZT2_FactoryNumber", "Part Revision").
	 */
	public String query_FactoryNo_Reference = "select a.rprimary_objectu from PIMANRELATION a left join PIMANTYPE b on  a.rrelation_typeu=b.puid left join PWORKSPACEOBJECT c on c.puid =a.rprimary_objectu left join PPOM_APPLICATION_OBJECT d on d.puid=a.rprimary_objectu left join PPOM_GROUP e on d.rowning_groupu=e.puid where a.rsecondary_objectu =? and b.ptype_name=? and c.pobject_type=? ";
	
	public ChangeAttachDialog(AbstractAIFApplication app) {
		super(false);
		this.app = app;
		session = (TCSession) app.getSession();
	}

	/**
	 * Order: read the current group, check the target, build and show the dialog, then load the
	 * data. A null target or one of the wrong type returns before any UI is built. An exception
	 * from readData is reported in a message box.
	 */
	@Override
	public void run() {
		try {
			current_group = session.getCurrentGroup();
			current_group_ID = current_group.getTCProperty("name").getStringValue();
			
			System.out.println("当前组:"+current_group_ID);
			
			InterfaceAIFComponent comp = this.app.getTargetComponent();
			if(comp == null || !"ZT2_Change".equals(comp.getType())) {
				MessageBox.post("请选择变更单对象", "", 2);
				return;
			}
			change_select = (TCComponent) comp;
			
			initUI();
			this.showDialog();
			
			readData(change_select, current_group_ID);
			
			
		} catch (Exception e) {
			e.printStackTrace();
			MessageBox.post("异常:" + e.getMessage(), "", 2);
		}
		
	}

	private void initUI() {
		this.setTitle("关联变更内容确认");
		// 为对话框添加大小限制
		this.setPreferredSize(new Dimension(800, 400));
		this.setMinimumSize(new Dimension(750, 400));
		this.setLayout(new BorderLayout());
		this.add("Center", getTablePanel());
		this.add("South", getBtnPanel());
		
		// addListeners must follow getBtnPanel, because that method creates btn_changeBefore and
		// btn_chageAfter; before that they are still null.
		addListeners();
	}

	/**
	 * Both button handlers are the same except for the relation name. Each path out (empty
	 * selection, success, exception) sets the bypass flag back to false, so any new return path
	 * must do the same.
	 */
	private void addListeners() {
		this.btn_changeBefore.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					KUtil.setByPass(true);
					
					List<DYAttachInfo> infos = getSelectedParts(1);
					if(infos.size() == 0) {
						KUtil.setByPass(false);//放开权限
						MessageBox.post(ChangeAttachDialog.this, "请选择需要添加的对象", "", 2);
						return;
					}
					addRev(change_select, "ZT2_ChangeBefore", infos);
					
					KUtil.setByPass(false);//放开权限
				} catch (Exception e1) {
					KUtil.setByPass(false);//放开权限
					e1.printStackTrace();
					MessageBox.post(ChangeAttachDialog.this, "异常:" + e1.getMessage(), "", 2);
				}				
			}
		});
		
		this.btn_chageAfter.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					KUtil.setByPass(true);
					
					List<DYAttachInfo> infos = getSelectedParts(1);
					if(infos.size() == 0) {
						KUtil.setByPass(false);//放开权限
						MessageBox.post(ChangeAttachDialog.this, "请选择需要添加的对象", "", 2);
						return;
					}
					addRev(change_select, "ZT2_ChangeAfter", infos);
					
					KUtil.setByPass(false);//放开权限
				} catch (Exception e1) {
					KUtil.setByPass(false);//放开权限
					e1.printStackTrace();
					MessageBox.post(ChangeAttachDialog.this, "异常:" + e1.getMessage(), "", 2);
				}			
			}
		});
		
		
		// When a key is pressed with Ctrl or Shift held, every selected row gets its checkbox
		// ticked. The work is deferred with invokeLater so it reads the selection after the table
		// has handled that key. Rows already ticked are skipped, and no row is ever unticked here.
		this.t_part.addKeyListener(new KeyAdapter() {
			
			@Override
			public void keyPressed(final KeyEvent e) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						if(e.isControlDown() || e.isShiftDown()) {
							int rows[] = t_part.getSelectedRows();
							int len = rows.length;
							for(int i = 0; i < len; i++) {
								if("true".equals(t_part.getValueAt(rows[i], 0).toString()))
									continue;
								t_part.setValueAt(true, rows[i], 0);
							}
						}

					}
				});
			}

			
		});
		
	}

	private JPanel getTablePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		this.tm_part = new DefaultTableModel();
		this.t_part = new JTable(tm_part){
			private static final long serialVersionUID = 1L;

			// Only the checkbox column can be edited; the data columns are read-only.
			@Override
			public boolean isCellEditable(int row, int column) {
				if(column == 0)
					return true;
				return false;
			}
			
			@Override
			public Class<?> getColumnClass(int column) {
				if(column == 0)
					return Boolean.class;
				return super.getColumnClass(column);
				
			}
			
		};
		// Null data with HEADER gives an empty model with four columns; refreshTable fills it
		// later.
		this.tm_part.setDataVector(null, HEADER);
		t_part.getTableHeader().setReorderingAllowed(false);
		t_part.setRowHeight(23);
		TableColumnModel colModel = t_part.getColumnModel();
		int colCnt = HEADERWIDTH.length;
		colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]); 
		for(int i = 0; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}
		
		//复选框
		this.t_part.getTableHeader().setDefaultRenderer(new CheckBoxTableHeaderRenderer(this.t_part, 0, false));

        
		this.t_part.getTableHeader().setBackground(Color.blue);
		JScrollPane  scroll = new JScrollPane(this.t_part);
		panel.add("Center", scroll);
		
		panel.setBorder(BorderFactory.createLoweredBevelBorder());
		return panel;
	}

	/**
	 * Only the close handler is attached here; the before and after handlers are added later in
	 * addListeners.
	 */
	private JPanel getBtnPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 30, 20));
		this.btn_changeBefore = new JButton("变更前");
		JButton btn_close = new JButton("关闭");
		btn_close.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				disposeDialog();
			}
		});
		this.btn_chageAfter = new JButton("变更后");
		panel.add(btn_changeBefore);
		panel.add(btn_close);
		panel.add(btn_chageAfter);
		return panel;
	}

	
	/**
	 * 查询变更单关联的出厂编号及出厂编号关联的版本,并刷新表格
	 * @throws Exception 
	 */
	public void readData(TCComponent change, String groupID) throws Exception {

		//取出数据库配置信息
        String[] prefs = ChintPreferenceUtil.getPreferences("database_tc");
        // A null connection stops the load with a message that names the database_tc preference.
        if (SqlUtil.getTCDataConnection(prefs) == null) {
            throw new Exception("连接TC数据库异常,请检查首选项<database_tc>");
        }
        
        //获取需要检查的类型
        Map<String, String> map_types = new HashMap<String, String>();
        Map<String, Integer> map_num = new HashMap<String, Integer>();
        
        // getFactoryType fills both maps; map_types is later passed to isCCP for each revision,
        // and an empty result is only logged, not treated as fatal.
        FactoryController.getFactoryType(session, map_types, map_num);
        if(map_types.size() == 0) {
        	System.out.println("未能找到产成品匹配规则");
        }
        
        ResultSet rs;
         
        // Binds the change uid and the relation type name to the two placeholders of
        // query_FactoryNo.
        Object objs[] = new Object[]{change.getUid(), "ZT2_FactoryNumber"};
		rs = SqlUtil.read(query_FactoryNo, objs);
		
		//出厂编号
		List<DYAttachInfo> info_factoryNos = new ArrayList<DYAttachInfo>();
		while(rs.next()) {
			String puid = rs.getString(1);
			TCComponent factoryNo = (TCComponent) session.stringToComponent(puid);
			System.out.println("出厂编号:" + factoryNo);
			DYAttachInfo info = new DYAttachInfo();
			info.setFactoryNo(factoryNo);
			info.setPuid_factoryNo(puid);
			info_factoryNos.add(info);
		}
		// free is called after each result set is read, before the next query runs.
		SqlUtil.free();
		// With no factory numbers the method throws before refreshTable, so the table keeps its
		// earlier rows and run shows the message.
		if(info_factoryNos.size() == 0) {
			throw new Exception("对象[" + change + "]未关联出厂编号!!!");
		}
		//查询关联的产成品、关联单元
		objs = new Object[] {null, "ZT2_FactoryNumber", "Part Revision"};
		List<DYAttachInfo> infos = new ArrayList<DYAttachInfo>();
		int len = info_factoryNos.size();
		for(int i = 0; i < len; i++) {
			objs[0] = info_factoryNos.get(i).getPuid_factoryNo();
			TCComponent factoryNo = info_factoryNos.get(i).getFactoryNo();
			rs = SqlUtil.read(objs, query_FactoryNo_Reference);
			
			
			List<DYAttachInfo> infos_temp = new ArrayList<DYAttachInfo>();
			
			System.out.println("查询：" + query_FactoryNo_Reference);
			System.out.println("参数:" + Arrays.toString(objs));
			while(rs.next()) {
				String puid = rs.getString(1);
				// The cast relies on the query filtering on object type "Part Revision".
				TCComponentItemRevision rev = (TCComponentItemRevision)session.stringToComponent(puid);
				System.out.println(factoryNo + "-关联的对象--" + rev);
				String item_revision_id = rev.getProperty("item_revision_id");
				
				String zt2_MaterialNo = rev.getProperty("zt2_MaterialNo");

				DYAttachInfo info = new DYAttachInfo();
				info.setFactoryNo(factoryNo);
				info.setItem_revision_id(item_revision_id);
				info.setZt2_MaterialNo(zt2_MaterialNo);
				info.setCCP(CreateBOMDifference_DYController.isCCP(rev, map_types));
				info.setRev(rev);
				infos_temp.add(info);
			}
			if(infos_temp.size() > 0) {
		        // Within one factory number the order is isCCP false before true (Boolean.compare
		        // puts false first), then material number, then revision id. For example, two
		        // non-CCP revisions of material M1 with ids B and A sort as A, B.
		        Collections.sort(infos_temp, new Comparator<DYAttachInfo>() {
					@Override
					public int compare(DYAttachInfo o1, DYAttachInfo o2) {
						int index = Boolean.compare(o1.isCCP(), o2.isCCP());
						if(index == 0) {
							index = o1.getZt2_MaterialNo().compareTo(o2.getZt2_MaterialNo());
							if(index == 0) {
								index = o1.getItem_revision_id().compareTo(o2.getItem_revision_id());
							}
						}
						return index;
					}
				});
				// Groups are appended in factory number order, which query_FactoryNo sets by item
				// id, so rows for one factory number stay together.
				infos.addAll(infos_temp);
			}
			SqlUtil.free();
		}
        
        refreshTable(infos);
		
	}
	
	/**
	 * 刷新表格
	 * @param infos
	 */
	public void refreshTable(List<DYAttachInfo> infos) {
		this.t_part.clearSelection();
		// Clearing the vector directly fires no model event; the addRow calls that follow do fire
		// events, and the final repaint covers the case with no rows.
		this.tm_part.getDataVector().clear();
		//取出所有对象
		int len = infos.size();
		for(int i = 0; i < len; i++) {
			DYAttachInfo info = infos.get(i);
			// Row numbers restart at 1 on every refresh and overwrite any index the object held
			// before.
			info.setIndex(i+1);
			tm_part.addRow(info.getRowData());
		}

		t_part.repaint();
	}
	
	
	/**
	 * 取出勾选的对象
	 * @param beanIndex 对象索引位置
	 * @return
	 * @throws Exception
	 */
	public List<DYAttachInfo> getSelectedParts(int beanIndex) throws Exception {
		// The cell is compared as the string "true", so a Boolean true or the text "true" both
		// count as ticked. The result keeps table row order and is empty when nothing is ticked.
		List<DYAttachInfo> selectedParts = new ArrayList<DYAttachInfo>();
		int rowCnt = this.t_part.getRowCount();
		for(int i = 0; i < rowCnt; i++) {
			System.out.println(this.t_part.getValueAt(i, 0));
			if("true".equals(this.t_part.getValueAt(i, 0).toString())) {
				DYAttachInfo bean = (DYAttachInfo) this.t_part.getValueAt(i, beanIndex);
				selectedParts.add(bean);
			}
		}
		return selectedParts; 
	}
	
	/**
	 * 添加关联版本
	 * @param change
	 * @param realition_type 关系类型(变更前或变更后)
	 * @throws TCException 
	 */
	public void addRev(TCComponent change, String realition_type, List<DYAttachInfo> infos) throws TCException {
		// A null change throws a TCException; the calling button handler catches it and shows it
		// in a message box.
		if(change == null)
			throw new TCException("未找到更改单对象");
		//已经存在的版本
		List<TCComponent> rev_exists = new ArrayList<TCComponent>();
		// The revisions already under this relation are collected first, so they are not attached
		// twice.
		TCComponent comps[] = change.getRelatedComponents(realition_type);
		int len = comps.length;
		for(int i = 0; i < len; i++) {
			rev_exists.add(comps[i]);
		}
		//准备添加的版本
		List<TCComponent> rev_adds = new ArrayList<TCComponent>();
		
		int len1 = infos.size();
		for(int i = 0; i < len1; i++) {
			TCComponentItemRevision rev = (TCComponentItemRevision) infos.get(i).getRev();
			// indexOf uses equals, so duplicates within the selection also drop out. For example,
			// selected [r1, r2, r1] with r2 already attached adds only [r1]. Null revisions are
			// skipped.
			if(rev != null && rev_exists.indexOf(rev) == -1 && rev_adds.indexOf(rev) == -1) {
				rev_adds.add(rev);
			}
		}
		
		// When nothing new is left, no add or refresh call reaches the server; after an add,
		// refresh makes later reads of the relation include the new revisions.
		if(rev_adds.size() > 0) {
			System.out.println(realition_type + "--新增--" + rev_adds);
			change.add(realition_type, rev_adds);
			change.refresh();
		}
		
	}
}
