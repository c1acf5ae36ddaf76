/*
 * Non-modal dialog that shows a BOM as a tree, plus a table row for each design revision in it
 * with its standard and product raw materials, and lets the user set those materials. run() builds
 * the UI and then loads data on a background thread through MaterialAssignDialogController while
 * the buttons are disabled. The assign button opens a G4MDialog, which reports its pick back
 * through the public bztycl and isAssign fields. The controller then relates that pick to every
 * selected row. The auto-assign button asks the controller to fill empty material relations from
 * each row's standard material. Each server operation runs with KUtil bypass switched on and
 * resets it afterwards.
 */
package com.ixvedex.chint.sap2.material_m;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class MaterialAssignDialog extends AbstractAIFDialog
{
	private JButton b_assign;
	private JButton b_autoAssign;
	private JButton b_check;
	private MaterialAssignDialogController controller;
	protected DefaultTableModel tm_part;
	protected JTable t_part;
	private DefaultTreeCellRenderer treeCellRenderer;
	protected DefaultMutableTreeNode topNode;
	protected JTree tree;
	
	/**
	 * Column order matters: column 0 holds the MaterialBean that the assign handler reads back,
	 * and column 5 receives material numbers. HEADERWIDTH must have one entry per header, since
	 * its length drives the width loop.
	 */
	public static final String[] HEADER = {"序号", "图样代号", "名称", "加工类型", "标准图原材料","产品图原材料"};
	public static final int[] HEADERWIDTH = {50, 180, 120, 80, 180, 180};
	
	/**
	 * Filled by G4MDialog on confirm; it is read only when isAssign is true.
	 */
	public TCComponent bztycl;
	public Boolean isAssign = false;
	
	public MaterialAssignDialog(AbstractAIFApplication app)
	{
		super(false);
		controller = new MaterialAssignDialogController(this, app);
	}
	
	private void setCompEnabled(boolean b)
	{
		b_autoAssign.setEnabled(b);
		b_check.setEnabled(b);
		b_assign.setEnabled(b);
	}

	@Override
	public void run()
	{
		initUI();
		addListeners();
		new Thread(new Runnable(){
			@Override
			public void run()
			{
				ProgressBar pb = new ProgressBar(MaterialAssignDialog.this, new Dimension(250,50));
				// The buttons stay disabled until loading finishes or fails, so no assignment runs
				// against a half-filled table.
				setCompEnabled(false);
				try
				{
					KUtil.setByPass(true);
					controller.readData(pb);
					pb.disposeDialog();
				}
				catch (Exception e)
				{
					KUtil.setByPass(false);
					pb.disposeDialog();
					MessageBox.post(MaterialAssignDialog.this, "获取对象信息时发生异常：" + e.getMessage(), "", 1);
					e.printStackTrace();
				}
				finally
				{
					// Resets bypass whether readData succeeds or throws.
					KUtil.setByPass(false);
				}
				setCompEnabled(true);
			}
		}).start();
		showDialog();
	}

	private void initUI()
	{
		this.setTitle("指定原材料");
		this.setPreferredSize(new Dimension(1000,480));
		this.setMinimumSize(new Dimension(600, 300));
		this.setLayout(new BorderLayout());
		this.add("North", getBtnPanel());
		this.add("Center", getSplitPanel());
	}

	private void addListeners()
	{
		b_assign.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				new Thread(new Runnable(){
					@Override
					public void run()
					{
						ProgressBar pb = null;
						try
						{
							KUtil.setByPass(true);
							// Cleared first, so a pick left over from an earlier run cannot
							// trigger an assignment when the chooser is cancelled.
							isAssign = false;
							// The selected rows are captured before the chooser opens, so the
							// assignment targets the rows that were selected when the button was
							// pressed.
							int[] sels = t_part.getSelectedRows();
							pb = new ProgressBar(MaterialAssignDialog.this, new Dimension(250,50));
							G4MDialog gDialog = new G4MDialog("", MaterialAssignDialog.this);
							// Returns once the modal chooser closes; after that, isAssign tells
							// whether a material was confirmed.
							gDialog.run();
							String cpt = "";
							if(isAssign)
							{
								try {
									// If reading the number fails, cpt stays empty and the
									// selected cells are later set to an empty string.
									cpt = bztycl.getProperty("zt2_MaterialNo");
								} catch (TCException e) {
									e.printStackTrace();
								}
								List<MaterialBean> selComps = new ArrayList<MaterialBean>();
								for(int i = 0; i < sels.length; i++)
								{
									// The model's column 0 holds the bean object itself, not just
									// its text.
									MaterialBean bean = (MaterialBean)t_part.getValueAt(sels[i], 0);
									selComps.add(bean);
								}
								controller.assignMaterial(pb, selComps);
								// The table shows the new number only after the server update
								// succeeds.
								for(int i = 0; i < sels.length; i++)
									t_part.setValueAt(cpt, sels[i], 5);
							}
						}
						catch (Exception e1)
						{
							MessageBox.post(MaterialAssignDialog.this, "指定原材料时发生异常：" + e1.getMessage(), "", 1);
							e1.printStackTrace();
						}
						finally
						{
							KUtil.setByPass(false);
							if(pb != null)
								pb.disposeDialog();
						}
					}
				}).start();
			}
		});
		
		b_autoAssign.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				new Thread(new Runnable(){
					@Override
					public void run()
					{
						ProgressBar pb = new ProgressBar(MaterialAssignDialog.this, new Dimension(250,50));
						setCompEnabled(false);
						try
						{
							KUtil.setByPass(true);
							// Only a TCException is caught here; on success and on that exception,
							// the progress bar is disposed and the buttons are enabled again.
							controller.autoAssignMaterial(pb);
							KUtil.setByPass(false);
						}
						catch (TCException e)
						{
							KUtil.setByPass(false);
							pb.disposeDialog();
							e.printStackTrace();
						}
						pb.disposeDialog();
						setCompEnabled(true);
					}
				}).start();
			}
		});
	}

	private JPanel getBtnPanel()
	{
		JPanel panel = new JPanel(new BorderLayout());
		JPanel center = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 5));
		this.b_autoAssign = new JButton("自动指定原材料");
		this.b_check = new JButton("检查");
		this.b_assign = new JButton("指定原材料");
		center.add(b_check);
		center.add(b_assign);
		center.add(b_autoAssign);
		panel.add("Center", center);
		return panel;
	}
	
	private JSplitPane getSplitPanel()
	{
		JSplitPane split = new JSplitPane();
		split.setLeftComponent(getTreePanel());
		split.setRightComponent(getTablePanel());
		split.setDividerLocation(200);
		return split;
	}

	private JPanel getTablePanel()
	{
		JPanel panel = new JPanel(new BorderLayout());
		this.tm_part = new DefaultTableModel();
		this.t_part = new JTable(tm_part);
		// A null data vector leaves the model with no rows and only the six headers; rows are
		// added later by the controller.
		tm_part.setDataVector(null, HEADER);
		// A fixed column order keeps view indices equal to model indices, which the hard-coded
		// column 0 and column 5 accesses depend on.
		t_part.getTableHeader().setReorderingAllowed(false);
		t_part.setRowHeight(23);
		TableColumnModel colModel = t_part.getColumnModel();
		int colCnt = HEADERWIDTH.length;
		for(int i = 0; i < colCnt; i++)
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		JScrollPane scroll = new JScrollPane(t_part);
		panel.add("Center", scroll);
		return panel;
	}

	private JPanel getTreePanel()
	{
		JPanel panel = new JPanel(new BorderLayout());
		topNode = new DefaultMutableTreeNode("root");
		this.tree = new JTree(topNode);
		tree.setEditable(false);
		// The placeholder root is hidden; readData adds the top revision beneath it.
		tree.setRootVisible(false);
		tree.putClientProperty("JTree.lineStyle", "Horizontal");
		treeCellRenderer = new DefaultTreeCellRenderer()
		{
			
			@Override
			public Component getTreeCellRendererComponent(JTree tree,
					Object value, boolean sel, boolean expanded, boolean leaf,
					int row, boolean hasFocus)
			{
				super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
				// Every node, leaf or not, gets the same icon, loaded from the classpath on each
				// render call.
				String path = "/icons/part.png";
				InputStream stream = getClass().getResourceAsStream(path);
				byte[] buffer = new byte[1024];
				try {
					stream.read(buffer); 
				} catch (IOException e) {
					e.printStackTrace();
				}
				setIcon(new ImageIcon(buffer));
				return this;
			}
		};
		
		tree.setCellRenderer(treeCellRenderer);
		JScrollPane scroll = new JScrollPane(tree);
		panel.add("Center", scroll);
		return panel;
	}
}
