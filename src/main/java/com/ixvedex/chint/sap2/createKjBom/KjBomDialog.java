/*
 * Modeless dialog that lets the user pick one KjBean template and creates a framework BOM from it
 * through a KjController built from the application. run first asks the controller to check the
 * project selection, then builds and shows the UI. Pressing confirm starts a background thread
 * that turns bypass on and checks folders. It asks for confirmation when byqCCPFromProject holds
 * more than one entry, then calls createKjBom and reports the result, turning bypass off in every
 * case.
 */
package com.ixvedex.chint.sap2.createKjBom;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class KjBomDialog extends AbstractAIFDialog{

	
	private static final long serialVersionUID = 1L;
	private List<KjBean> kjList;
	/**
	 * One instance serves run and both button listeners.
	 */
	private KjController controller;
	private JButton okButton;
	private JButton celButton;
	private JComboBox<KjBean> kjCombox;
	

	
	public KjBomDialog(AbstractAIFApplication app, String actionInfo, List<KjBean> beanList) {
		super(false);
		kjList=beanList;
		controller=new KjController(app);
	}


	@Override
	public void run() {
		try {
			// A failed check posts a message and returns before any UI is built.
			boolean checkProject = controller.checkProject();
			if(!checkProject) {
				MessageBox.post(this, "请选择项目文件夹对象", "", 2);
				return;
			}
			initUI();
			showDialog();
		} catch (Exception e) {
			MessageBox.post(this, "申请方案编码时发生错误："+e.getMessage(), "", 1);
			e.printStackTrace();
		}
		
	}
	
	
	public void initUI() {
		setTitle("创建框架BOM");
		setPreferredSize(new Dimension(400, 150));
		JPanel p1=new JPanel(new BorderLayout());
		p1.setBorder(new TitledBorder(new EtchedBorder(), "框架BOM模板"));
		kjCombox=new JComboBox<KjBean>();
		// Items are added in list order, so the combo index later maps straight back into kjList.
		for(KjBean bean:kjList) {
			kjCombox.addItem(bean);
		}
		p1.add(kjCombox);
		
		
		JPanel rootPanel=new JPanel(new FlowLayout());
		okButton=new JButton("确认");
		celButton=new JButton("取消");
		
		rootPanel.add(okButton);
		rootPanel.add(celButton);
		
		
		setLayout(new BorderLayout());
		add(p1, BorderLayout.NORTH);
		add(rootPanel, BorderLayout.CENTER);
		add(rootPanel, BorderLayout.SOUTH);
		
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
		
		addListeners();
		
		
	}
	
	private void addListeners() {
		
		celButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		
		okButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				
				// Runs on a new thread, so the listener returns at once while the BOM is created.
				new Thread() {
					public void run() {
						MyProgressBarCompent comp=null;
						KUtil.setByPass(true);
						try {
							comp = new MyProgressBarCompent("", "正在创建框架BOM......");
							
							int selectedIndex = kjCombox.getSelectedIndex();
							
							KjBean kjBean = kjList.get(selectedIndex);
							
							// checkFolder writes its failure text into build, which is posted
							// after the dialog closes.
							StringBuilder build=new StringBuilder("");
							String tempId=kjBean.getKjbomId();
							boolean checkFolder = controller.checkFolder(tempId, kjBean, build);
							
							if(!checkFolder) {
								comp.setVisible(false);
								dispose();
								MessageBox.post(build.toString(), "", 2);
								return;
							}
							
							if(controller.byqCCPFromProject.size()>1) {
								Object[] options = {"是", "否"};
								int response = JOptionPane.showOptionDialog(null, 
										"项目产成品存在多台变压器，请确认是否为同一工程图号", "选择", JOptionPane.YES_NO_OPTION, 
										JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
								
								// Declining returns early, but the finally block still resets
								// bypass. The progress bar and dialog are closed here, since
								// the trailing cleanup is skipped.
								if (response == JOptionPane.CLOSED_OPTION || response == JOptionPane.NO_OPTION) {
									comp.setVisible(false);
									dispose();
									return;
								}
							}
							
							boolean createKjBom = controller.createKjBom(kjBean, comp);
							comp.setVisible(false);
							// A false result closes the dialog without posting a completion
							// message.
							if(!createKjBom) {
								dispose();
								return;
							}
							dispose();
							MessageBox.post("框架BOM创建完成。", "提示", 2);
						} catch (Exception e2) {
							e2.printStackTrace();
							MessageBox.post("创建框架BOM时发生错误："+e2.getMessage(), "", 1);
						}finally {
							KUtil.setByPass(false);
						}
						// comp is null when its constructor threw, hence the check. On the success
						// path, this repeats the hide and dispose already done.
						if(comp!=null) {
							comp.setVisible(false);
						}
						dispose();
					}
				}.start();
			}
		});
	}
	
	

	
}
