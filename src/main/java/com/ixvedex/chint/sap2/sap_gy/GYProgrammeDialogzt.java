/*
 * Shows a dialog for assigning a scheme name to each row of a seven-column table, backed by a
 * controller that holds the loaded data. run() asks the controller to validate the selection and
 * the targets, then builds the UI and shows the dialog. Picking an entry in the combo box loads
 * data on a background thread under a lock. The loaded entries become the choices for the last
 * column. The button passes all rows to the controller's distribution on another thread, and a
 * right-click menu writes one scheme name into column 6 of the selected rows.
 */
package com.ixvedex.chint.sap2.sap_gy;

import com.ixvedex.chint.sap2.bean.ApplyMeBean;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_REQITEMSITEM;

public class GYProgrammeDialogzt extends AbstractAIFDialog
{
	private AbstractAIFApplication app;
	private String actionInfo;
	/**
	 * Created in the constructor with this dialog, the application and the bean, so listeners and
	 * popup actions all read and write one shared controller state, such as name_proLists.
	 */
	private GYProgrammeControllerzt controller;
	private JComboBox<String> jcm_types;
	
	//分配
	private JButton dis;
	
	protected DefaultTableModel tm_part;
	protected JTable t_part;

	/**
	 * Parallel to HEADERWIDTH: entry i of each describes column i, and index 6 is the scheme
	 * column used by the cell editor and the popup actions.
	 */
	public static final String HEADER[] = new String[]{"序号", "站点", "柜号", "产成品名称", "产成品编码", "出厂编号", "方案分配"};
	public static final int HEADERWIDTH[] = new int[]{80,150,150,300, 200,200,400};

	protected List<DT_FACTORY_NUMBER_REQITEMSITEM> materials = new ArrayList<DT_FACTORY_NUMBER_REQITEMSITEM>();
	
	private JPopupMenu popupMenu = null;
	private ProgressBar pb;
	
	private ApplyMeBean bean;
	
	/**
	 * Serialises combo-triggered reloads so two quick selections cannot clear and refill the table
	 * at the same time.
	 */
	private final Object loadLock = new Object();
	
	public GYProgrammeDialogzt(AbstractAIFApplication app, String actionInfo, ProgressBar pb, ApplyMeBean bean)
	{
		super(false);
		this.app = app;
		this.pb = pb;
		this.actionInfo = actionInfo;
		
		this.bean = bean;
		
		controller = new GYProgrammeControllerzt(this,app,bean);
	}
	
	@Override
	public void run()
	{
		try
		{
			// Each failure path disposes the progress bar before posting its message and returns
			// without showing the dialog, so showDialog runs only after both checks pass and
			// initUI finishes.
			if(!controller.checkProject())
			{
				pb.disposeDialog();
				MessageBox.post(this, "请选择项目文件夹对象", "", 2);
				return;
			}
			if(!controller.checkTargets())
			{
				pb.disposeDialog();
				MessageBox.post(this, "没有找到产成品信息", "", 2);
				return;
			}
			initUI();
			pb.disposeDialog();
		}
		catch (Exception e)
		{
			pb.disposeDialog();
			MessageBox.post(this, ("检查选择对象时发生错误："+e.getMessage()),"",1);
			e.printStackTrace();
			return;
		}
		
		showDialog();
	}

