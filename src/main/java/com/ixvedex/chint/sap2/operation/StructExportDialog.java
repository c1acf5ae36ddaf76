/*
 * Swing dialog for exporting the structure report. run builds the layout (path field at the top,
 * check-box table in the middle, buttons at the bottom), asks the controller to load its data,
 * wires the listeners, shows the dialog and then closes the startup progress bar passed in by the
 * caller. The export button runs the controller's createExcel on a background thread with the
 * chosen folder and actionInfo, and the KUtil bypass is on only during that call. The controller
 * is given this dialog, and the table model and table are protected fields.
 */
package com.ixvedex.chint.sap2.operation;

import com.ixvedex.chint.sap2.util.CheckBoxTableHeaderRenderer;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.filechooser.FileSystemView;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * 结构报表导出对话框
 */
public class StructExportDialog extends AbstractAIFDialog {
	private AbstractAIFApplication app;
	private String actionInfo;// part 的昆2_key 或 SAP编码
	/**
	 * Has the four columns named by HEADER; StructBean.getRowData produces rows of this shape.
	 */
	protected DefaultTableModel tm_part;
	protected JTable t_part;
	private JButton b_export, b_cel;
	private CheckBoxTableHeaderRenderer tableHeaderRenderer;
	/**
	 * HEADER and HEADERWIDTH must have the same length, because the width loop indexes table
	 * columns up to HEADERWIDTH.length.
	 */
	public static final String[] HEADER = new String[] {"","序号", "方案名称", "物料编码" };
	public static final int[] HEADERWIDTH = new int[] { 50,60, 180, 180 };//表头宽度
	private StructExportController conntroller;
	private ProgressBar pb_start;
	private JTextField jtf_path;//路径保存
	private JButton b_path;//文件路径

	public StructExportDialog(AbstractAIFApplication app, String actionInfo, ProgressBar pb_start) {
		super(false);
		this.app = app;
		this.actionInfo = actionInfo;
		// Created in the constructor so that it already exists when run calls getProjectMessage.
		this.conntroller = new StructExportController(this, app);
		this.pb_start =pb_start;
		
	}

	@Override
	public void run() {
		// initUI must run before addListeners, because the listeners attach to b_export and b_cel,
		// which initUI creates.
		try {
			initUI();
			conntroller.getProjectMessage();
			addListeners();
			showDialog();	
			// The startup progress bar is closed after showDialog returns, and it is also closed
			// before the error message when an exception is caught.
			pb_start.disposeDialog();
		}catch (Exception e) {
			pb_start.disposeDialog();
			MessageBox.post("异常:" + e.getMessage(), "", 2);	
		}
	}
	
	/**
	 * 初始化UI 
	 */
	private void initUI() {
		setTitle("结构报表导出");
		this.setPreferredSize(new Dimension(500, 400));
		this.setMinimumSize(new Dimension(400,400));
		this.setLayout(new BorderLayout());
		this.add("South", getBtnPanel());
		this.add("Center", getTablePanel());
		this.add("North", getPathPanel());
	}

	
	/**
	 * 是否可编辑
	 */
	private void setCompEnabled(boolean b) {
		// Disables both buttons and the table during an export, so a second export cannot start
		// and the check boxes cannot change mid-run.
		b_export.setEnabled(b);
		b_cel.setEnabled(b);	
		t_part.setEnabled(b);
	}	

