/*
 * Drives the material-application query dialog. It loads users from the Teamcenter database,
 * queries CHINT_MATERIAL with the dialog's filters and shows the results sorted by code. It can
 * also delete the selected records' items from Teamcenter. getAllUsers must run before doQuery,
 * because doQuery looks up the selected user's ID in dialog.user_maps. doQuery also sets refuse,
 * which doDel checks, so what can be deleted depends on the last query.
 */
package com.ixvedex.chint.sap2.material_query;

import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.ixvedex.chint.sap2.util.TXTUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCDateFormat;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class MaterialAssignQueryController {
private MaterialAssignQueryDialog dialog;
private AbstractAIFApplication app;
private TCSession session;
private TCDateFormat tcDateFormat;
private SimpleDateFormat defaultDateFormat;
/**
 * Column 1 is the user ID and column 2 the user name; getAllUsers maps name to ID.
 */
private static String USER_SQL="select puser_id,puser_name  from  ppom_user";
/**
 * The trailing "where 1=1" lets every filter be appended as " and ...". The fourth column joins
 * four fields with no separators.
 */
private static String SQL_QUERY="SELECT t.\"Code\",t.\"GoodsName\",t.\"GoodsCode\",(t.\"GoodsName\"||t.\"BpNo\"||t.\"Spec\"||t.\"TeRe\") as mdesc,t.\"Condition\",t.\"Time\",t.\"User\",t.PUID FROM \"CHINT_MATERIAL\" t where 1=1";


/**
 * The pattern ends with a literal dot, so each formatted time ends with "." after the seconds.
 */
private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.");
private SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
/**
 * Reused across queries; doQuery clears it before filling it again.
 */
private List<MaterialAssignBean> queryLists=new ArrayList<MaterialAssignBean>();
/**
 * True when the last query's state was "已拒绝"; doDel refuses to delete otherwise.
 */
private boolean refuse=true;
protected String txtPath;
protected String txtName;

public MaterialAssignQueryController(AbstractAIFApplication app,MaterialAssignQueryDialog dialog){
	this.app=app;
	this.dialog=dialog;
	session=(TCSession)app.getSession();
	try {
		// Any exception in this block is only printed, so the steps after the failing one are
		// skipped and their fields stay unset.
		txtName=new StringBuilder("物料记录-").append(format2.format(new Date())).toString();
		txtPath=TXTUtil.createTxt(txtName);
		TXTUtil.writeTXT(txtPath,"初始化物料申请记录查询");
		tcDateFormat= session.askTCDateFormat();
		defaultDateFormat = tcDateFormat.askDefaultDateFormat();
	} catch (Exception e) {
		e.printStackTrace();
	}
	
}

public String getGroupID(TCSession session) throws TCException{
	TCComponentGroup group=session.getCurrentGroup();
	return group.getTCProperty("name").getStringValue();
}

/**
 * The connection is only checked for null; the rows themselves come from SqlUtil.read.
 */
public void getAllUsers(TCSession session)throws Exception{
		String[] prefs=session.getPreferenceService().getStringValues("database_tc");
		Connection conn=SqlUtil.getTCDataConnection(prefs);
		if(conn==null){
			throw new Exception("TC数据库连接失败，请检查");
		}
		ResultSet rs=SqlUtil.read(USER_SQL);
		while(rs.next()){
			dialog.user_maps.put(rs.getString(2), rs.getString(1));
		}
		TCComponentUser user=session.getUser();
		String userName=user.getProperty("user_name");
		// Adds the current user to both maps, so that user can be selected even if the query above
		// did not return them.
		dialog.user_only.put(userName, user.getUserId());
		dialog.user_maps.put(userName, user.getUserId());
		TXTUtil.writeTXT(txtPath,new StringBuilder("操作人员[").append(userName).append("]").append("|").append("组[").append(dialog.groupID).append("]").toString());
	
}


public void doQuery(TCSession session)throws Exception{
	queryLists.clear();
	// param1:用户
	// param2:条件
	// param3:名称
	// param4 : 开始时间
	// param5: 结束时间
	String[] prefs=session.getPreferenceService().getStringValues("database_tc");
	Connection conn=SqlUtil.getTCDataConnection(prefs);
	if(conn==null){
		throw new Exception("数据库连接失败，请检查");
	}
	// 用户
	String userName=(String) dialog.j_user.getSelectedItem();
	// The selected display name is turned back into an ID through the map filled by getAllUsers.
	String userID= dialog.user_maps.get(userName);

	// 结束日期
	Date end = dialog.end.getDateViewModel().getDate();

	// 开始日期
	Date start = dialog.start.getDateViewModel().getDate();
	// 描述
	String desc = dialog.j_desc.getText();
	// 状态
	String state= (String) dialog.j_state.getSelectedItem();
	if(state.equals("已拒绝")){
		refuse=true;
	}
	else{
		refuse=false;
	}
	// 所有条件
	List<String> paras=new ArrayList<String>();
	StringBuffer sql=new StringBuffer();
	sql.append(SQL_QUERY);
	// 用户和状态
	paras.add(userID);
	paras.add(state);
	sql.append(" and t.\"User\"=? and t.\"Condition\" = ?");
	// 如果描述不为空
	if(!KUtil.isEmpty(desc)){
		paras.add(getDesc(desc));
		sql.append(" and (t.\"GoodsName\"||t.\"BpNo\"||t.\"Spec\"||t.\"TeRe\")").append(" like ?");
	}
	// 开始日期
	if (start != null) {
		// The text is parsed by to_date with 'yyyy-MM-dd HH24:mi', so defaultDateFormat must
		// produce that shape.
		String startValue = defaultDateFormat.format(start);
		sql.append(" and ").append("t.\"Time\"")
				.append(" <= to_date(?,'yyyy-MM-dd HH24:mi') ");
		paras.add(startValue);
	}

	// 结束日期
	if (end != null) {
		String endValue = defaultDateFormat.format(end);
		sql.append(" and ").append("t.\"Time\"")
				.append(" >= to_date(?,'yyyy-MM-dd HH24:mi') ");
		paras.add(endValue);
	} 
	System.out.println(new StringBuilder("sql:").append(sql.toString()).toString());
	System.out.println(new StringBuilder("参数:").append(paras).toString());
	ResultSet rs=SqlUtil.read(sql.toString(),paras.toArray(new Object[]{}));
	while(rs.next()){
		int code=rs.getInt(1);
		String materialName=rs.getString(2);
		String materialNo=rs.getString(3);
		String materialDesc=rs.getString(4);
		String condition=rs.getString(5);
		Date date=rs.getDate(6);
		String time="";
		// A null Time column leaves time as an empty string instead of failing in format.
		if(date!=null){
			time=format.format(rs.getDate(6));
		}
		// Column 7 is not read; every bean gets the selected user's display name.
		String user=userName;
		String puid=rs.getString(8);
		String info="";
		MaterialAssignBean bean=new MaterialAssignBean(code, materialName, materialNo, time, user, puid,info,materialDesc,condition);
		queryLists.add(bean);
	}
	refreshData(queryLists);
	// An empty result disables the delete button, so doDel cannot run on an empty table from this
	// query.
	if(queryLists.size()==0){
		dialog.b_del.setEnabled(false);
		MessageBox.post(dialog, "无符合条件的记录，请更换查询条件再次查询", "提示", 2);
	}
	else{
		dialog.b_del.setEnabled(true);
		MessageBox.post(dialog, "查询结束", "查询", 2);
	}
	
	
	
	
}

public void doDel()throws Exception{
	// 内容
	// 1. 读取勾选人数据
	// 2. 删除物料
	if((dialog.t_code.getSelectedRowCount()==0)&&refuse){
		MessageBox.post("请选择要删除的物料", "", 2);
		return;
	}
	if(!refuse){
		MessageBox.post("当前记录均非已拒绝物料，不可删除", "", 2);
		return;
	}
	// 1. 读取勾选人数据
	int[] rows=dialog.t_code.getSelectedRows();
	int r_len=rows.length;
	List<MaterialAssignBean> list=new ArrayList<MaterialAssignBean>();
	System.out.println(new StringBuilder("选中的行:").append(Arrays.toString(rows)).toString());
	for (int i = 0,len=rows.length; i < len; i++) {
	}
	// 2. 删除物料
	StringBuffer errMess=new StringBuffer();
	// Walks the selected rows from last to first, which works because getSelectedRows returns
	// indices in ascending order. With rows [1,3], removing row 3 first leaves row 1 in place.
	// Going forward would shift the old row 3 up to index 2.
	for (int i = r_len-1; i >= 0; i--) {
		MaterialAssignBean bean= (MaterialAssignBean) dialog.tm_code.getValueAt(rows[i], 0);
		String puid=bean.getPuid();
		int code=bean.getCode();
		// 在teamcenter中删除按钮,要同时删除teamcenter中目标对象
		if(KUtil.isEmpty(puid)){
			errMess.append(new StringBuilder("Code[").append(code).append("]").append("的").append("记录").append("查询不到物料对象，请检查数据库信息；\n").toString());
			continue;
		}
		TCComponent comp;
		try {
			comp = session.stringToComponent(puid);
			System.out.println(new StringBuilder("需要删除的物料:").append(comp).toString());
			// An item is deleted directly and a revision deletes its owning item; any other
			// component type is left untouched.
			if (comp instanceof TCComponentItem) {
				comp.delete();
			} else if (comp instanceof TCComponentItemRevision) {
				((TCComponentItemRevision) comp).getItem().delete();
			}
			
		} catch (Exception e) {
			errMess.append(new StringBuilder("删除").append("Code[").append(code).append("]").append("的物料时发生异常").append(":").append(e.getMessage()).append(";\n").toString());
			e.printStackTrace();
		}
		// Runs after the try/catch, so the row is removed even when the deletion threw.
		dialog.tm_code.removeRow(rows[i]);
		
	}
	// Errors are gathered across all rows and thrown together, so the success message appears only
	// when no row failed.
	if(errMess.toString().length()>0){
		throw new Exception(errMess.toString());
	}
	MessageBox.post(dialog, "物料已删除", "删除", 2);
	
}

public void refreshData(List<MaterialAssignBean> list){
	// Sorts the caller's list in place by ascending code, e.g. codes 7, 3, 5 become 3, 5, 7.
	Collections.sort(list, new Comparator<MaterialAssignBean>() {

		@Override
		public int compare(MaterialAssignBean o1, MaterialAssignBean o2) {
			return o1.getCode()-o2.getCode();
		}
	});
	// Empties the model's row vector directly, then re-adds one row per bean.
	dialog.tm_code.getDataVector().clear();
	dialog.t_code.clearSelection();
	dialog.t_code.revalidate();
	dialog.t_code.repaint();
	for(MaterialAssignBean b : list){
		dialog.tm_code.addRow(b.getRowData());
	}
	dialog.t_code.revalidate();
}


public void removeMaterial(TCComponentItemRevision parent, TCComponentItemRevision target)throws TCException{
	// 删除的原版本为空
	if(parent==null||target==null){
		
	}else {
		parent.refresh();
		parent.refresh();
		
	}
}

/**
 * Searches the BOM depth-first for a line whose revision is the same object as target, and deletes
 * that line. A match is not searched further, but its siblings are, so several matching lines can
 * be deleted.
 */
public void readBomLine(TCComponentBOMLine line,TCComponentItemRevision target)throws TCException{
	line.refresh();
	TCComponentItemRevision rev=line.getItemRevision();
	System.out.println(new StringBuilder("rev:").append(rev).append("|").append("目标版本:").append(target).toString());
	if(rev!=target){
		AIFComponentContext[] children=line.getChildren();
		for (int i = 0,len=children.length; i < len; i++) {
			readBomLine(( TCComponentBOMLine) children[i].getComponent(), target);
		}
	}
	else{
		// 找到目标版本
		// 删除
		System.out.println("已找到目标物料");
		line.delete();
		
		
	}
}

public List<MaterialAssignBean> getSelectDatas(){
	// 读取选择的行
	// 遍历选定行
	// 获取选定行的数据
	List<MaterialAssignBean> lists=new ArrayList<MaterialAssignBean>();
	int[] rows=dialog.t_code.getSelectedRows();
	System.out.println(new StringBuilder("选中的行:").append(Arrays.toString(rows)).toString());
	// Returns an empty list rather than null when nothing is selected.
	if(rows==null||rows.length==0){
		return lists;
	}
	else{
		for (int i = 0,len=rows.length; i < len; i++) {
			MaterialAssignBean bean= (MaterialAssignBean) dialog.tm_code.getValueAt(rows[i], 0);
			lists.add(bean);
		}
	}
	return lists;
}

/**
 * Turns free text into a LIKE pattern. Each "-" and "*" becomes "%", and "%" is added at either
 * end if missing. For example, "a-b*c" becomes "%a%b%c%" and "%x" becomes "%x%".
 */
public static String getDesc(String str){
	 // 如果字符中存在-,则替换为%,进行模糊查询
	 // 如果字符中存在*,则替换为%,进行模糊查询
	 System.out.println(new StringBuilder("处理前的描述[").append(str).append("]").toString());
	 if(str.contains("-")){
		 str=str.replaceAll("-", "%");
	 }
	 if(str.contains("*")){
		 str=str.replaceAll("\\*", "%");
		 
	 }
	 if(!str.startsWith("%")){
		 str=new StringBuilder("%").append(str).toString();
	 }
	 if(!str.endsWith("%")){
		 str=new StringBuilder(str).append("%").toString();
	 }
	 System.out.println(new StringBuilder("修改后的描述[").append(str).append("]").toString());
	 return str;
}



}