	public void initUI()
	{
		setTitle("方案分配");
		
		setPreferredSize( new Dimension( 1300, 600 ));
		setMinimumSize( new Dimension( 1200, 500 ));
		setLayout( new BorderLayout());
		
		// getBtnPanel and getTablePanel create jcm_types, dis and t_part, so they must run before
		// addListeners, which dereferences all three.
		add(BorderLayout.NORTH, getBtnPanel());
		

		add(BorderLayout.CENTER, getTablePanel());
		
		addListeners();
	}
	private void addListeners()
	{	
		jcm_types.addItemListener(new ItemListener(){

			@Override
			public void itemStateChanged(ItemEvent e)
			{
				// A selection change fires both a DESELECTED and a SELECTED event, so filtering on
				// SELECTED starts exactly one reload per change.
				if(e.getStateChange()==ItemEvent.SELECTED)
				{
					new Thread(new Runnable(){

						@Override
						public void run()
						{
							synchronized(loadLock)
							{
								// The blank first entry is also passed to checkProgramme, so
								// choosing it takes whichever branch the controller returns for an
								// empty name.
								String val = (String) jcm_types.getSelectedItem();
						
								try
								{
										if(!controller.checkProgramme(val))
										{
										    pb.disposeDialog();
											MessageBox.post("没有找到"+val+"信息","",2);
											return;
										}
										
										t_part.removeAll();
										
										// Rows are removed from the last index down so earlier
										// indices stay valid. For three rows, it removes 2, then
										// 1, then 0.
										for(int i=tm_part.getRowCount()-1;i>=0;i--)
										{
												tm_part.removeRow(i);
										}
										
										controller.readPartInfo();

										JComboBox<String> typeCombo = new JComboBox<>();

										System.out.println("size:"+controller.proList.size());
	
										typeCombo.addItem("");

										for(String type : controller.name_proLists.keySet())
										{
												typeCombo.addItem(type);
										}

										// 方案名按升序作为第 7 列的可选值
										List<String> list = new ArrayList<>(controller.name_proLists.keySet());

										Collections.sort(list);

										// A new editor is installed on every load, so the dropdown
										// lists exactly the names of the latest load.
										GYProgrammCellEditor cellEditor = new GYProgrammCellEditor(list);

										t_part.getColumnModel().getColumn(6).setCellEditor(cellEditor);
								}
								catch(Exception ex)
								{
									ex.printStackTrace();
									MessageBox.post(("读取方案信息时发生错误："+ex.getMessage()),"", 2);
								}
							}
						}
						
					}).start();
				
				}
			}
		});

		dis.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent ev)
			{
					new Thread(new Runnable(){

						@Override
						public void run()
						{
								// The button is disabled for the whole run and re-enabled on both
								// the success and the failure path, which prevents overlapping
								// distributions.
								setCompEnabled(false);
								
								MyProgressBarCompent my = null;
								
								try
								{
										// The bypass flag is set before distribution and cleared
										// on both paths, so it stays on only while the controller
										// works.
										KUtil.setByPass(true);
										
										// Commits any cell still being edited so the controller
										// reads its value, not the value from before the edit.
										KUtil.stopTableEditing(t_part);
										
										my = new MyProgressBarCompent("方案分配", "正在分配方案......");
										
										// actionInfo "001" passes true to distribution. Any other
										// value passes false.
										if(actionInfo.equals("001"))
										{
												controller.distribution(true,my);
										}
										else
										{
												controller.distribution(false,my);
										}
										KUtil.closeMyProgressBar(my);
										KUtil.setByPass(false);
								}
								catch(Exception ex)
								{
									KUtil.closeMyProgressBar(my);
									KUtil.setByPass(false);
									setCompEnabled(true);
									ex.printStackTrace();
									MessageBox.post(("方案分配时发生错误："+ex.getMessage()),"", 2);
								
									return;
								}
								
								// Reached only when distribution did not throw, because the catch
								// block returns after its own message.
								MessageBox.post(GYProgrammeDialogzt.this, "方案分配结束","", 2);
								
								setCompEnabled(true);
								
						}
						
					}).start();
			}
	  });


		t_part.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt)
			{
				if(SwingUtilities.isRightMouseButton(evt))
				{
					System.out.println("鼠标右键");

					JTable source = (JTable)evt.getComponent();
					int row = source.rowAtPoint( evt.getPoint() ); // 获得行位置
					// rowAtPoint gives -1 for a click below the last row, and then no menu
					// appears.
					if(row == -1)
					{
						return;
					}
					// A right-click inside the current selection keeps it, and one outside
					// replaces it with that row. With rows 2–4 selected, clicking row 3 targets 2,
					// 3 and 4, while clicking row 7 targets only 7.
					int[] sels = source.getSelectedRows();
					boolean sign = false;
					for(int sel:sels)
					{
						if(row==sel)
						{
							sign = true;
							break;
						}
					}
					if(!sign)
					{
						source.setRowSelectionInterval(row, row);
					}

					List<String> list = new ArrayList<>(controller.name_proLists.keySet());
					Collections.sort(list);
					showPopupMenu(source, evt.getX(), evt.getY(),list);
				}
			}
		});
		
	}
	private  JPanel getBtnPanel()
	{
		JPanel panelBtn = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		// The combo lists the bean's folder keys in ascending order after a blank first entry, so
		// nothing is selected when the dialog opens.
		List<String> lists = new ArrayList<>(bean.getFolders().keySet());

		Collections.sort(lists);
		
		jcm_types = new JComboBox<String>();
		jcm_types.addItem("");
		for(String type:lists)
		{
				jcm_types.addItem(type);
		}
		
		
		panelBtn.add(new JLabel("请选择方案:"));
		panelBtn.add(jcm_types);
		dis = new JButton("分配方案");
		panelBtn.add(dis);
		
		return panelBtn;
	}
	private JPanel getTablePanel()
	{
		JPanel panelTable = new JPanel(new BorderLayout());
		
		tm_part = new DefaultTableModel();
		t_part = new JTable(tm_part)
		{
       // With actionInfo "001", columns 1, 2 and 6 are editable. Otherwise only 2 and 6 are, and
       // the rest of the table stays read-only.
       public boolean isCellEditable(int row, int column){
       		System.out.println(actionInfo);
       		if(actionInfo.equals("001"))
       		{
       			if(column ==6 || column==2 || column==1)
       				return true;
       		}
       		else
       		{
       			if(column ==6 || column==2)
       				return true;
       		}
       		return false;
         }
     };
		// A null data vector with HEADER gives a model with zero rows and the seven header
		// columns.
		tm_part.setDataVector(null, HEADER);
		
		t_part.getTableHeader().setReorderingAllowed(false);
		t_part.setRowHeight(23);
		
		TableColumnModel colModel = t_part.getColumnModel();
		int colCnt = HEADERWIDTH.length;
		
		// Only column 0 gets a maximum width (80). The loop gives every column its preferred width
		// by index, so HEADERWIDTH must not be longer than the column count.
		colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);
		for (int i=0; i<colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}
			
		
		JScrollPane scroll = new JScrollPane(t_part);
		panelTable.add(BorderLayout.CENTER, scroll);
		
		return panelTable;
	}
	
	private void setCompEnabled(boolean b)
	{
		dis.setEnabled(b);
	}
	
