/*
 * Backs a Teamcenter dialog that searches a project table in an external SQL database, lets the
 * user tick rows, and turns the ticked rows into Teamcenter projects or marks them closed.
 * initData must run first: it reads the session preferences (database connection, status-service
 * URL, column rules), requires a selected folder, fills the combo boxes and builds the table
 * columns. cxButton rebuilds the table from a filtered query. cjbutton creates a project for each
 * ticked row, or updates the one already found by order number, links it to the folder, and writes
 * the status back to the table and, for new projects, to the HTTP service. gbxmButton sets the
 * closed status the same way.
 */
package com.fentalin.plm.rdmCreate;

import com.alibaba.fastjson2.JSONObject;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCComponentUserType;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.services.rac.core.ProjectLevelSecurityService;
import com.teamcenter.services.rac.core._2012_09.ProjectLevelSecurity;

import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;

public class RdmCreateController extends KFXPanelController{

	/**
	 * Parses the yyyy-MM-dd text of both the bean push dates and the date pickers' editors, so
	 * both must use that pattern or parse throws ParseException.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 
    private String lineSeparator = System.lineSeparator();
	/**
	 * Connection values read once in initData and passed to SqlUtil.SRMGetTCDataConnection before
	 * each handler touches the database.
	 */
	private String[] prefs = null;
	/**
	 * Frame width and height at the previous resize event; zero until the first event, and used as
	 * the divisor for the scale ratios.
	 */
	private double widthP=0;
	private double hightP=0;
	/**
	 * Folder selected when the dialog opened; every created or updated project is added under it
	 * with the ZT2_SmartFolderRelation relation.
	 */
	TCComponentFolder folder = null;
	 @FXML
	    private Button cxButton;

	    @FXML
	    private TextField f0;

	    @FXML
	    private TextField f1;

	    @FXML
	    private AnchorPane anchorPane1;

	    @FXML
	    private TextField f2;

	    @FXML
	    private AnchorPane anchorPane2;

	    @FXML
	    private TextField f3;

	    @FXML
	    private TextField f4;

	    @FXML
	    private AnchorPane anchorPane3;

	    @FXML
	    private GridPane gridTop;

	    @FXML
	    private ComboBox<String> f5;

	    @FXML
	    private AnchorPane anchorPane4;

	    @FXML
	    private TextField f6;

	    @FXML
	    private TitledPane titlePane;

	    @FXML
	    private DatePicker f7;

	    @FXML
	    private DatePicker f8;

	    @FXML
	    private ComboBox<String> f9;

	    @FXML
	    private Button cjButton;

	    @FXML
	    private GridPane grid;

	    @FXML
	    private Button gbxmButton;

	    @FXML
	    private Pane pane;

	    @FXML
	    private TableView<RdmCreateBean> table;

	    @FXML
	    private Pane pane1;

	    @FXML
	    private Pane pane2;

	    @FXML
	    private ScrollPane scrollpane;
	    
	    /**
	     * Raw editor text of the two date pickers, captured at query time rather than the pickers'
	     * parsed values.
	     */
	    private String f7Str;
		private String f8Str;
		private RdmCreateFrame frame;
		protected AbstractAIFApplication app;
		private TCSession session;
		/**
		 * Endpoint for the status POSTs; only the first preference value is used, and it stays
		 * null when the preference is empty.
		 */
		private String url;

