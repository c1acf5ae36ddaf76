/*
 * Shows a dialog where the user picks an organization (factory) and then starts a material-number
 * application run for that choice. The constructor reads the user's saved factory from
 * CHINT_MATERIAL_APPLY_RULE to preselect it and to set `update`. It then builds a combo box from
 * the CHINT_MATERIAL_APPLY_LIST preference. When `actionInfo` is not "no", items starting with
 * "M060" swap OK for the all/user buttons, both at startup and on selection change. Every action
 * button first stores the choice through `updateGroup`, which reads `update` to pick INSERT or
 * UPDATE, and then launches its operation and disposes the dialog.
 */
package com.ixvedex.chint.sap2.materialno;

import com.fentalin.plm.applyMatnr.ApplyMatnrOp;
import com.ixvedex.chint.sap2.operation.OutMPartNoBatchDialog;
import com.ixvedex.chint.sap2.operation.SelfMPartNoBatchOperation;
import com.ixvedex.chint.sap2.util.ChintPreferenceUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FactoryChooseDialog extends AbstractAIFDialog{
	private static final long serialVersionUID = 1L;
	private AbstractAIFApplication app;
	private TCSession session;
	private String actionInfo;
	
	private boolean update;

	private JComboBox<String> j_Group;
	private JPanel btnPanel;
	
	private JButton okBtn;
	private JButton allBtn;
	private JButton userBtn;
	private JButton cancelBtn;
	
	public FactoryChooseDialog(AbstractAIFApplication app,TCSession session,String actionInfo){
		super(true);
		
		try{
			this.app = app;
			this.session = session;
			this.actionInfo = actionInfo;
			
			// Any value other than "no" turns on batch mode; a null `actionInfo` throws here and
			// is reported by the catch below.
			boolean batch = !actionInfo.equals("no");
			
			String[] database = ChintPreferenceUtil.getPreferences("database_tc",session);
			// Without a connection the constructor returns before any component is built, so the
			// dialog is never shown.
			if(SqlUtil.getTCDataConnection(database)==null){
				MessageBox.post("数据库连接失败,请检查首选项<database_tc>","",MessageBox.INFORMATION);
				return;
			}
			String user = session.getUser().getUserId();
			update = false;
			String sql = "select \"factory\" from CHINT_MATERIAL_APPLY_RULE where \"userid\"='"+quoteLiteral(user)+"'";
			System.out.println("sql:\n"+sql);
			ResultSet rs = SqlUtil.read(sql);
			String defaultGroup = "";
			// Only the first matching row is read; finding one sets `update` so that `updateGroup`
			// later issues an UPDATE instead of an INSERT for this user.
			if(rs.next()){
				defaultGroup = rs.getString(1);
				update = true;
			}
			
			String[] applys = ChintPreferenceUtil.getPreferences("CHINT_MATERIAL_APPLY_LIST",session);
			j_Group = new JComboBox<String>();
			j_Group.setSize(new Dimension(250, 30));
			j_Group.setPreferredSize(new Dimension(230, 30));
			// The blank first entry is what stays selected when there is no saved factory, and
			// every action button rejects an empty selection.
			j_Group.addItem("");
			for(String s : applys){
				j_Group.addItem(s);
			}
			// In a non-editable Swing combo box, a value that is not in the list leaves the
			// selection unchanged, so an unknown saved factory falls back to the blank entry.
			j_Group.setSelectedItem(defaultGroup);

			okBtn = new JButton("确定");
			okBtn.setSize(new Dimension(100, 30));
			okBtn.setPreferredSize(new Dimension(90, 30));
			
			// `allBtn` and `userBtn` exist only in batch mode; `addActionListener` wires them
			// under the same `batch` check, so they are never touched when null.
			if(batch){
				allBtn = new JButton("全部图纸");
				allBtn.setSize(new Dimension(100, 30));
				allBtn.setPreferredSize(new Dimension(90, 30));
				
				userBtn = new JButton("个人图纸");
				userBtn.setSize(new Dimension(100, 30));
				userBtn.setPreferredSize(new Dimension(90, 30));
			}
			
			cancelBtn = new JButton("取消");
			cancelBtn.setSize(new Dimension(100, 30));
			cancelBtn.setPreferredSize(new Dimension(90, 30));
			
			addActionListener(batch,user);
			
			JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
			JLabel label = new JLabel("请选择组织：");
			panel.add(label);
			panel.add(j_Group);
			
			btnPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
			// This must choose the same button set as the item listener would for `defaultGroup`,
			// because the listener only runs on later changes.
			if(batch && defaultGroup.startsWith("M060")){
				btnPanel.add(allBtn);
				btnPanel.add(userBtn);
			}else{
				btnPanel.add(okBtn);
			}
			btnPanel.add(cancelBtn);
			
			setPreferredSize(new Dimension(500, 300));
			setMinimumSize(new Dimension(400, 200));
			setLayout(new BorderLayout());
			add("Center", panel);
			add("South", btnPanel);
			setDefaultLookAndFeelDecorated(true);
	        Dimension screen = getToolkit().getScreenSize();	//生成与当前屏幕相关的 Dimension 对象(屏幕尺寸)
			setLocation((screen.width - getSize().width) / 2,		//屏幕宽度-框口宽度
	                (screen.height - getSize().height) / 2);	//屏幕高度-框口高度
	        setVisible(true);
	        
		}catch(Exception e){
			e.printStackTrace();
			MessageBox.post("错误："+e,"",MessageBox.ERROR);
		}
	}
	
	private void addActionListener(boolean batch,final String user){
		if(batch){
			j_Group.addItemListener(new ItemListener() {

				@Override
				public void itemStateChanged(ItemEvent e) {
					// Swing fires DESELECTED for the old item and then SELECTED for the new one,
					// so the layout ends up matching the newly chosen item.
					String item = e.getItem().toString();
					if(item.startsWith("M060")){
						// The panel is rebuilt here and laid out again below so the new
						// buttons show at once.
						btnPanel.removeAll();
						btnPanel.add(allBtn);
						btnPanel.add(userBtn);
						btnPanel.add(cancelBtn);
					}else{
						btnPanel.removeAll();
						btnPanel.add(okBtn);
						btnPanel.add(cancelBtn);
					}
					btnPanel.revalidate();
					btnPanel.repaint();
				}
			});
			
			allBtn.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					try{
						//数据库处理
						String groupID = j_Group.getSelectedItem().toString();
						if(groupID.isEmpty()){
							MessageBox.post(FactoryChooseDialog.this,"请选择组织","",MessageBox.WARNING);
							return;
						}
						// The choice is saved before the operation starts, so a failure in the
						// operation still leaves the new factory stored.
						groupID = updateGroup(groupID,user);
						// "all" and "user" are the only difference between this handler and the
						// `userBtn` handler.
						ApplyMatnrOp operation = new ApplyMatnrOp(app,"all");
						operation.executeOperation();
						dispose();
					}catch(Exception ex){
						ex.printStackTrace();
						MessageBox.post(FactoryChooseDialog.this,"错误："+ex,"",MessageBox.ERROR);
					}
				}
			});
			
			userBtn.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					try{
						//数据库处理
						String groupID = j_Group.getSelectedItem().toString();
						if(groupID.isEmpty()){
							MessageBox.post(FactoryChooseDialog.this,"请选择组织","",MessageBox.WARNING);
							return;
						}
						groupID = updateGroup(groupID,user);
						ApplyMatnrOp operation = new ApplyMatnrOp(app,"user");
						operation.executeOperation();
						dispose();
					}catch(Exception ex){
						ex.printStackTrace();
						MessageBox.post(FactoryChooseDialog.this,"错误："+ex,"",MessageBox.ERROR);
					}
				}
			});
		}
		
		okBtn.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				try{
					//数据库处理
					String groupID = j_Group.getSelectedItem().toString();
					if(groupID.isEmpty()){
						MessageBox.post(FactoryChooseDialog.this,"请选择组织","",MessageBox.WARNING);
						return;
					}
					groupID = updateGroup(groupID,user);
					
					// "no" opens the single material dialog and "M007_2" opens the purchased-part
					// batch dialog, each on its own thread; any other value is passed as is to the
					// self-made batch operation.
					if("no".equals(actionInfo)){
						//物料申请
						new Thread(new MaterialNoDialog(app)).start();
					}else if("M007_2".equals(actionInfo)){
						//配变外购：批量申请
						System.out.println("配变外购件物料申请");
						new Thread(new OutMPartNoBatchDialog(app)).start();
					}else{
						//自制：批量申请
						SelfMPartNoBatchOperation operation = new SelfMPartNoBatchOperation(app,actionInfo);
						operation.executeOperation();
					}
			        //关闭
					dispose();
				}catch(Exception ex){
					ex.printStackTrace();
					MessageBox.post(FactoryChooseDialog.this,"错误："+ex,"",MessageBox.ERROR);
				}
			}
		});
		
		cancelBtn.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				// Nothing is saved on cancel; SQL resources are released here because the action
				// paths release them in `updateGroup` instead.
				SqlUtil.freeAll();
				dispose();
			}
		});
	}
	
	/**
	 * Writes the choice, frees SQL resources, and returns the part of `groupID` before the first
	 * colon. For example, "M060:Plant" returns "M060". A value without a colon makes `substring`
	 * throw after the write, and the calling button's catch reports it.
	 */
	private String updateGroup(String groupID,String user){
		//数据库处理
		String sql = "insert into CHINT_MATERIAL_APPLY_RULE values ('"+quoteLiteral(user)+"','"+quoteLiteral(groupID)+"')";
		if(update){
			sql = "update CHINT_MATERIAL_APPLY_RULE set \"factory\"='"+quoteLiteral(groupID)+"'" +" where \"userid\"='"+quoteLiteral(user)+"'";
		}
		System.out.println("sql:\n"+sql);
		SqlUtil.write(sql);
		
		//释放内存
		SqlUtil.freeAll();
		
		groupID = groupID.substring(0,groupID.indexOf(":"));
		System.out.println("groupID:"+groupID);
		return groupID;
	}
	
	private static String quoteLiteral(String value){
		// Doubles single quotes so a value stays one SQL string literal; for example, O'Neil
		// becomes O''Neil. A null value becomes an empty string.
		return value == null ? "" : value.replace("'", "''");
	}
}
