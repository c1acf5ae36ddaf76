/*
 * Non-modal dialog for searching download records by user, company code, message text and date
 * range, with a result table and buttons to query, export and close. run() first checks a database
 * connection from the "database_tc" preference, then builds the UI, fills the user combo through
 * the controller, selects the logged-in user and only then shows itself. Any failure on that path
 * returns without showing the dialog. The filter widgets and the table model are protected so the
 * controller can read and fill them directly, and the controller does all querying and exporting.
 */
package com.ixvedex.chint.sap2.test.download;

import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.commonclient.date.DateComponent;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class DownloadRecordQueryDialog extends AbstractAIFDialog  {

	private AbstractAIFApplication app;
	private TCSession session;
	private JButton btn_download;
	private JButton btn_cel;
	private JButton btn_query;
	protected JComboBox<String> jcom_user;
	protected JTextField jtf_PA6;
	protected JTextField jtf_message;
	/**
	 * Created with the dialog so they exist before initUI places them; the controller treats a
	 * null date as no bound.
	 */
	protected DateComponent start=new DateComponent();
	protected DateComponent end=new DateComponent();
	/**
	 * HEADER and HEADERWIDTH pair by index, and their five columns match the five values the
	 * controller adds per row.
	 */
	private static String[] HEADER = {"序号","企业","用户","下载时间","图纸信息"};
	private static int[] HEADERWIDTH = {80,100,100,180,180};
	protected DefaultTableModel tm_part;
	protected JTable t_part;
	private String PA6;
	private DownloadRecordQueryController controller;
	public DownloadRecordQueryDialog(AbstractAIFApplication app) {
		super(false);
		session = (TCSession) app.getSession();
		controller =new DownloadRecordQueryController(this,app);
	}
	
	@Override
	public void run() {

		String[] prefs = session.getPreferenceService().getStringValues("database_tc");
		// Without a connection the user sees a message and the dialog is never built.
		if(SqlUtil.getTCDataConnection(prefs)==null) {
			
			MessageBox.post("无法连接数据库,请检查数据库连接配置", "", 2);
			return;
		}
		try {
			
			//获取企业
			PA6=session.getUser().getTCProperty("person").getReferenceValue().getTCProperty("PA6").getStringValue();
			initUI();
			List<String> users = controller.getUser();
			TCComponentUser user = session.getUser();
			String userName = user.getProperty("user_name");
			
			int len = users.size();
			for(int i=0;i<len;i++) {
				jcom_user.addItem(users.get(i));
			}
			// For this non-editable combo a name missing from the list leaves the selection
			// unchanged.
			jcom_user.setSelectedItem(userName);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		showDialog();
	}

	private void addListeners() {
		
		btn_cel.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				
				disposeDialog();
			}
		});
		btn_query.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				
				// Query errors are only printed; the user sees no message.
				try {
					controller.doQuery();
				} catch (Exception e1) {
					
					e1.printStackTrace();
				}
			}
		});
		btn_download.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				
				//批量下载
				controller.download();
			}
		});
	}
	
	
	private void initUI() {
		this.setTitle("数据集下载记录查询");
		this.setPreferredSize(new Dimension(700, 600));
		this.setMinimumSize(new Dimension(600, 500));
		this.setLayout(new BorderLayout());
		
		
		this.add("North",getBtnPanel());
		this.add("Center",getTablePanel());

		// Listeners are attached only now because the buttons are created inside getBtnPanel.
		addListeners();
	}
	
	public JPanel getBtnPanel() {
		
		JPanel panel=new JPanel(new PropertyLayout());
		jcom_user = new JComboBox<String>();
		jcom_user.setPreferredSize(new Dimension(100, 22));
		jcom_user.setMinimumSize(new Dimension(83, 22));
		jcom_user.setEnabled(true);
		jtf_PA6=new JTextField(30);
		jtf_message=new JTextField(30);
		panel.add("1.1.center.top",new JLabel("用户："));
		panel.add("1.2.center.top",jcom_user);
	
		panel.add("2.1.center.top",new JLabel("企业代码："));
		panel.add("2.2.center.top",jtf_PA6);
		
		panel.add("3.1.center.top",new JLabel("图纸信息："));
		panel.add("3.2.center.top",jtf_message);
		
		panel.add("4.1.center.top",new JLabel("开始时间："));
		panel.add("4.2.center.top",start);
		
		panel.add("5.1.center.top",new JLabel("结束时间："));
		panel.add("5.2.center.top",end);
		panel.add("6.1.center.top",btn_query=new JButton("查询"));
		panel.add("6.2.center.top",new JLabel(" "));
		panel.add("6.3.center.top",btn_download=new JButton("下载"));
		panel.add("6.4.center.top",new JLabel(" "));
		panel.add("6.5.center.top",btn_cel=new JButton("关闭"));
		return panel;
	}
	
	private JPanel getTablePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		tm_part = new DefaultTableModel();
		t_part = new JTable(tm_part);

		// A null data vector yields a table with the five headers and no rows; column 0 is also
		// capped at its width so the sequence column stays narrow.
		tm_part.setDataVector(null,HEADER);
		t_part.getTableHeader().setReorderingAllowed(false);
		t_part.setRowHeight(23);
		TableColumnModel colModel = t_part.getColumnModel();
		int colCnt  = HEADERWIDTH.length;
		colModel.getColumn(0).setMaxWidth(HEADERWIDTH[0]);
		for (int i=0; i<colCnt; i++) {
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}

		JScrollPane scroll = new JScrollPane(t_part);
		panel.add("Center", scroll);
		panel.setBorder(BorderFactory.createLoweredBevelBorder());
		return panel;	
	}
}