/**
 * Builds a flat menu with a blank entry first, which writes "", then one entry per code. The
 * selected rows are read once, when the menu is built.
 */
private JPopupMenu getMenu(List<String> codes, JTable t_part)
{
		JPopupMenu popupMenu = new JPopupMenu();
		int[] sels = t_part.getSelectedRows();

		JMenuItem menuItem = new JMenuItem("");
		popupMenu.add(menuItem);
		menuItem.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent arg0)
			{
				for (int i = 0; i < sels.length; i++)
				{
						controller.setProgramm(sels[i], 6, "");
				}
				
			}
		});

		for (String code : codes)
		{
			JMenuItem copyMenuItem = new JMenuItem(code);
			popupMenu.add(copyMenuItem);
			copyMenuItem.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent arg0)
				{
						for(int i=0;i<sels.length;i++)
						{
								controller.setProgramm(sels[i], 6, copyMenuItem.getText());
						}
						
				}
			});

		}

		return popupMenu;
 }



	public void showPopupMenu(JTable t_part, int x, int y, List<String> codes)
	{
		JPopupMenu popupMenu = new JPopupMenu();

		System.out.println("分配至");
		JMenu disItem = new JMenu("分配至");

		// Captured when the menu opens, so a chosen entry applies to the rows selected at
		// right-click time even if the selection changes afterwards.
		final int sels[] = t_part.getSelectedRows();

		for (String code : codes)
		{
			JMenuItem copyMenuItem = new JMenuItem(code);
			disItem.add(copyMenuItem);
			copyMenuItem.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent arg0)
				{
					// Stops any active cell editor first, so an editor that commits later cannot
					// overwrite the value written here.
					KUtil.stopTableEditing(GYProgrammeDialogzt.this.t_part);
					
					for (int i = 0; i < sels.length; i++)
					{
							System.out.println("第几行设置:"+copyMenuItem.getText());
					    controller.setProgramm(sels[i], 6, copyMenuItem.getText());
					}
					
				}
			});

		}
		// The blank entry is added after the codes and clears column 6 of each captured row by
		// writing "".
		JMenuItem menuItem = new JMenuItem("");
		disItem.add(menuItem);
		menuItem.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent arg0)
			{
				KUtil.stopTableEditing(GYProgrammeDialogzt.this.t_part);
				for (int i = 0; i < sels.length; i++)
				{
						controller.setProgramm(sels[i], 6, "");
				}
				
			}
		});
		popupMenu.add(disItem);
		popupMenu.show(t_part, x, y);
  }
}