	@Override
	public void initData(KFXPanel panel) throws Exception {
		app = AIFUtility.getCurrentApplication();
		session = (TCSession) app.getSession();
		prefs = session.getPreferenceService().getStringValues("CHINT_SRM_SQL_CONNECT");
		InterfaceAIFComponent targetComponent = app.getTargetComponent();
		System.out.println("targetComponent=============="+(targetComponent==null?null:targetComponent.getType()));
		// Without a selected folder, an alert is queued on the FX thread and the method returns
		// before frame, url and the table columns are set.
		if(targetComponent==null||!(targetComponent instanceof TCComponentFolder)){
			Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    Alert alert = new Alert(Alert.AlertType.INFORMATION);
                    alert.setTitle("提示");
                    alert.setHeaderText("请选择公共文件夹类型！");
                    alert.showAndWait();
                    
                }
            });
			return;
		}
		folder = (TCComponentFolder) targetComponent;
		
		
		System.out.println("===============开始连接tc数据库===============");
		
		 // The parent dialog's AWT resize events drive the JavaFX layout through addWindListener.
		 frame = (RdmCreateFrame)panel.getParentDialog();
		 addWindListener(frame);
		 initCombox();
		 frame.setMaximumSize(frame.getMaximumSize());
		 System.out.println("frame==>"+frame);
		 // Leading column bound to each bean's checkBox property at 3% of the table width; both
		 // action buttons act only on rows whose box is ticked.
		 TableColumn<RdmCreateBean, TextArea> checkboxColumn = new TableColumn<>("");
		 checkboxColumn.setCellValueFactory(new PropertyValueFactory<>("checkBox"));
		 checkboxColumn.prefWidthProperty().bind(table.widthProperty().multiply(0.03));
		 table.getColumns().add(checkboxColumn);
		 
		 {
			 String[] urlPref = session.getPreferenceService().getStringValues("CHINT_RDM_PROJECT_STATUS");
				if(urlPref!=null&&urlPref.length>0) {
				url = urlPref[0];
				}
			 else {
				 Alert alert = new Alert(Alert.AlertType.INFORMATION);
		            alert.setTitle("提示");
		            alert.setHeaderText("请正确配置“CHINT_RDM_PROJECT_STATUS”首选项！");
		            alert.showAndWait();
			 }
		 }
		 // Each value describes one table column as header:property:widthFraction.
		 String[] chint_tcproject_result_rule = session.getPreferenceService().getStringValues("CHINT_TCPROJECT_RESULT_RULE");
		 if(chint_tcproject_result_rule==null||!(chint_tcproject_result_rule.length>0)){
			 Platform.runLater(new Runnable() {
	                @Override
	                public void run() {
	                    Alert alert = new Alert(Alert.AlertType.INFORMATION);
	                    alert.setTitle("提示");
	                    alert.setHeaderText("请正确配置“CHINT_TCPROJECT_RESULT_RULE”首选项！");
	                    alert.showAndWait();
	                    
	                }
	            });
		 }
		// For example "Name:ordernumber:0.1" gives a non-sortable column headed Name, showing the
		// bean's ordernumber property, sized to 10% of the table width.
		for(int i=0;i<chint_tcproject_result_rule.length;i++) {
			String[] split = chint_tcproject_result_rule[i].split(":");
			// Entries that do not split into exactly three parts are skipped, so a header or
			// property containing ':' cannot be configured.
			if(split.length!=3) {
				continue;
			}
			 TableColumn<RdmCreateBean, TextArea> tempColume = new TableColumn<>(split[0]);
			 tempColume.setSortable(false);
			 tempColume.setCellValueFactory(new PropertyValueFactory<>(split[1])); // 使用首选项中定义的关键字
			 // A non-numeric third part makes Double.parseDouble throw NumberFormatException,
			 // which leaves initData with the remaining columns not added.
			 tempColume.prefWidthProperty().bind(table.widthProperty().multiply(Double.parseDouble(split[2])));
		 table.getColumns().add(tempColume);}}

	/**
	 * Fills the factory combo f5 with the names of the child groups of the parent group named in
	 * the query, sorted ascending, and the status combo f9 with a fixed list.
	 */
	private void initCombox() {
		 SqlUtil.SRMGetTCDataConnection(prefs);
		 String groupSql = "SELECT PNAME FROM ppom_group WHERE RPARENTU=(SELECT PUID FROM  ppom_group WHERE PNAME='CHINT') order by PNAME ASC";
			List<String>  gcList = new ArrayList<String>();
			try {
	            ResultSet res = SqlUtil.read(groupSql);
	            while (res.next()) {
	            	gcList.add(res.getString(1));
	            }
	        } catch (SQLException e) {
				e.printStackTrace();
			}
			f5.getItems().addAll(gcList); 
			List<String>  ztList = new ArrayList<String>();
			// Five fixed status values; the buttons in this class write three of them (created,
			// updated, closed) into the status column.
			ztList.add("未创建");
			ztList.add("已创建");
			ztList.add("已变更");
			ztList.add("已更新");
			ztList.add("已关闭");
			f9.getItems().addAll(ztList); 
	}

	/**
	 * Only componentResized does work; it rescales the JavaFX panes in proportion to how much the
	 * frame changed since the previous event.
	 */
	private void addWindListener(RdmCreateFrame frame) {
		frame.addComponentListener(new ComponentListener() {

			@Override
			public void componentShown(ComponentEvent e) {
				
			}

			@Override
			public void componentResized(ComponentEvent e) {
				Component component = e.getComponent();
				System.out.println("component==>"+component);
				double width = component.getSize().getWidth();
				double hight = component.getSize().getHeight();
				// On the first event there is no previous size, so the stored size becomes the
				// current one and both ratios are 1.
				if(hightP==0||widthP==0) {
					widthP=width;
					hightP=hight;
				}
				// Ratio of new to previous size, e.g. a frame going from 1000 to 1200 wide gives
				// 1.2, and an anchorPane3 500 wide is then asked for 600.
				double widthxs = width/widthP;
				double hightxs = hight/hightP;
				System.out.println("Widthxs============"+widthxs);
				System.out.println("width=============>"+width);
				System.out.println("pane==========="+pane.getWidth());
				// JavaFX nodes must be changed on the FX thread, while this listener runs on the
				// AWT event thread.
				Platform.runLater(() -> {
				 // The outer pane follows the absolute frame size at 98%, whereas the inner panes
				 // are scaled relative to their own current size.
				 pane.setPrefWidth(width*0.98);
				 pane.setPrefHeight(hight*0.98);
				 System.out.println("pane==========="+pane.getWidth());
				 
				 System.out.println("anchorPane3==========="+anchorPane3.getWidth());
				 anchorPane3.setPrefWidth(anchorPane3.getWidth()*widthxs);
				 anchorPane3.setPrefHeight(anchorPane3.getHeight()*hightxs);
				 System.out.println("anchorPane3==========="+anchorPane3.getWidth());
				 
				 anchorPane4.setPrefWidth(anchorPane4.getWidth()*widthxs);
				 anchorPane4.setPrefHeight(anchorPane4.getHeight()*hightxs);
				 System.out.println("scrollpane==========="+scrollpane.getWidth());
				 scrollpane.setPrefWidth(scrollpane.getWidth()*widthxs);
				 scrollpane.setPrefHeight(scrollpane.getHeight()*hightxs);
				 System.out.println("scrollpane==========="+scrollpane.getWidth());
				 System.out.println("pane2==========="+pane2.getWidth());
				 pane2.setPrefWidth(pane2.getWidth()*widthxs); 
				 pane2.setPrefHeight(pane2.getHeight()*hightxs);
				 System.out.println("pane2==========="+pane2.getWidth());
				 // At that exact frame width the titled pane takes the full width; at any other
				 // width it takes 92.9%.
				 if(width==1308) {
					 titlePane.setPrefWidth(width*1); 
					 System.out.println("111111111111111111111111111111111111111111111111111111111111111111111");
				 }else {
					 titlePane.setPrefWidth(width*0.929); 
				 }
				 System.out.println("table==========="+table.getWidth());
				 table.setPrefWidth(table.getWidth()*widthxs);
				 table.setPrefHeight(table.getHeight()*hightxs);
				 System.out.println("table==========="+table.getWidth());
				});
				 // Stored right after scheduling, so the next event compares against this size;
				 // the queued lambda already captured this event's ratios.
				 widthP=width;
					hightP=hight;
			}

			@Override
			public void componentMoved(ComponentEvent e) {
				
			}

			@Override
			public void componentHidden(ComponentEvent e) {
				
			}
		});
		
	}
	 @FXML
	    void cjbutton(ActionEvent event) throws Exception {
		 SqlUtil.SRMGetTCDataConnection(prefs);
		 // The bypass flag is set for the whole loop and cleared again on the early return, after
		 // the loop and in finally.
		 KUtil.setByPass(true);
		 try {
		ObservableList<RdmCreateBean> items = table.getItems();
		int count=0;
		// User type used to look up the team members and the manager by user id.
		TCComponentUserType userType = (TCComponentUserType) session.getTypeComponent("User");
		StringBuffer  sbInfo = new  StringBuffer();
		// Progress component created before the loop and hidden once the loop ends.
		MyProgressBarCompent comp =new MyProgressBarCompent("", "正在进行创建...");
		// Manager user from a preference; it is added as the admin member, and to the Project
		// Administration group, of every created project.
		String manage = session.getPreferenceService().getStringValue("CHINT_RDM_PROJECTMANAGE");
		TCComponentUser muser = userType.find(manage);
		for(int i=0;i<items.size();i++) {
			 RdmCreateBean rdmCreateBean = items.get(i);
			 boolean selected = rdmCreateBean.getCheckBox().isSelected();
			 if(!selected) {
				 continue;
			 }
			 count++;
			 List<TCComponentUser> members = new ArrayList<TCComponentUser>();
			 List<String> exitUserName = new ArrayList<String>();
			 List<String> notExitUserName = new ArrayList<String>();
			 List<TCComponentGroupMember> groupMembers = new ArrayList<TCComponentGroupMember>();
			 Map<String,String> field = new HashMap<String, String>();
			 String ordernumber = rdmCreateBean.getOrdernumber().getText();
			 // Project id is order number and project name joined by '-', with '.', '%', '*' and
			 // '@' each replaced by '_', e.g. A1.2 and P@X give A1_2-P_X.
			 String id = ordernumber+"-"+rdmCreateBean.getProjectname().getText();
			 if(id.contains(".")) {
				   id = id.replace(".", "_");
			   }if(id.contains("%")) {
				   id = id.replace("%", "_");
			   }
			 if(id.contains("*")) {
				   id = id.replace("*", "_");
			   }if(id.contains("@")) {
				   id = id.replace("@", "_");
			   }
			 System.out.println("id="+id);
			 field.put("ordernumber", ordernumber);
			 // Saved query by order number; no hit takes the create branch, otherwise the first
			 // hit is updated.
			 TCComponentContextList contxt = KUtil.query(session, "chint_query_tcproject", field);
			 if(contxt==null||contxt.getListCount()==0) {
				 
			 
			 String  selectSql ="SELECT USERID,\"USER\",FACTORY FROM CHINT_RDM_PROJECT_PDTTEAMS WHERE ordernumber ='"+ordernumber.replace("'", "''")+"'";
			 System.out.println("selectSql==="+selectSql);
			 ResultSet  res = SqlUtil.read(selectSql);
			 // For each team row the user is found by id and matched to the group named by the
			 // factory column; any exception puts the name on the not-assigned list.
			 while (res.next()) {
				 TCComponentUser userT=null;
				 try {
					 System.out.println("res.getString(1)=="+res.getString(1));
					  userT = userType.find(res.getString(1));
					 findGroupMember(userT, res.getString(3), groupMembers);
				}catch (Exception e) {
					notExitUserName.add(res.getString(2));
					System.out.println("res.getString(2)=="+res.getString(2));
					continue;
				}
				 if(userT==null) {
					 continue;
				 }
				 members.add(userT);
				 exitUserName.add(res.getString(2));
				 System.out.println("111");
			 }
			 TCComponentProject proj = null;
				TCComponentUser user = session.getUser();
			
			 members.add(user);
			 members.add(muser);
			 // The current user's membership in the session's group and the manager's membership
			 // in Project Administration join the team memberships as regular members.
			 String group = SAPUtil.getGroupID(session);
			 System.out.println("gourp================="+group);
			 findGroupMember(user, group, groupMembers);
			 findGroupMember(muser, "Project Administration", groupMembers);
			 exitUserName.add(session.getUserName());
			 System.out.println("groupMembers======="+groupMembers.size());
			 TCComponentGroupMember[] groupMemberArray = groupMembers.toArray(new TCComponentGroupMember[0]);
				 // The id serves as both project id and project name; the current user is the
				 // privileged member and the manager the admin member.
				 proj = createProject(session, id, id, groupMemberArray, new TCComponentUser[] { user }, new TCComponentUser[] {muser });

				 // A null project stops the whole click; rows handled earlier in this loop keep
				 // their projects and status updates, and no summary is shown.
				 if (proj == null) {
						KUtil.setByPass(false);
						Alert alert = new Alert(Alert.AlertType.INFORMATION);
						alert.setTitle("提示");
						alert.setHeaderText("创建失败！");
						alert.showAndWait();
						return ;
					}
					// Copies nine bean fields, in this order, onto the project's zt2_ properties.
					proj.setProperties(new String[] { 
							"zt2_ordernumber", "zt2_projectno", "zt2_rdmprojectno", "zt2_projectname", "zt2_projectleader", "zt2_projectleaderid", "zt2_factory", "zt2_pushuser", "zt2_pushuserid" }, 
							new String[] { 
									rdmCreateBean.getOrdernumber().getText(), 
									rdmCreateBean.getProjectno().getText(),
									rdmCreateBean.getRdmprojectno().getText(), 
									rdmCreateBean.getProjectname().getText(), 
									rdmCreateBean.getProjectleader().getText(), 
									rdmCreateBean.getProjectleaderid().getText(), 
									rdmCreateBean.getFactory().getText(), 
									rdmCreateBean.getPushuser().getText(), 
									rdmCreateBean.getPushuserid().getText()  
							});


					// 处理 Pushdate
					String pushDate = rdmCreateBean.getPushdate().getText();
					// An empty push date leaves the date property unset; unparsable text throws
					// ParseException and ends the loop.
					if (pushDate != null && !pushDate.isEmpty()) {
						Date parse = sdf.parse(pushDate);
						proj.setDateProperty("zt2_pushdate", parse);
					}
					
					// Status created is written to the table only after the HTTP call returns; a
					// failing update is printed and the row is still reported as created.
					String updateSql ="UPDATE CHINT_RDM_PROJECT SET status = '已创建'  WHERE ordernumber = '"+rdmCreateBean.getOrdernumber().getText().replace("'", "''")+"'";
					System.out.println("updateSql==="+updateSql);
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("method", "updatePlmStatus");
					// Payload sends the RDM project number and order number with the new status,
					// using "" when a field is missing.
					jsonObject.put("projectCode", rdmCreateBean.getRdmprojectno()==null?"":rdmCreateBean.getRdmprojectno().getText());
					jsonObject.put("internalCode", rdmCreateBean.getOrdernumber()==null?"":rdmCreateBean.getOrdernumber().getText());
					jsonObject.put("plmStatus", "已创建");
					System.out.println("jsonObject======="+jsonObject.toString());
					OkHttpClient client = new OkHttpClient();

					MediaType mediaType = MediaType.parse("application/json");
					RequestBody body = RequestBody.create(mediaType, jsonObject.toString());
					Request request = new Request.Builder()
					  .url(url)
					  .method("POST", body)
					  .addHeader("Content-Type", "application/json")
					  .build();
					// Synchronous call on the handler's thread; an IOException leaves the method
					// and skips the rest of the rows.
					Response response = client.newCall(request).execute();
					String resString = response.body().string();
					System.out.println("resString==="+resString);
					try {
						SqlUtil.update(updateSql);
					} catch (Exception e) {
						e.printStackTrace();
					}
					sbInfo.append("项目已创建完成：内部订单号："+ordernumber+"，项目ID为"+id+lineSeparator);
					// Summary lists the names assigned to the team and, separately, the names that
					// could not be found or matched.
					if(exitUserName.size()>0) {
						sbInfo.append("人员已指派");
						for(int j=0;j<exitUserName.size();j++) {
							sbInfo.append(exitUserName.get(j)+",");
						}
					}
					if(notExitUserName.size()>0) {
						sbInfo.append("人员未指派");
						for(int j=0;j<notExitUserName.size();j++) {
							sbInfo.append(notExitUserName.get(j)+",");
						}
					}
					 // A returnCode other than 200 only appends the service message; the project
					 // and the table status stay as created.
					 JSONObject parseObject = JSONObject.parseObject(resString);
					String code = parseObject.getString("returnCode");
					if(!code.equals("200")) {
						String msg = parseObject.getString("returnMsg");
						sbInfo.append("接口失败："+msg);
					}
					
					sbInfo.append(lineSeparator);
					sbInfo.append(lineSeparator);
					folder.add("ZT2_SmartFolderRelation", proj);
			 }else {
				 // Update branch changes properties and status to updated, makes no HTTP call, and
				 // swallows a failing folder add so the row is still reported.
				 TCComponentProject proj = (TCComponentProject) contxt.get(0).getComponent();
				 proj.setProperties(new String[] { 
							"zt2_ordernumber", "zt2_projectno", "zt2_rdmprojectno", "zt2_projectname", "zt2_projectleader", "zt2_projectleaderid", "zt2_factory", "zt2_pushuser", "zt2_pushuserid" }, 
							new String[] { 
									rdmCreateBean.getOrdernumber().getText(), 
									rdmCreateBean.getProjectno().getText(),
									rdmCreateBean.getRdmprojectno().getText(), 
									rdmCreateBean.getProjectname().getText(), 
									rdmCreateBean.getProjectleader().getText(), 
									rdmCreateBean.getProjectleaderid().getText(), 
									rdmCreateBean.getFactory().getText(), 
									rdmCreateBean.getPushuser().getText(), 
									rdmCreateBean.getPushuserid().getText()  
							});


					// 处理 Pushdate
					String pushDate = rdmCreateBean.getPushdate().getText();
					if (pushDate != null && !pushDate.isEmpty()) {
						Date parse = sdf.parse(pushDate);
						proj.setDateProperty("zt2_pushdate", parse);
					}
					
					String updateSql ="UPDATE CHINT_RDM_PROJECT SET status = '已更新'  WHERE ordernumber = '"+rdmCreateBean.getOrdernumber().getText().replace("'", "''")+"'";
					System.out.println("updateSql==="+updateSql);
					sbInfo.append("项目已更新完成：内部订单号："+ordernumber+"，项目ID为"+id+lineSeparator);
					sbInfo.append(lineSeparator);
					try {
						SqlUtil.update(updateSql);
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						folder.add("ZT2_SmartFolderRelation", proj);
					} catch (Exception e) {
					}
			 }
		}
		
		KUtil.setByPass(false);
		 if(comp!=null) {
		  comp.setVisible(false);
		 }
		 // No ticked row gives the pick-data alert; otherwise the summary is shown and the frame
		 // disposed.
		 if(count==0) {
			 Alert alert = new Alert(Alert.AlertType.INFORMATION);
	         alert.setTitle("提示");
	        alert.setHeaderText("请勾选数据！");
	         alert.showAndWait();	
		 }
		 else {
			 Alert alert = new Alert(Alert.AlertType.INFORMATION);
	         alert.setTitle("提示");
	         alert.setHeaderText(sbInfo.toString());
	         alert.showAndWait();	
	         frame.dispose();
		 }
		 } finally {
			 KUtil.setByPass(false);
		 }
	    }

	    @FXML
	    void gbxmButton(ActionEvent event) throws SQLException, IOException {
	    	SqlUtil.SRMGetTCDataConnection(prefs);
	    	ObservableList<RdmCreateBean> items = table.getItems();
	    	int count =0;
	    	StringBuffer sbInfo = new StringBuffer();
			for(int i=0;i<items.size();i++) {
				 RdmCreateBean rdmCreateBean = items.get(i);
				 boolean selected = rdmCreateBean.getCheckBox().isSelected();
				 if(!selected) {
					 continue;
				 }
				 String updateSql ="UPDATE CHINT_RDM_PROJECT SET status = '已关闭'  WHERE ordernumber = '"+rdmCreateBean.getOrdernumber().getText().replace("'", "''")+"'";
					System.out.println("updateSql==="+updateSql);
					 JSONObject jsonObject = new JSONObject();
					 jsonObject.put("method", "updatePlmStatus");
					 jsonObject.put("projectCode", rdmCreateBean.getRdmprojectno()==null?"":rdmCreateBean.getRdmprojectno().getText());
					jsonObject.put("internalCode", rdmCreateBean.getOrdernumber()==null?"":rdmCreateBean.getOrdernumber().getText());
					jsonObject.put("plmStatus", "已关闭");
					System.out.println("jsonObject======="+jsonObject.toString());
					OkHttpClient client = new OkHttpClient();

					MediaType mediaType = MediaType.parse("application/json");
					RequestBody body = RequestBody.create(mediaType, jsonObject.toString());
					Request request = new Request.Builder()
					  .url(url)
					  .method("POST", body)
					  .addHeader("Content-Type", "application/json")
					  .build();
					Response response = client.newCall(request).execute();
					String resString = response.body().string();
					System.out.println("resString==="+resString);
					 JSONObject parseObject = JSONObject.parseObject(resString);
					String code = parseObject.getString("returnCode");
					// A service failure is reported with its order number, but the table update
					// still runs for that row.
					if(!code.equals("200")) {
						String msg = parseObject.getString("returnMsg");
						sbInfo.append(rdmCreateBean.getOrdernumber().getText()+"接口失败："+msg+"。");
					}
					
					try {
						SqlUtil.update(updateSql);
						// Only rows whose table update succeeded are counted, so if every update
						// fails the pick-data alert appears even with ticked rows.
						count++;
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
			if(count==0) {
				 Alert alert = new Alert(Alert.AlertType.INFORMATION);
		         alert.setTitle("提示");
		        alert.setHeaderText("请勾选数据！");
		         alert.showAndWait();	
			 }
			 else {
				 Alert alert = new Alert(Alert.AlertType.INFORMATION);
		         alert.setTitle("提示");
		         alert.setHeaderText("项目关闭完成！"+sbInfo.toString());
		         alert.showAndWait();
		         frame.dispose();
			 }
	        
	    }

	    @FXML
	    void cxButton(ActionEvent event) throws ParseException {
	    	SqlUtil.SRMGetTCDataConnection(prefs);
	    	 // Editor text is parsed with sdf, so typed dates that do not match yyyy-MM-dd make
	    	 // the method throw ParseException.
	    	 f7Str = f7.getEditor().getText();
	    	 f8Str = f8.getEditor().getText();
	    	 String selectedFactory = f5.getSelectionModel().getSelectedItem();
	    	 String selectedStatus = f9.getSelectionModel().getSelectedItem();
	    	 ArrayList<java.sql.Date> fieldList = new ArrayList<java.sql.Date>();
	    	 System.out.println("======================清除");
	    	 table.getItems().clear();
	    	 List<RdmCreateBean> quotations = new ArrayList<RdmCreateBean>();
	    	 // The always-true condition lets each filter append its own 'and' clause whether or
	    	 // not an earlier one was added.
	    	 String sql ="select ordernumber,projectno,rdmprojectno,projectname,projectleader,factory,pushuser,pushdate,status,createdate,projectleaderid,pushuserid from CHINT_RDM_PROJECT where 1=1 ";
	    	 // 输入值中的单引号转义为两个单引号
	    	 if(f0.getText()!=null&&!"".equals(f0.getText().trim())) {
	    		 // Text filters match exactly after doubling single quotes; blank or
	    		 // whitespace-only fields add no filter.
	    		 sql+="and ordernumber = '"+f0.getText().replace("'", "''")+"'";
	    	 }
	    	 if(f1.getText()!=null&&!"".equals(f1.getText().trim())) {
	    		 sql+="and projectno = '"+f1.getText().replace("'", "''")+"'";
	    	 }
	    	 if(f2.getText()!=null&&!"".equals(f2.getText().trim())) {
	    		 sql+="and rdmprojectno = '"+f2.getText().replace("'", "''")+"'";
	    	 }
	    	 if(f3.getText()!=null&&!"".equals(f3.getText().trim())) {
	    		 sql+="and projectname = '"+f3.getText().replace("'", "''")+"'";
	    	 }
	    	 if(f4.getText()!=null&&!"".equals(f4.getText().trim())) {
	    		 sql+="and projectleader = '"+f4.getText().replace("'", "''")+"'";
	    	 }
	    	 if(selectedFactory!=null&&!selectedFactory.isEmpty()) {
	    		 // Factory matches as a substring through like with % on both sides.
	    		 sql+="and factory like '%"+selectedFactory.replace("'", "''")+"%'";
	    	 }
	    	 if(f6.getText()!=null&&!"".equals(f6.getText().trim())) {
	    		 sql+="and pushuser = '"+f6.getText().replace("'", "''")+"'";
	    	 }
	    	 // f7 sets the upper bound and f8 the lower bound on pushdate; their dates are added
	    	 // to fieldList in the same order as the two ? placeholders appear.
	    	 if(f7Str!=null&&!"".equals(f7Str)) {
	    		    Date date = sdf.parse(f7Str);
	                java.sql.Date sqlDate = new java.sql.Date(date.getTime());
	                fieldList.add(sqlDate);
	    		 sql+="and pushdate <= ?";
	    	 }
	    	 if(f8Str!=null&&!"".equals(f8Str)) {
	    		 Date date = sdf.parse(f8Str);
	                java.sql.Date sqlDate = new java.sql.Date(date.getTime());
	                fieldList.add(sqlDate);
	    		 sql+="and pushdate >= ?";
	    	 }
	    	 if(selectedStatus!=null&&!selectedStatus.isEmpty()) {
	    		 sql+="and status = '"+selectedStatus.replace("'", "''")+"'";
	    	 }
	    	 System.out.println("sql:"+sql);
	    	 try {
	             // Any exception from the query or row reading is printed, leaving the rows read
	             // so far.
	             ResultSet res = SqlUtil.read(sql,fieldList.toArray(new java.sql.Date[0]));

	             while (res.next()) {
	            	 // Null text columns become "", while the two date columns are passed as they
	            	 // come.
	            	 RdmCreateBean rdmCreateBean = new RdmCreateBean(
	            			 res.getString("ordernumber")!=null?res.getString("ordernumber"):"",
	            			 res.getString("projectno")!=null?res.getString("projectno"):"",
	            			 res.getString("rdmprojectno")!=null?res.getString("rdmprojectno"):"",
	            			 res.getString("projectname")!=null?res.getString("projectname"):"",
	            			 res.getString("projectleader")!=null?res.getString("projectleader"):"",
	            			 res.getString("factory")!=null?res.getString("factory"):"",
	            			 res.getString("pushuser")!=null?res.getString("pushuser"):"",
	            			 res.getDate("pushdate"),
	            			 res.getString("status")!=null?res.getString("status"):"",
	            			 res.getDate("createdate"),
	            			 res.getString("projectleaderid")!=null?res.getString("projectleaderid"):"",
	            			 res.getString("pushuserid")!=null?res.getString("pushuserid"):""
	            			 );
	            	 System.out.println("rdmCreateBean==="+rdmCreateBean);
	            	 
	            	 quotations.add(rdmCreateBean);
	             }
	         } catch (Exception e) {
	 			e.printStackTrace();
	 		}
	    	 // No rows leaves the cleared table in place and shows the no-data alert.
	    	 if(quotations.size()>0) {
	    		  ObservableList<RdmCreateBean> data = FXCollections.observableArrayList(quotations);
	    		  table.getItems().clear();
	    			 table.setItems(data);
	        		
	        	 }
	        	 else {
	        		 Alert alert = new Alert(Alert.AlertType.INFORMATION);
	     	         alert.setTitle("提示");
	     	         alert.setHeaderText("未查到数据！");
	     	         alert.showAndWait();
	        	 }
	    	   
	    }
	    /**
	     * Adds the user's first membership whose group name equals group exactly; no match adds
	     * nothing, and a null user throws when getGroupMembers is called.
	     */
	    private void findGroupMember(TCComponentUser user,String group,List<TCComponentGroupMember> groupMembers) throws Exception {
	    	TCComponentGroupMember[] userGms = user.getGroupMembers();
	    	for ( int j = 0; j < userGms.length; ++j ) {
	    		TCComponentGroupMember gm = userGms[j];
	    		String gr = gm.getGroup().getTCProperty("name").getStringValue();
	    		System.out.println("usergr======================"+gr);
	    		if(gr.equals(group)) {
	    				groupMembers.add(gm);
	    				break;
	    			}
	    		}
	}
	    /**
	     * Sends a single active, visible project without a program context to the project-level
	     * security service, with team member type 0 for regularMembers, 1 for privMembers and 2
	     * for adminMembers.
	     */
	    public TCComponentProject createProject(TCSession session, String projectID, String projectName, TCComponentGroupMember[] regularMembers, TCComponentUser[] privMembers, TCComponentUser[] adminMembers) throws Exception {
	        ProjectLevelSecurityService projectlevelsecurityservice = ProjectLevelSecurityService.getService(session);
	        ProjectLevelSecurity.ProjectInformation[] projectInfos = new ProjectLevelSecurity.ProjectInformation[1];
	        projectInfos[0] = new ProjectLevelSecurity.ProjectInformation();
	        projectInfos[0].projectId = projectID;
	        projectInfos[0].projectName = projectName;
	        projectInfos[0].projectDescription = "";
	        projectInfos[0].active = true;
	        projectInfos[0].useProgramContext = false;
	        projectInfos[0].visible = true;
	        List<ProjectLevelSecurity.TeamMemberInfo> teamMemberInfo = new ArrayList<>();

	        for (TCComponentGroupMember member : regularMembers) {
	            ProjectLevelSecurity.TeamMemberInfo memberInfo = new ProjectLevelSecurity.TeamMemberInfo();
	            memberInfo.teamMember = member;
	            System.out.println("regularMembers========"+memberInfo.teamMember);
	            memberInfo.teamMemberType = 0;
	            teamMemberInfo.add(memberInfo);
	        }

	        for (TCComponentUser user : privMembers) {
	            ProjectLevelSecurity.TeamMemberInfo memberInfo = new ProjectLevelSecurity.TeamMemberInfo();
	            memberInfo.teamMember = user;
	            System.out.println("privMembers========"+memberInfo.teamMember);
	            memberInfo.teamMemberType = 1;
	            teamMemberInfo.add(memberInfo);
	        }

	        for (TCComponentUser user : adminMembers) {
	            ProjectLevelSecurity.TeamMemberInfo memberInfo = new ProjectLevelSecurity.TeamMemberInfo();
	            memberInfo.teamMember = user;
	            System.out.println("adminMembers========"+memberInfo.teamMember);
	            memberInfo.teamMemberType = 2;
	            teamMemberInfo.add(memberInfo);
	        }
	        projectInfos[0].teamMembers = teamMemberInfo.toArray(new ProjectLevelSecurity.TeamMemberInfo[teamMemberInfo.size()]);

	        ProjectLevelSecurity.ProjectOpsResponse projectResponse = projectlevelsecurityservice.createProjects(projectInfos);
	        // Errors in the service data are passed to KUtil.throwServiceDataError before the
	        // created count is checked.
	        KUtil.throwServiceDataError(projectResponse.serviceData);
	        // Zero created objects returns null, which cjbutton turns into the failure alert;
	        // otherwise the first output's project is returned.
	        int createCount = projectResponse.serviceData.sizeOfCreatedObjects();
	        if (createCount < 1) {
	            return null;
	        } else {
	            return projectResponse.projectOpsOutputs[0].project;
	        }
	    }
}
