/*
 * Modal dialog for maintaining the process routes attached to a set of part revisions. The left
 * lists show the parts and, for the chosen part, the MEProcessRevision objects that reference it
 * through IMAN_METarget. The right table shows the chosen route's operations, read from its BOM
 * structure. Routes per part are cached in map_rev_meops, and each route's operations load only
 * when the route is first displayed. The delete button removes IMAN_METarget links on a worker
 * thread and updates columns 4 and 5 of the parent dialog's table; the update button writes edited
 * control codes and times back to the route's BOM lines.
 */
package com.ixvedex.chint.sap2.proc_xb;

import com.ixvedex.chint.sap2.bean.MEProcGXBean;
import com.ixvedex.chint.sap2.bean.MEProcessBean;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * 工艺修改、删除对话框
 */
public class XBUpdateProcDialog extends AbstractAIFDialog{
	/**
	 * Owning dialog. Its t_part rows are addressed as XBProcBean.getIndex() - 1, and columns 4 and
	 * 5 of those rows are rewritten when routes are deleted.
	 */
	private CreateProcXBDialog parent;
	private JList<TCComponentItemRevision> jl_rev;
	private JList<MEProcessBean> jl_meop;
	private DefaultListModel<TCComponentItemRevision> model_rev;
	private DefaultListModel<MEProcessBean> model_meop;
	private JTable t_part;
	private DefaultTableModel tm_part;
	/**
	 * Column headers, paired by index with HEADWIDTH. Columns 0–2 are read-only, column 3 is
	 * edited through the control-code combo box, and columns 4–6 hold the three time values.
	 */
	private static String[] HEAD = {"查找\n编号","工序","工作中心","控制码","人工时间","机器时间","准备时间"};
	private static int[] HEADWIDTH = {120,80,80,80,80,80,80};
	private List<TCComponentItemRevision> revs;
	/**
	 * Replaced in the constructor by the parent's map. For each part revision it holds the parent
	 * rows whose columns 4 and 5 must change when that part's routes change.
	 */
	private Map<TCComponentItemRevision,List<XBProcBean>> rev_Beans = new HashMap<TCComponentItemRevision,List<XBProcBean>>();
	private JButton b_create;
	private JButton b_disconnect;
	private JButton b_update;
	private JButton b_cel;
	/**
	 * Control-code values; only the keys are used, as the choices of column 3's combo box.
	 */
	private Map<String,String> value_strings;
	private TCSession session;
	/**
	 * Part whose routes fill the route list; set to null after all of that part's routes are
	 * deleted.
	 */
	private TCComponentItemRevision rev_current;
	private TCComponentItemRevision meop_current;
	/**
	 * Route whose operations fill the table and which the update button writes. refrushMeop sets
	 * it to the first route without highlighting any list row, so it can be current while nothing
	 * in the list is selected.
	 */
	private MEProcessBean current_bean;
	/**
	 * Cache of routes per part, possibly holding an empty list. An entry is removed when all of
	 * its links are deleted, so a later click on that part queries the server again.
	 */
	private Map<TCComponentItemRevision,List<MEProcessBean>> map_rev_meops = new HashMap<TCComponentItemRevision,List<MEProcessBean>>();
	/**
	 * -1 until a list is clicked, 0 after a click in the part list, 1 after a click in the route
	 * list; the delete button acts on the list it names.
	 */
	private int select_flag = -1;
	/**
	 * 构造方法
	 * @param parent
	 * @param revs 零件列表
	 * @param rev_Beans 工序/零件列表
	 * @param value_strings 控制码
	 * @param session
	 * @throws Exception
	 */
	public XBUpdateProcDialog( CreateProcXBDialog parent,List<TCComponentItemRevision> revs,
			Map<TCComponentItemRevision, List<XBProcBean>> rev_Beans,
			Map<String, String> value_strings,
			TCSession session)throws Exception {
		super(parent, true);
		this.parent = parent;
		this.session = session;
		this.rev_Beans = rev_Beans;
		this.revs = revs;
		this.value_strings = value_strings;
		
		
		// When the caller passes no codes, they are loaded from the zt2_ControlCode LOV. This must
		// run before initUI, because getTablePanel fills the combo box from these keys.
		if(value_strings == null || value_strings.size() == 0){
			this.value_strings = KUtil.getLOVDisplay_value(session, "zt2_ControlCode");
		}
		
		initUI();
		// getMeop caches the routes of every part first; refrushMeop then clears the route list
		// and shows only the first part's routes. revs must not be empty, or get(0) throws.
		getMeop(revs);
		refrushMeop(revs.get(0));
		showDialog();
	}
	/**
	 * 初始化界面
	 */
	private void initUI() {
		setTitle("工艺修改");
		setPreferredSize(new Dimension(800, 600));
		setMinimumSize(new Dimension(750, 500));
		setLayout(new BorderLayout());
		// Both panels must exist before addListener, which registers on jl_rev, jl_meop and the
		// buttons created here.
		add("North", getBtnPanel());
		add("Center", getSplitPanel());
		addListener();
	}
	private void addListener() {
		jl_rev.addMouseListener(new MouseAdapter(){
			@Override
			public void mouseClicked(MouseEvent e) {

				int index = jl_rev.getSelectedIndex();
				System.out.println("rev index:" + index);
				if(index != -1){
					// Clearing the other list's selection means the delete button finds a
					// selection in only the list that select_flag names.
					jl_meop.clearSelection();
					TCComponentItemRevision rev = model_rev.get(index);
					select_flag = 0;
					// Clicking the part already shown does not query again; refrushMeop also sets
					// rev_current itself.
					if(rev_current != rev){
						try {
							refrushMeop(rev);
							rev_current = rev;
						} catch (TCException e1) {
							e1.printStackTrace();
							MessageBox.post("工艺信息读取异常:" + e1.getMessage(), "", 2);
						}
					}
				}
			}
		});

		jl_meop.addMouseListener(new MouseAdapter(){
			@Override
			public void mouseClicked(MouseEvent e) {
				int index = jl_meop.getSelectedIndex();
				System.out.println("meop index:" + index);
				if(index != -1){
					jl_rev.clearSelection();
					MEProcessBean bean = model_meop.get(index);
					
					select_flag = 1;
					// readBean reads operations only when the route has none cached; the table is
					// then rebuilt from them in sorted order.
					if(current_bean != bean){
						readBean(bean);
						refushTable(bean);
						current_bean = bean;
					}
				}
			}
		});
		b_disconnect.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				
				// Runs off the event thread so the progress dialog can appear while the server
				// calls run.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						ProgressBar pb = new ProgressBar(XBUpdateProcDialog.this, new Dimension(400, 60));
						try {
							int[] rows1 = jl_rev.getSelectedIndices();
							int[] rows2 = jl_meop.getSelectedIndices();
							System.out.println("select_flag:" + select_flag);
							// Part branch: every route of each selected part loses its
							// IMAN_METarget link to that part.
							if(select_flag == 0 && rows1.length > 0){
								pb.startProgress();
								System.out.println("删除选中对象工艺");
								// Bypass stays on for the relation removals; it is switched off
								// again after both branches and in the catch.
								KUtil.setByPass(true);
								int len = rows1.length;
								for(int i=0;i<len;i++){
									TCComponentItemRevision rev = model_rev.get(rows1[i]);
									pb.setText("正在删除" + rev + "所关联的工艺......");
									List<XBProcBean> lists = rev_Beans.get(rev);
									if(lists != null){
										int len2 = lists.size();
										for(int j=0;j<len2;j++){
											XBProcBean bean = lists.get(j);
											// Column 5 is blanked for every parent row tied to
											// this part; column 4 and the standard list are
											// cleared only when the row's getRev_standard() is
											// this same part.
											parent.t_part.setValueAt("", bean.getIndex() - 1, 5);
											if(bean.getRev_standard() == rev){
												bean.getRev_standard_lists().clear();
												parent.t_part.setValueAt("", bean.getIndex() - 1, 4);
												
											}
										}
									}
									
									// Only cached parts have their relations removed. getMeop
									// cached every part at construction, so an entry is missing
									// only after that part's routes were already deleted.
									if(map_rev_meops.containsKey(rev)){
										List<MEProcessBean> meops = map_rev_meops.get(rev);
										int len2 = meops.size();
										for(int j=0;j<len2;j++){
											meops.get(j).getMepRevision().remove("IMAN_METarget", rev);
										}
										
										
										// If the deleted part is the one on display, the route
										// list and the operation table are emptied too.
										if(rev_current == rev){
											model_meop.removeAllElements();
											jl_meop.setModel(model_meop);
											refushTable(null);
											rev_current = null;
										}
										map_rev_meops.remove(rev);
									}
								}
								pb.disposeDialog();
							}else if(select_flag == 1 && rows2.length > 0){
								// Route branch: the selected routes are unlinked from the part
								// currently shown.
								TCComponentItemRevision rev = rev_current;
								System.out.println("删除选中工艺");
								KUtil.setByPass(true);
								pb.setText("正在删除" + rev + "所关联的工艺......");
								List<XBProcBean> lists = rev_Beans.get(rev);
								List<MEProcessBean> meops = map_rev_meops.get(rev);
								// Indices are walked from last to first because
								// model_meop.get(rows2[i]) reads by the original index. Removing
								// the later element first leaves the earlier indices valid; for
								// selected rows [1,3], index 3 is removed and then index 1.
								for(int i=rows2.length - 1;i>=0;i--){
									MEProcessBean meBean = model_meop.get(rows2[i]);
									meBean.getMepRevision().remove("IMAN_METarget", rev);
									
									
									meops.remove(meBean);
									model_meop.removeElement(meBean);
									
									if(current_bean == meBean){
										
										refushTable(null);
										current_bean = null;
									}
								}
								jl_meop.setModel(model_meop);
								// If routes remain, parent rows show the first remaining route's
								// name in column 5. Any row whose standard route was deleted falls
								// back to the first remaining route revision, and that revision's
								// object_name is written to column 4.
								if(meops.size() != 0){
									List<TCComponentItemRevision> bzgys = new ArrayList<TCComponentItemRevision>();
									for(int i=0;i<meops.size();i++){
										bzgys.add(meops.get(i).getMepRevision());
									}
									String templateName = bzgys.get(0).getProperty("object_name");
									if(lists != null){
										for(int j=0;j<lists.size();j++){
											XBProcBean bean = lists.get(j);
											parent.t_part.setValueAt(meops.get(0).getName(), bean.getIndex() - 1, 5);
											if(!bzgys.contains(bean.getRev_standard_gy())){
												bean.setRev_standard_gy(bzgys.get(0));
												parent.t_part.setValueAt(templateName, bean.getIndex() - 1, 4);
											}
										}
									}
								}else{
									// If no route remains, the cache entry is dropped and the
									// parent rows are cleared the same way as in the part branch.
									map_rev_meops.remove(rev);
									
									
									if(lists != null){
										for(int j=0;j<lists.size();j++){
											XBProcBean bean = lists.get(j);
											parent.t_part.setValueAt("", bean.getIndex() - 1, 5);
											if(bean.getRev_standard() == rev){
												bean.getRev_standard_lists().clear();
												parent.t_part.setValueAt("", bean.getIndex() - 1, 4);
												
											}
										}
									}
								}
								meop_current = null;
								pb.disposeDialog();
							}else{
								// Reached when the list named by select_flag has no selection. The
								// method returns before the success message; bypass was not
								// switched on in this path.
								MessageBox.post(XBUpdateProcDialog.this, "请选择操作对象", "", 2);
								return;
							}
							
							
							KUtil.setByPass(false);
							
							MessageBox.post(XBUpdateProcDialog.this, "工艺路线删除成功", "工艺删除", 2);
						} catch (Exception e) {
							KUtil.setByPass(false);
							pb.disposeDialog();
							e.printStackTrace();
							MessageBox.post(XBUpdateProcDialog.this, "异常:"
									+ e.getMessage(), "", 2);
						}
						
					}
				}).start();
				
				
			}
		});
		b_update.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				System.out.println("当前工艺:" + current_bean);
				if(current_bean != null){
					MEProcessBean bean = current_bean;
					try {
						// Commits any cell still being edited, so the values read below include
						// it.
						KUtil.stopTableEditing(t_part);
						List<MEProcGXBean> gxs = bean.getGxs();
						int num = t_part.getRowCount();
						boolean flag = false;
						// Table row i is compared with gxs.get(i). This pairing holds because
						// refushTable added the rows in the order of the same sorted list; for
						// example, row 2 is the third operation after sortGX.
						for(int i=0;i<num;i++){
							String controlCode = (String) tm_part.getValueAt(i, 3);
							String artificialTime = (String) tm_part.getValueAt(i, 4);
							String machineTime = (String) tm_part.getValueAt(i, 5);
							String readinessTime = (String) tm_part.getValueAt(i, 6);
							MEProcGXBean gx_bean = gxs.get(i);
							
							String zt2_code = gx_bean.getZt2_ControlCode();
							String zt2_atf = gx_bean.getZt2_ArtificialTime();
							String zt2_mac = gx_bean.getZt2_MachineTime();
							String zt2_read = gx_bean.getZt2_ReadinessTime();
							
							if(!controlCode.equals(zt2_code)){
								gx_bean.setZt2_ControlCode(controlCode);
								gx_bean.setChange(true);
								flag = true;
							}
							if(!artificialTime.equals(zt2_atf)){
								gx_bean.setZt2_ArtificialTime(artificialTime);
								gx_bean.setChange(true);
								flag = true;
							}
							if(!machineTime.equals(zt2_mac)){
								gx_bean.setZt2_MachineTime(machineTime);
								gx_bean.setChange(true);
								
								flag = true;
							}
							if(!readinessTime.equals(zt2_read)){
								gx_bean.setZt2_ReadinessTime(readinessTime);
								gx_bean.setChange(true);
								
								flag = true;
							}
						}
						// Only when at least one value changed and KUtil.isTCM returns true is
						// KUtil.createProcess run on the route revision with "Delete TCM". The
						// revision is then refreshed before its BOM lines are written.
						if(flag){
							if(KUtil.isTCM(bean.getMepRevision())){
								KUtil.createProcess(session, bean.getMepRevision(), "Delete TCM");
								bean.getMepRevision().refresh();
								
							}
						}
						bean.setGxs(gxs);
						// Writes only operations flagged as changed. A TCException arrives here as
						// a RuntimeException and is reported by the catch below.
						updateMeop(bean);
						MessageBox.post("工艺修改成功", "", 2);
					} catch (Exception e1) {
						e1.printStackTrace();
						MessageBox.post(XBUpdateProcDialog.this, "异常:" + e1.getMessage(), "", 2);
					}
				}
			}
		});
	}
	/**
	 * 创建按钮面板
	 * @return
	 */
	private JPanel getBtnPanel(){
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT,30,5));
		
		
		b_create = new JButton("创建工艺");
		b_disconnect = new JButton("删除现有工艺");
		b_update = new JButton("修改现有工艺");
		
		
		panel.add(b_disconnect);
		panel.add(b_update);
		
		return panel;
	}
	/**
	 * 工序清单表格
	 * @return
	 */
	private JPanel getTablePanel(){
		JPanel panel = new JPanel(new BorderLayout());
		
		tm_part = new DefaultTableModel();
		t_part = new JTable(tm_part)
		{// 重写JTable的isCellEditable方法
			@Override
			public boolean isCellEditable(int rowIndex, int ColIndex)
			{
				// Columns 0–2 (find number, operation, work center) are read-only; columns 3–6 can
				// be edited.
				if (ColIndex >= 3)// 前3列不可编辑
				{
					return true;
				}
				return false;
			}
		};
		t_part.setDefaultEditor(Object.class, new DefaultCellEditor(new JTextField()) {
			@Override
			public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

				Component textField = super.getTableCellEditorComponent(table, value, isSelected, row, column);

				if (textField instanceof JTextField) {
					// 进入编辑时选中全部文本

					SwingUtilities.invokeLater(new Runnable() {

						@Override
						public void run() {
							((JTextField) textField).selectAll();
						}
					});

				}
				return textField;
			}
		});
		// Null data gives the model the seven header columns and no rows.
		tm_part.setDataVector(null, HEAD);
		TableColumnModel colModer = t_part.getColumnModel();// 列的View模型
		JTableHeader header = t_part.getTableHeader();
		header.setReorderingAllowed(false);
		t_part.setRowHeight(23);

		int colCnt = HEADWIDTH.length;
		// Column 0 is also capped at its preferred width, so it cannot widen when the table is
		// resized.
		colModer.getColumn(0).setMaxWidth(HEADWIDTH[0]);
		for (int i = 0; i < colCnt; i++) {

			colModer.getColumn(i).setPreferredWidth(HEADWIDTH[i]);

		}
		JComboBox<String> com1 = new JComboBox<String>();
		// The empty first entry lets a row's control code be cleared.
		com1.addItem("");
		List<String> keys = new ArrayList<String>(value_strings.keySet());
		for(int i=0;i<keys.size();i++){
			com1.addItem(keys.get(i));
		}
		
		
		t_part.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(com1));

		

		JScrollPane scroll = new JScrollPane(t_part);
		panel.add("Center", scroll);
		panel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
		
		DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
		tcr.setHorizontalAlignment(SwingConstants.CENTER);
		t_part.setDefaultRenderer(Object.class, tcr);
		return panel;
	}
	/**
	 * 零件/工艺列表
	 * @return
	 */
	private JPanel getCenterPanel(){
		JPanel panel = new JPanel(new GridLayout(1, 2));
		model_rev = new DefaultListModel<TCComponentItemRevision>();
		int len = revs.size();
		for(int i=0;i<len;i++){
			model_rev.addElement(revs.get(i));
		}
		jl_rev = new JList<TCComponentItemRevision>();
		jl_rev.setModel(model_rev);
		TitledBorder tb = BorderFactory.createTitledBorder("图纸/物料");
		tb.setTitleJustification(TitledBorder.LEFT);
		JScrollPane jsp1 = new JScrollPane(jl_rev);
		jsp1.setBorder(tb);
		
		
		model_meop = new DefaultListModel<MEProcessBean>();
		
		jl_meop = new JList<MEProcessBean>(model_meop);
		TitledBorder tb2 = BorderFactory.createTitledBorder("工艺路线");
		tb2.setTitleJustification(TitledBorder.LEFT);
		JScrollPane jsp2 = new JScrollPane(jl_meop);
		jsp2.setBorder(tb2);
		
		panel.add(jsp1);
		panel.add(jsp2);
		return panel;
	}
	/**
	 * 工艺/工序界面面板
	 * @return
	 */
	private JSplitPane getSplitPanel(){
		JSplitPane split = new JSplitPane();
		split.setLeftComponent(getCenterPanel());
		split.setRightComponent(getTablePanel());
		split.setDividerLocation(400);
		return split;
	}
	/**
	 * 读取零件所关联的工艺信息
	 * @param revs
	 * @throws TCException
	 */
	public void getMeop(List<TCComponentItemRevision> revs)throws TCException{
		// Parts already cached are skipped, so a part listed twice is queried once. Each route
		// becomes a bean with an empty operation list for readBean to fill later. The beans are
		// also added to model_meop, but the constructor's following refrushMeop call clears that
		// list again.
		int len = revs.size();
		for(int i=0;i<len;i++){
			TCComponentItemRevision rev = revs.get(i);
			if(!map_rev_meops.containsKey(rev)){
				AIFComponentContext[] meops = rev.whereReferencedByTypeRelation(new String[] {"MEProcessRevision"},
						new String[] { "IMAN_METarget" });
				
				List<MEProcessBean> lists = new ArrayList<MEProcessBean>();
				for(int j=0;j<meops.length;j++){
					TCComponentItemRevision proc = (TCComponentItemRevision) meops[j].getComponent();
					List<MEProcGXBean> gxs = new ArrayList<MEProcGXBean>();
					String id = proc.getProperty("item_id");
					String name = proc.getProperty("object_name");
					
					MEProcessBean bean = new MEProcessBean(id, name, gxs, proc);
					
					lists.add(bean);
					
					model_meop.addElement(bean);
				}
				map_rev_meops.put(rev, lists);
			}
		}
		
	}
	/**
	 * 刷新工艺信息
	 * @param rev
	 * @throws TCException
	 */
	public void refrushMeop(TCComponentItemRevision rev)throws TCException{
		// Shows rev's routes, from the cache or through the same query as getMeop. The first route
		// then becomes current and its operations are loaded and shown. With no routes, the table
		// is emptied and current_bean becomes null.
		if(rev_current != rev){
			rev_current = rev;
		}
		model_meop.removeAllElements();
		
		List<MEProcessBean> lists = new ArrayList<MEProcessBean>();
		if(map_rev_meops.containsKey(rev)){
			
			lists = map_rev_meops.get(rev);
			int len = lists.size();
			for(int i=0;i<len;i++){
				model_meop.addElement(lists.get(i));
			}
			
		}else{
			AIFComponentContext[] meops = rev.whereReferencedByTypeRelation(new String[] {"MEProcessRevision"},
					new String[] { "IMAN_METarget" });
			
			
			for(int i=0;i<meops.length;i++){
				TCComponentItemRevision proc = (TCComponentItemRevision) meops[i].getComponent();
				List<MEProcGXBean> gxs = new ArrayList<MEProcGXBean>();
				String id = proc.getProperty("item_id");
				String name = proc.getProperty("object_name");
				
				MEProcessBean bean = new MEProcessBean(id, name, gxs, proc);
				
				lists.add(bean);
				
				model_meop.addElement(bean);
			}
			
			map_rev_meops.put(rev, lists);
		}
		
		jl_meop.setModel(model_meop);
		if(lists.size() > 0){
			readBean(lists.get(0));
			refushTable(lists.get(0));
			current_bean = lists.get(0);
		}else{
			refushTable(null);
			current_bean = null;
		}
	}
	/**
	 * 刷新工艺工序清单表格信息
	 * @param bean
	 */
	private void refushTable(MEProcessBean bean){
		// Clearing the data vector directly empties the rows without model events, which is why
		// revalidate and repaint follow.
		tm_part.getDataVector().clear();
		t_part.clearSelection();
		t_part.revalidate();
		t_part.repaint();
		
		if(bean != null){
			// Sorted before the rows are added, so the table order matches the gxs order that the
			// update button indexes by row.
			bean.sortGX();
			List<MEProcGXBean> gxs = bean.getGxs();
			
			
			for(MEProcGXBean b:gxs){
				tm_part.addRow(b.getData());
			}
		}
		
		t_part.revalidate();
	}
	/**
	 * 读取当前工艺信息
	 * @param bean
	 */
	private void readBean(MEProcessBean bean){
		// A non-empty list means the operations were already read. A route that has no operations
		// is queried again each time it is shown.
		if(bean.getGxs().size() != 0){
			return;
		}
		System.out.println("开始读取" + bean.getMepRevision() + "的工序信息");
		List<String> nos = new ArrayList<String>();
		List<MEProcGXBean> gxs = new ArrayList<MEProcGXBean>();
		List<MEProcessBean> beans = new ArrayList<MEProcessBean>();
		gxs.clear();
		
		TCComponentItemRevision proc = bean.getMepRevision();
		try {
			TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType)session.getTypeComponent("BOMWindow");
			// A new BOM window with the route revision as its top line. The top line's children
			// and all of their descendants are read as operations.
			TCComponentBOMWindow win = bomWinType.create(null);
			win.lock();
			win.setWindowTopLine(proc.getItem(), proc, null, null);
			TCComponentBOMLine componentbomline = win.getTopBOMLine();
			
			AIFComponentContext[] childs = componentbomline.getChildren();
			int len = childs.length;
			for(int i=0;i<len;i++){
				readGX((TCComponentBOMLine) childs[i].getComponent(),gxs,nos);
			}
			
			String item_id = proc.getProperty("item_id");
			String procName = proc.getProperty("object_name");
			bean.setGxs(gxs);
			bean.sortGX();
			beans.add(bean);
			win.refresh();
			// The window is closed only on this path. A TCException is printed and leaves the
			// bean's operation list unchanged.
			win.close();	

		} catch (TCException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * 递归读取工艺工序信息
	 * @param line
	 * @param lists
	 * @param nos
	 * @throws TCException
	 */
	public void readGX(TCComponentBOMLine line,List<MEProcGXBean> lists,List<String> nos) throws TCException{
		// Depth-first walk keyed by sequence number plus name, so for example "10" and "Cut" give
		// "10Cut". Only the first line with a key becomes a bean. Later lines with the same key
		// are skipped, but their children are still visited.
		String bl_no = line.getProperty("bl_sequence_no");
		TCComponentItemRevision rev = line.getItemRevision();
		String object_name = rev.getProperty("object_name");
		if(!nos.contains(bl_no + object_name)){
			String zt2_WorkCenter = line.getProperty("zt2_WorkCenter");
			String zt2_ControlCode = line.getProperty("zt2_ControlCode");
			String zt2_ArtificialTime = line.getProperty("zt2_ArtificialTime");
			String zt2_MachineTime = line.getProperty("zt2_MachineTime");
			String zt2_ReadinessTime = line.getProperty("zt2_ReadinessTime");
			nos.add(bl_no + object_name);
			MEProcGXBean bean = new MEProcGXBean(bl_no, object_name, zt2_WorkCenter, zt2_ControlCode, zt2_ArtificialTime, zt2_MachineTime, zt2_ReadinessTime, line);
			lists.add(bean);
		}
		AIFComponentContext[] childs = line.getChildren();
		int len = childs.length;
		for(int i=0;i<len;i++){
			readGX((TCComponentBOMLine) childs[i].getComponent(),lists,nos);
		}
	}
	/**
	 * 修改工艺信息
	 * @param bean
	 */
	private void updateMeop(MEProcessBean bean){
		// gxs and nos are built in parallel: nos.get(k) is the key of gxs.get(k). This lets
		// readClsss map a matched key back to its bean.
		List<MEProcGXBean> gxs = new ArrayList<MEProcGXBean>();
		List<String> nos = new ArrayList<String>();
		
		for(MEProcGXBean gx:bean.getGxs()){
			if(gx.isChange()){
				gxs.add(gx);
				nos.add(gx.getBl_sequence_no() + gx.getObject_name());
				
			}
		}
		if(gxs.size() <= 0){
			return;
		}
		try {
			// Writing uses a new window and matches lines by key, not by the line stored in each
			// operation bean.
			TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType)session.getTypeComponent("BOMWindow");
			TCComponentBOMWindow win = bomWinType.create(null);
			win.lock();
			win.setWindowTopLine(bean.getMepRevision().getItem(), bean.getMepRevision(), null, null);
			TCComponentBOMLine componentbomline = win.getTopBOMLine();
			
			AIFComponentContext[] childs = componentbomline.getChildren();
			int len = childs.length;
			for(int i=0;i<len;i++){
				readClsss((TCComponentBOMLine) childs[i].getComponent(),gxs,nos);
			}
			win.refresh();
			win.close();
		} catch (TCException e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage(), e);
		}
	}
	/**
	 * 递归修改工序信息
	 * @param tl
	 * @param gxs
	 * @param nos
	 * @throws TCException
	 */
	private void readClsss(TCComponentBOMLine tl,List<MEProcGXBean> gxs,List<String> nos) throws TCException{
		// Returns once every changed operation has been written, which also cuts the rest of the
		// walk short.
		if(nos.size() == 0 || gxs.size() == 0){
			return;
		}
		String bl_no = tl.getProperty("bl_sequence_no");
		String object_name = tl.getItemRevision().getProperty("object_name");
		// The first line in depth-first order with a matching key gets the values. This is the
		// same line readGX kept, because both walks visit children in the same order and build the
		// key the same way.
		int index = nos.indexOf(bl_no + object_name);
		if(index != -1){
			MEProcGXBean bean = gxs.get(index);
			// The line is locked for the four property writes and unlocked after save.
			tl.lock();
			tl.setProperty("zt2_ArtificialTime", bean.getZt2_ArtificialTime());
			tl.setProperty("zt2_MachineTime", bean.getZt2_MachineTime());
			tl.setProperty("zt2_ReadinessTime", bean.getZt2_ReadinessTime());
			tl.setProperty("zt2_ControlCode", bean.getZt2_ControlCode());
			tl.save();
			tl.unlock();
			
			tl.refresh();
			// Removing the same index from both lists keeps them parallel and writes each key only
			// once. For example, nos ["20Weld","30Paint"] matched at "30Paint" (index 1) leaves
			// ["20Weld"].
			gxs.remove(index);
			nos.remove(index);
		}
		
		AIFComponentContext[] childs = tl.getChildren();
		int len = childs.length;
		for(int i=0;i<len;i++){
			readClsss((TCComponentBOMLine) childs[i].getComponent(),gxs,nos);
		}
	}
	
}
