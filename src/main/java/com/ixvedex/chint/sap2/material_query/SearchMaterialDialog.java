/*
 * Builds and runs a Teamcenter rich-client dialog for searching materials, with query-condition
 * fields on the left of a split pane and a result table with action buttons on the right. The
 * constructor only stores the controller, session and selected target; run() must then initialize
 * the controller, read the current group name, build the UI, wire listeners and install the cell
 * renderer before the dialog is shown. Most buttons first commit any in-progress table edit
 * through stopEd and then delegate their work to SearchMaterialDialogController, toggling button
 * availability around the call. The query fields and the table both come from the controller's
 * tableBuilder, and the renderer shares the table with this dialog.
 */
package com.ixvedex.chint.sap2.material_query;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.common.lov.view.components.LOVDisplayer;
import com.teamcenter.rac.commonclient.date.DateComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class SearchMaterialDialog extends AbstractAIFDialog {
	private SearchMaterialDialogController controller;
	private JButton b_search;
	/**
	 * Keyed by the tableBuilder's field keys; filled in initFieldPanel and read again by the
	 * table's Enter handler to reset or fill the conditions.
	 */
	protected Map<String, JComponent> queryfields;
	protected JTable table;
	private JButton b_add;
	private JButton b_copy;
	private JButton b_addBom;
	private JButton b_syn;
	private JButton b_syn_EPLAN;
	private JButton b_replace;
	private JButton b_sendToHome;
	protected TCComponent target = null;;
	protected JCheckBox isTranslate;
	protected JCheckBox isAllCompany;
	protected JCheckBox jcb_material;
	private JButton b_query;
	/**
	 * Refreshed from the current group's "name" property in run() and again before each search and
	 * inventory query, so it follows a group change made while the dialog is open.
	 */
	protected String groupNmae = "";//当前用户组名称
	private SearchDialog s_dialog = null;
	private TCSession session;
	/**
	 * Stays -1 until run() looks up the column after the table is built; while it is -1 the Enter
	 * handler skips copying a row value into the query fields.
	 */
	private int GoodsFullInfo_index = -1;

	public SearchMaterialDialog(AbstractAIFApplication app){
		super(false);
		// The controller is created before any UI exists; its init() is only called later, from
		// run().
		this.controller = new SearchMaterialDialogController(this, app);
		this.session = (TCSession)app.getSession();
		this.target = (TCComponent)app.getTargetComponent();
	}
	/**
	 * Reads the "name" property of the session's current group into groupNmae; a failed property
	 * read surfaces as TCException to the caller.
	 */
	public void getGroupID(TCSession session) throws TCException{
		TCComponentGroup group = session.getCurrentGroup();
		String strGroup = "name";
		groupNmae = group.getTCProperty(strGroup ).getStringValue();
	}
	public void run() {
		try{
			// Bypass is on only for controller init and the group lookup; the finally block turns
			// it off again even when init() returns false or throws.
			KUtil.setByPass(true);
			// A false result from init() ends run() silently, without building or showing the
			// dialog.
			if(this.controller.init() == false) return;
			getGroupID(session);
		}catch(Exception e){
			e.printStackTrace();
			KUtil.error(this, "初始化失败：\n" + e.getMessage());
			return;
		}finally{
			KUtil.setByPass(false);
		}

		// Order matters: initUI creates the buttons and the table that addListeners and the
		// renderer setup below attach to.
		initUI();//初始化界面
		addListeners();//绑定监听事件

		// One renderer instance serves as the default renderer for every Object cell and also
		// receives the table's mouse and mouse-motion events.
		SearchCellRenderer render = new SearchCellRenderer(this);
		this.table.setDefaultRenderer(Object.class, render);
		this.table.addMouseListener(render);
		this.table.addMouseMotionListener(render);
		// The lookup name includes literal double quotes around GoodsFullInfo.
		GoodsFullInfo_index = controller.tableBuilder.getValueIndex("\"GoodsFullInfo\"");
		System.out.println("GoodsFullInfo_index:" + GoodsFullInfo_index);
		showDialog();
	}
	/**
	 * 绑定监听事件
	 */
	private void addListeners() {
		// invokeLater defers the search onto the event dispatch thread; the search and operation
		// buttons are disabled while doSearch runs and re-enabled on both success and failure.
		b_search.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						setCompEnabled(false);
						ProgressBar pb = new ProgressBar( SearchMaterialDialog.this, new Dimension(250, 50));
						try{
							getGroupID(session);
							pb.startProgress();
							pb.setText("物料查询中...");
							stopEd();
							controller.doSearch();
							// The progress dialog is disposed separately on the success path and
							// in the catch block.
							pb.disposeDialog();
						}catch(Exception e){
							e.printStackTrace();
							pb.disposeDialog();
							KUtil.error(SearchMaterialDialog.this, "查询出错：\n" + e.getMessage());
						}
						setCompEnabled(true);
					}
				});
			}
		});
		// Runs synchronously in the listener, without stopEd or disabling buttons; errors are
		// reported through MessageBox.post.
		b_query.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					getGroupID(session);
					controller.inventoryQuery();
				} catch (Exception e2) {
					MessageBox.post("发生异常:"+e2.getMessage(),"",2);
					e2.printStackTrace();
				}
			}
		});
		// Bypass is switched on only around synMaterial and reset on both the normal and the
		// exception path.
		b_syn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						setCompEnabled(false);
						try{
							KUtil.setByPass(true);
							stopEd();
							controller.synMaterial();
							KUtil.setByPass(false);
						}catch(Exception e){
							KUtil.setByPass(false);
							e.printStackTrace();
							KUtil.error(SearchMaterialDialog.this, "同步物料出错：\n" + e.getMessage());
						}
						setCompEnabled(true);
					}
				});
			}
		});
		// Runs on a new background thread; the finally block resets bypass to false, although this
		// handler does not set it.
		b_addBom.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {
					public void run() {
						setCompEnabled(false);
						try{
							stopEd();
							controller.addToBom();
						}catch(Exception e1){
							e1.printStackTrace();
							KUtil.error(SearchMaterialDialog.this, "添加物料出错：\n" + e1.getMessage());
						}finally{
							KUtil.setByPass(false);
						}
						setCompEnabled(true);
					}
				}).start();
			}
		});
		//复制物料
		b_copy.addActionListener(new ActionListener() {
			// Background thread; bypass is on during copyMaterials and reset whether it succeeds
			// or throws.
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {
					public void run() {
						setCompEnabled(false);
						try{
							KUtil.setByPass(true);
							stopEd();
							controller.copyMaterials();
							KUtil.setByPass(false);
						}catch(Exception e1){
							KUtil.setByPass(false);
							e1.printStackTrace();
							KUtil.error(SearchMaterialDialog.this, "复制物料时出错：\n" + e1.getMessage());
							setCompEnabled(true);
						}
						setCompEnabled(true);
					}
				}).start();;
			}
		});
		//同步EPLAN
		b_syn_EPLAN.addActionListener(new ActionListener() {
			// b_syn_EPLAN is not part of setCompEnabled2, so this button itself stays enabled
			// while the other buttons are disabled.
			public void actionPerformed(ActionEvent e) {
					new Thread(new Runnable() {
					public void run() {
						setCompEnabled(false);
						try{
							stopEd();
							controller.ePlan();
						}catch(Exception e1){
							e1.printStackTrace();
							KUtil.error(SearchMaterialDialog.this, "EPLAN同步异常：\n" + e1.getMessage());
							setCompEnabled(true);
						}
						setCompEnabled(true);
					}
				}).start();
			}
		});
		//发送到我的Teamcenter
		b_sendToHome.addActionListener(new ActionListener() {
			// Same pattern as the EPLAN handler, delegating to controller.sendToHome on a
			// background thread.
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {
					public void run() {
						setCompEnabled(false);
						try{
							stopEd();
							controller.sendToHome();
						}catch(Exception e1){
							e1.printStackTrace();
							KUtil.error(SearchMaterialDialog.this, "发生异常：\n" + e1.getMessage());
							setCompEnabled(true);
						}
						setCompEnabled(true);
					}
				}).start();
			}
		});
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
			};
		});
		table.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {

			}
			public void keyReleased(KeyEvent e) {

			}
			// Any key first commits an active cell edit; only Enter goes on. With a selected row
			// and a known GoodsFullInfo column, each text field or area whose DB column name
			// contains GoodsFullInfo receives that row's value and every other text field or area
			// is cleared, while date and LOV fields stay unchanged.
			public void keyPressed(KeyEvent e) {
				stopEd();
				if(e.getKeyChar() != '\n') return;
				int row = table.getSelectedRow();
				if (GoodsFullInfo_index != -1 && row != -1) {
					// The cell value is cast to String, so a non-String value in that column
					// throws ClassCastException.
					String value = (String) table.getValueAt(row, GoodsFullInfo_index);
					System.out.println("物料描述:" + value);
					for (String key : queryfields.keySet()) {
						JComponent field = queryfields.get(key);
						if (field instanceof JTextArea) {
							if (!controller.tableBuilder.getDBColName(key).contains("GoodsFullInfo")) {
								((JTextArea) field).setText("");
							} else {
								((JTextArea) field).setText(value);
							}
						} else if (field instanceof JTextField) {
							if (!controller.tableBuilder.getDBColName(key).contains("GoodsFullInfo")) {
								((JTextField) field).setText("");
							} else {
								((JTextField) field).setText(value);
							}
						} else if (field instanceof DateComponent) {
						}else if(field instanceof LOVDisplayer){
						}
					}
				}
				// The search is clicked even when no row is selected or the column index is -1, in
				// which case the fields keep their current values.
				b_search.doClick();
			}
		});
		// Runs on a background thread without disabling any buttons.
		this.b_replace.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new Thread(new Runnable() {
					public void run() {
						try{
							stopEd();
							controller.replace();
						}catch(Exception e){
							e.printStackTrace();
							MessageBox.post("异常:"+e.getMessage(),"",2);
						}
					}
				}).start();
			}
		});
	}

	/**
	* @Title: stopEd 
	* @Description: 停止编辑状态
	 */
	private void stopEd() {
		// Commits the editor's value into the table model so that the controller reads the text
		// being typed; the boolean returned by stopCellEditing is ignored.
		if(table.isEditing()){
			int row = table.getEditingRow();
			int col = table.getEditingColumn();
			System.out.println(row+"行" + col + "列停止编辑");
			table.getCellEditor(row, col).stopCellEditing();
		}
	}

	/**
	* @Title: setCompEnabled 
	* @Description: 设置查询及操作按钮的可用状态
	* @param b 是否可用
	 */
	private void setCompEnabled(boolean b){
		// Covers the search button plus the four operation buttons in setCompEnabled2.
		b_search.setEnabled(b);
		setCompEnabled2(b);
	}
	/**
	* @Title: setCompEnabled2 
	* @Description: 设置添加、复制、同步、替换按钮的可用状态
	* @param b 是否可用
	 */
	private void setCompEnabled2(boolean b){
		// Inventory query, EPLAN sync and send-to-home are not included, so they remain clickable
		// during long operations.
		b_addBom.setEnabled(b);
		b_copy.setEnabled(b);
		b_syn.setEnabled(b);
		b_replace.setEnabled(b);
	}
	
	private void initUI() {
		setTitle("物料查询");
		// Minimum size 1500x480 against a preferred size of 1400x600, so the width never drops
		// below 1500.
		Dimension dim = new Dimension(1500, 480);
		setPreferredSize(new Dimension(1400, 600));
		setMinimumSize(dim);
		setLayout(new BorderLayout());
		JSplitPane split = new JSplitPane();
		// initQueryPanel runs first, so b_search exists before initFieldPanel attaches Enter
		// handlers that click it.
		split.setLeftComponent(this.initQueryPanel());
		split.setRightComponent(this.initTablePanel());
		add(BorderLayout.CENTER, split);
	}

	/**
	 * 表格部分
	 * @return
	 */
	private JPanel initTablePanel() {
		JPanel panel = new JPanel(new BorderLayout());

		JPanel panel2 = new JPanel();
		panel2.setBorder(BorderFactory.createEmptyBorder(11, 5, 12, 5));
		GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(4, 5, 4, 5), 0, 0);

		b_addBom = new JButton("添加到BOM");
		b_copy = new JButton("复制");
		b_syn = new JButton("物料同步至PLM");
		b_query = new JButton("库存查询");
		b_syn_EPLAN = new JButton("物料同步至EPLAN");
		b_sendToHome = new JButton("发送到我的Teamcenter");
		b_replace = new JButton("替换物料");

		b_addBom.setPreferredSize(new Dimension(120, 25));
		b_copy.setPreferredSize(new Dimension(120, 25));
		b_syn.setPreferredSize(new Dimension(120, 25));
		b_query.setPreferredSize(new Dimension(120, 25));
		b_syn_EPLAN.setPreferredSize(new Dimension(160, 25));
		b_sendToHome.setPreferredSize(new Dimension(160, 25));
		b_replace.setPreferredSize(new Dimension(160, 25));

		// Lays the buttons out in two rows: copy, add-to-BOM, replace and inventory query, then
		// PLM sync, EPLAN sync and send-to-home.
		KUtil.newRow(panel2, b_copy, gbc, 1);
		KUtil.addCol(panel2, b_addBom, gbc, 1, 1.0D);
		KUtil.addCol(panel2, b_replace, gbc, 1, 1.0D);
		KUtil.addCol(panel2, b_query, gbc, 0, 1.0D);

		KUtil.newRow(panel2, b_syn, gbc, 1);
		KUtil.addCol(panel2, b_syn_EPLAN, gbc, 1, 1.0D);
		KUtil.addCol(panel2, b_sendToHome, gbc, 1, 1.0D);

		//table
		JScrollPane scroll = new JScrollPane(this.table = controller.tableBuilder.build());
		// The table created just above through tableBuilder.build() is the one that run() later
		// gives its renderer and that addListeners wires.
		scroll.setBorder(BorderFactory.createEmptyBorder());
		panel.add(BorderLayout.NORTH, panel2);
		panel.add(BorderLayout.CENTER, scroll);
		return panel;
	}

	/**
	 * 查询条件面板
	 * @return
	 */
	private JPanel initQueryPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(BorderLayout.NORTH, this.initBtnPanel());//查询按钮面板
		panel.add(BorderLayout.CENTER, this.initFieldPanel());//查询条件面板
		// Minimum width 220 limits how far the split divider can squeeze the query side.
		panel.setMinimumSize(new Dimension(220, 0));
		return panel;
	}

	/**
	* @Title: initCompStyle 
	* @Description: 初始化组件的样式
	* @param valueComp 查询条件组件
	 */
	private void initCompStyle(JComponent valueComp){
		// A preferred width of 0 lets the GridBag BOTH fill decide the width while fixing the
		// height at 25; the LOVDisplayer branch expects a HorizontalLayout and at least two
		// children, and shrinks the child at index 1.
		if(valueComp instanceof JTextField){
			valueComp.setPreferredSize(new Dimension(0, 25));
		}else if(valueComp instanceof JTextArea){

		} else if(valueComp instanceof LOVDisplayer){
			valueComp.setPreferredSize(new Dimension(0, 25));
			valueComp.getComponent(1).setMaximumSize(new Dimension(0, 0));
			HorizontalLayout layout = (HorizontalLayout)valueComp.getLayout();
			layout.setRightMargin(0);
			layout.setLeftMargin(0);
			layout.setHorizontalGap(0);
		} else if(valueComp instanceof DateComponent){
			HorizontalLayout layout = (HorizontalLayout)valueComp.getLayout();
			layout.setTopMargin(0);
			layout.setBottomMargin(0);
			layout.setRightMargin(0);
		}
	}
	/**
	 * 查询条件组件生成
	 * @return
	 */
	private JScrollPane initFieldPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBackground(Color.white);
		JScrollPane scroll = new JScrollPane(panel);
		scroll.setBorder(null);
		panel.setBorder(BorderFactory.createEmptyBorder(11, 5, 12, 5));
		GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(4, 5, 4, 5), 0, 0);

		// The iteration order of this map decides the top-to-bottom order of the label and field
		// rows.
		queryfields = controller.tableBuilder.getQueryFields(controller.session);

		for(String key : queryfields.keySet()){
			JComponent valueComp = queryfields.get(key);
			this.initCompStyle(valueComp);
			JLabel label = new JLabel(controller.tableBuilder.getTitleName(key), SwingConstants.LEFT);
			KUtil.newRow(panel, label, gbc, 1);
			// Text areas are wrapped in a scroll pane; every other component type is added
			// directly, since both remaining branches do the same thing.
			if(valueComp instanceof JTextArea){
				JScrollPane jsp = new JScrollPane(valueComp);
				KUtil.newRow(panel, jsp, gbc, 1);
			}else if(valueComp instanceof JTextField){
				KUtil.newRow(panel, valueComp, gbc, 1);
			}else{
				KUtil.newRow(panel, valueComp, gbc, 1);
			}
			// Enter in any query field triggers the search button, mirroring the table's Enter
			// handler.
			valueComp.addKeyListener(new KeyListener() {
				public void keyTyped(KeyEvent e) {

				}
				public void keyReleased(KeyEvent e) {

				}
				public void keyPressed(KeyEvent e) {
					//模拟回车点击查询按钮
					if(e.getKeyChar() != '\n') return;
					b_search.doClick();
				}
			});
		}

		// A trailing empty label with weighty 1 takes all the spare vertical space and keeps the
		// field rows packed at the top.
		gbc.weighty = 1.0D;
		KUtil.newRow(panel, new JLabel(""), gbc, 1);
		return scroll;
	}

	private JPanel initBtnPanel(){
		// A 2x2 grid filled row by row: all-factory, fuzzy query, one-time material, then the
		// search button.
		JPanel panel = new JPanel(new GridLayout(2, 2, 5, 5));
		panel.setMinimumSize(new Dimension(300, 50));
		b_search = new JButton("查询");
		this.isTranslate = new JCheckBox("模糊查询");
		this.isTranslate.setSelected(true);//默认选中
		JPanel panel2 = new JPanel();
		BoxLayout layout = new BoxLayout(panel2, BoxLayout.Y_AXIS);
		panel2.add(this.isTranslate);
		isAllCompany = new JCheckBox("全工厂");
		panel2.add(this.isAllCompany);

		this.jcb_material = new JCheckBox("一次性物料");
		b_add = new JButton("添加");
		b_add.setPreferredSize(new Dimension(80, 25));

		this.jcb_material = new JCheckBox("一次性物料");

		panel.add(isAllCompany);
		panel.add(this.isTranslate);
		panel.add(jcb_material);
		panel.add(b_search);
		return panel;
	}
}
