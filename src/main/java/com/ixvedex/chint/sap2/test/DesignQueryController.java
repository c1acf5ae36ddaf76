/*
 * Runs the code-rule query behind DesignQuery. doQuery turns the filter text into a LIKE pattern
 * with getRep and reads PCD9_CODENEXTID through SqlUtil. For each row it cuts the width encoding
 * from the name and zero-pads the next ID. It then sorts the results by name and refills the
 * dialog's table. getTCConn must succeed first, since SqlUtil.read relies on the connection it
 * opens.
 */
package com.ixvedex.chint.sap2.test;

import com.ixvedex.chint.sap2.bean.PCD9_CODENEXIDBean;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.kernel.TCSession;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 图纸申请编码
 */
public class DesignQueryController {
	//分页
	private DesignQuery dialog;
	private int page_size = 10;// 分页大小
	private int page_number_current = 1;
	private int page_number_first = 1;
	private int pagr_number_final = 1;
	private int page_number_last = 1;
	private int pagr_number_next = 1;
	private int page_number = 1;
	private int page_index = 1;
	private int list_size = 0;
	private List<String> list = new ArrayList<String>();
	private String[] prefs = new String[] { "10.128.10.207", "1521", "tcprod", "infodba", "<password>" };
	
	/**
	 * "where 1=1" lets an optional condition be appended with a leading "and".
	 */
	private static final String PPCD9_QUERY = "select puid,pcd9_name,pcd9_nextid "
			+ "from PCD9_CODENEXTID where 1=1 ";
	private List<PCD9_CODENEXIDBean> beans = new ArrayList<PCD9_CODENEXIDBean>();
	
	public DesignQueryController(DesignQuery dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * 获取指定要查询的图纸
	 */
	public String getRep(String str, boolean flag) {
		// Turns user text into a LIKE pattern. Without "#", the first dot gains a following "%".
		// With flag true, "%" is added at each end unless the text starts or ends with "*", and
		// every "*" becomes "%". Example: "8ZDK.002" becomes "8ZDK.%002", then "%8ZDK.%002%".
		// Empty text with flag true gives "%%".
		StringBuilder stb = new StringBuilder();
		int index=str.indexOf("#");
		if(index == -1){
			//首字匹配处理 
			str = str.replaceFirst("\\.","\\.%");
		}
		if (!flag) {
			return str.replace("*", "%");
		}

		if (!str.startsWith("*")) {
			stb.append("%");
		}
		stb.append(str);
		if (!str.endsWith("*")) {
			stb.append("%");
		}
		str = stb.toString().replace("*", "%");

		return str;
	}
	
	/**
	 * 连接TC数据库
	 * @param session
	 * @return             true:表示未连接
	 */
	public boolean getTCConn(TCSession session) {
		// The preference values are passed as-is to SqlUtil. A null connection returns true,
		// meaning failure.
		String[] strs = session.getPreferenceService().getStringValues("database_tc");

		if (SqlUtil.getTCDataConnection(strs) == null) {
			return true;
		}
		return false;
	}

	/**
	 * 点击流水码查询事件
	 * @throws Exception 
	 */
	public void doQuery() throws Exception {
		// Cleared so that repeated queries replace earlier results instead of adding to them.
		beans.clear();
		List<String> params = new ArrayList<String>();
		String type = dialog.jtf_designType.getText().trim();
		StringBuilder sql = new StringBuilder();
		sql.append(PPCD9_QUERY);

		// An empty filter adds no condition, so every row is returned.
		if (!KUtil.isEmpty(type)) {
			String value = getRep(type, true);
			// The same pattern is bound three times: upper-cased, lower-cased and as typed. This
			// matches names stored in any of those forms.
			sql.append("and (pcd9_name like UPPER(?) or PCD9_NAME like LOWER(?) or PCD9_NAME like ?)");
			params.add(value);
			params.add(value);
			params.add(value);
			
			System.out.println("value:"+value);
			System.out.println("sql:"+sql);
		}

		ResultSet rs = SqlUtil.read(sql.toString(), params.toArray(new Object[0]));

		while (rs.next()) {
			String puid = rs.getString(1);
			String pcd9_name = rs.getString(2);
			
			// A "$" in the name marks the start of a width encoding. For "8ZDK.002.$3$1$999$1",
			// the width text is "3", so a next ID of "7" becomes "007", and the displayed name
			// becomes "8ZDK.002.".
			int index = pcd9_name.indexOf("$");
			String pcd9_nextid = rs.getString(3);
			String afterPrefix;
			if (index != -1) {
				
				int index1 = pcd9_name.indexOf("$");
				afterPrefix = pcd9_name.substring(index1+1);
				//"$"
				int index2 = afterPrefix.indexOf("$");
				if (index2 != -1) {
					//获取流水码位数
					String widthText = afterPrefix.substring(0, index2);
					int num = POIUtil.getIntValue(widthText);
					// Padding happens only when the width exceeds the current length. An ID
					// already that long or longer is shown unchanged.
					if (num > pcd9_nextid.length()) {
						pcd9_nextid = String.format("%0"+num+"d", POIUtil.getIntValue(pcd9_nextid));
					}
				}
				
				pcd9_name = pcd9_name.substring(0,index);
				// Removes every "#" from the displayed name, but only for names that contained
				// "$".
				pcd9_name = pcd9_name.replaceAll("#", "");
				
			}
			
			beans.add(new PCD9_CODENEXIDBean(puid, pcd9_name, pcd9_nextid));
		}
		// Releases the SqlUtil resources once all rows have been read.
		SqlUtil.free();

		// 排序
		Collections.sort(beans, new Comparator<PCD9_CODENEXIDBean>() {
			@Override
			public int compare(PCD9_CODENEXIDBean o1, PCD9_CODENEXIDBean o2) {
				return o1.getPcd9_name().compareTo(o2.getPcd9_name());// 升序
			}
		});
		
		// Clears the old rows before the new ones are added; without this, each query would append
		// to the previous results.
		AOM_refreshTable(); // 刷新表格

		// 添加查询信息到表格
		for (int i = 0; i < beans.size(); i++) {
			// Row numbers start at 1 and follow the sorted order.
			dialog.tm_code.addRow(beans.get(i).getRowData(i + 1));
		}
	}

	/**
	 * 刷新表格
	 */
	private void AOM_refreshTable() {
		// Clears the model's data vector in place, then clears the selection and revalidates and
		// repaints so the empty table is drawn.
		dialog.tm_code.getDataVector().clear();
		dialog.t_code.clearSelection();
		dialog.t_code.revalidate();
		dialog.t_code.repaint();
	}
	
	/**
	 * Prints the intermediate values of the "$" parsing for a sample rule name, along with index
	 * checks for "." and "#".
	 */
	public static void main(String[] args) {
		String str = "8ZDK.002.$3$1$999$1";
		int index1 = str.indexOf("$");
		String str2 = str.substring(index1+1);
		
		int index2 = str2.indexOf("$");
		String str3 = str2.substring(0,index2);
		
		System.out.println("str2:"+str2);
		System.out.println("str3:"+str3);
		
		
		int index3 = str.indexOf(".");
		System.out.println("index3:"+index3);
		//首字匹配处理 
		System.out.println(str.replaceFirst(".","."+"%"));

		String str4 = "111#";
		System.out.println(str4.indexOf("#"));
		
		System.out.println(str.indexOf("#"));
	}
}