	/**
	 * 添加事件相应
	 */
	private void addListeners() {
		b_export.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The export runs off the event thread so the progress bar can repaint and the
				// dialog stays responsive.
				new Thread(new Runnable() {
					@Override
					public void run() {
						setCompEnabled(false);
						ProgressBar pb = new ProgressBar(new Dimension(600, 50));
						try {
							String path = jtf_path.getText().trim();
							File file = new File(path);	
							// A missing output folder, including its parents, is created before
							// the export.
							if(!file.exists()) {
								file.mkdirs();
							}
							
							// The bypass is switched on only around createExcel, and the finally
							// block switches it off even when the export throws.
							KUtil.setByPass(true);
							conntroller.createExcel(pb,actionInfo,path);

							pb.disposeDialog();
						} catch (Exception e) {
							// The progress bar is disposed on both the success path and the
							// failure path, and the error is shown with this dialog as parent.
							pb.disposeDialog();
							MessageBox.post(StructExportDialog.this,"发生错误："+e.getMessage(),"",1);
							e.printStackTrace();
						}finally {
							KUtil.setByPass(false);//关闭后门程序
						}
						// Runs after the finally block, so the controls come back after a success
						// or after a caught exception.
						setCompEnabled(true);
					}
				}).start();
				
			}
		});
		
		b_cel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				disposeDialog();
			}
		});
	}	

	/**
	 * 表格JPntel初始化
	 * 
	 * @return
	 */
	private JPanel getTablePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		tm_part = new DefaultTableModel();
		t_part = new JTable(tm_part) {
			// Only column 0, the check box, can be edited; every other cell is read-only.
			public boolean isCellEditable(int row, int column) {
				// 只允许第一列编辑
				if (column == 0)
					return true;
				return false;
			}
			public Class<?> getColumnClass(int column) {
				// 第一列用Boolean渲染为复选框
				if (column == 0) {
					// Reporting Boolean makes JTable render and edit column 0 as a check box.
					return Boolean.class;
				}
				return super.getColumnClass(column);
			}
		};
		// Null data gives an empty table with HEADER's four columns, and rows are added later.
		tm_part.setDataVector(null, HEADER);
		t_part.getTableHeader().setReorderingAllowed(false);// 列锁定，不可交换
		t_part.setRowHeight(23);

		TableColumnModel colModel = t_part.getColumnModel();// 取得表格列对象
		int colCnt = HEADERWIDTH.length;

		// Caps the check-box column at 50 pixels so that extra width goes to the other columns.
		colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);//第一列设置最大值
		// 按表头信息设置表格列宽度
		for (int i = 0; i < colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}

		// 表头复选框渲染及背景色
		t_part.getTableHeader()
				.setDefaultRenderer(
						tableHeaderRenderer = new CheckBoxTableHeaderRenderer(t_part, 0, false));
		// The header above uses a check-box renderer on column 0 that starts unchecked and is kept
		// in tableHeaderRenderer.
		t_part.getTableHeader().setBackground(Color.blue);

		JScrollPane scroll = new JScrollPane(t_part);
		panel.add("Center", scroll);
		return panel;
	}
	
	/**
	 * 按钮panel
	 * @return
	 */
	private JPanel getBtnPanel() {
		// The buttons are left-aligned with 15-pixel horizontal and 5-pixel vertical gaps.
		JPanel panel =new JPanel(new FlowLayout(FlowLayout.LEFT,15,5));
		b_export = new JButton("报表生成");
		b_cel = new JButton("取消");
		panel.add(b_export);
		panel.add(b_cel);
		
		return panel;
	}
	
	/**
	 * 文件路径PREL
	 * @return
	 */
	private JPanel getPathPanel() {
		JPanel panel = new JPanel(new PropertyLayout());

		jtf_path = new JTextField(30);
		// The default path is the file-system view's home directory, which on Windows is the
		// desktop.
		File desktopDir = FileSystemView.getFileSystemView().getHomeDirectory();
		String desktopPath = desktopDir.getAbsolutePath();
		jtf_path.setText(desktopPath);
		
		b_path = new JButton("浏览");
		
		// The label, text field and Browse button share row 1, in columns 1 to 3.
		panel.add("1.1.left.top", new JLabel("报表保存路径:  "));
		panel.add("1.2.left.top", jtf_path);
		panel.add("1.3.left.top", b_path);
		
		
		b_path.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JFileChooser jfc=new JFileChooser();  
		        FileSystemView fsv = FileSystemView.getFileSystemView();  
		        
		        jfc.setCurrentDirectory(fsv.getHomeDirectory());//设置初始路径为用户桌面路径
		        // Only folders can be picked, since the export takes a directory path.
		        jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);//仅可选择文件夹
		        jfc.showOpenDialog(StructExportDialog.this);		      
		        File f = jfc.getSelectedFile();
		        // The text field changes only when the chooser yields a selection; otherwise the
		        // previous path stays.
		        if(f != null) {
			        System.out.println("->"+f.getAbsolutePath());  
		        	jtf_path.setText(f.getAbsolutePath());
		        	
		        }
			}
		});
		
		
		
		return panel;
	}
	
	
	
	/**
	 * Stand-alone check of a fixed path: if the path is an existing directory it prints a message
	 * and stops; otherwise it creates the path with mkdirs when missing and prints its final
	 * message.
	 */
	public static void main(String []args) {	
		String path="D:\\TEMP\\TR\\wx.xlsx";
		File file =new File(path);
		System.out.println("aaaa");
		if(file.isDirectory()) {
			System.out.println("非文件夹路径");
			return;
		}else if(!file.exists()) {
			System.out.println("创建");
			file.mkdirs();
		}
		System.out.println("是文件夹路径");
	
	}

}
