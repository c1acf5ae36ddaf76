/*
 * Renders a form as a 13-column BOM difference table and saves it back. Construction triggers
 * loadUI through the base class, which builds lookup maps from three LOVs. It then sets up combo
 * editors for the last three columns and fills rows from the form's zt2_property1..13 string
 * arrays. saveBOMEC reads each column, turns display text into actual LOV values for the change
 * category, reason class, reason subclass and process type, and writes column i to
 * zt2_property(i+1).
 */
package com.ixvedex.chint.sap2.stylesheet;

import com.ixvedex.chint.sap2.dy.createBOMDifference.BOMDifCellEditor;
import com.ixvedex.chint.sap2.util.KUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class BOMDifStyle extends KFormStyle {
	private TCComponent form;
	private JTable t_part;
	private DefaultTableModel tm_part;
	/**
	 * Column index i holds zt2_property(i+1) in both readDiffence and saveBOMEC; HEADERWIDTH must
	 * keep the same length and order.
	 */
	public static final String[] HEADER = {"序号","更改类别","父件物料编码","父件物料描述","旧物料编码","旧物料描述","旧物料数量",
		"新物料编码","新物料描述","新物料数量","原因大类","原因小类","处理类型"};
	public static final int[] HEADERWIDTH = { 50,80,120,180,120,180,80,
												  120,180,80,100,100,100};

	private AbstractAIFApplication app;
	private TCSession session;
	
	private JComboBox<String> jcom_Subclass=null;
	
	/**
	 * These maps have explicit initializers, which Java runs after the superclass constructor
	 * returns. loadUI fills them during that constructor, so they are null again once construction
	 * ends, and saveBOMEC rebuilds them when it finds them null.
	 */
	private Map<String, String> processType = null;//处理类型
	
	private Map<String, String> map_indexs = null;//更改类别
	
	private Map<String, String> map_class = null;//原因大类
	
	private Map<String, String> map_subclass = null;//原因小类
	
	private Map<String, Map<String, String>> class_subclass = null;//原因大类-小类
	
	public BOMDifStyle(TCComponent target) throws Exception {
		super(target);
		// This body runs after loadUI has already run from the base constructor, so form is still
		// unset while the table is built.
		this.session = (TCSession) AIFUtility.getCurrentApplication().getSession();
		form = target;
		System.out.println("???");
	}

	@Override
	public void loadUI() throws Exception {
		this.setLayout(new BorderLayout());
		System.out.println("化界面");
		add("Center",getTablePanel());
	}

	@Override
	public void saveData() throws Exception {
		System.out.println("保存");
		saveBOMEC();
	}

	@Override
	public boolean isModified() {
		System.out.println("是否发生修改");
		return false;
	}

	@Override
	public void updateData() {
		System.out.println("又要刷新界面了");
	}

	@Override
	public void setReadOnly() {
		System.out.println("签入了，设为只读");
	}

	@Override
	public void setReadWrite() {
		System.out.println("签出了，设为读写");
	}

	
	/**
	 * 初始化下拉框数据
	 * @param map_indexs
	 * @param map_class
	 * @param map_subclass
	 * @throws Exception
	 */
	private void initMap(Map<String, String> map_indexs,Map<String, String> map_class,Map<String, String> map_subclass) throws Exception {
		System.out.println("开始填充数据");
		// The session is fetched here because this method can run during the base constructor,
		// before the constructor body assigns session.
		this.session = (TCSession) AIFUtility.getCurrentApplication().getSession();
		//1.获取LOV，处理类型LOV
		processType = KUtil.getLOVDisplay_value(session, "ZT2_ProcessType");
		//2.获取更改类别
		this.map_indexs = KUtil.getLOVDisplay_value(session, "ZT2_ChangeCategory");//实际值显示值
		//3.获取更改大类与小类
		TCComponentListOfValues lov = KUtil.getLov(session, "ZT2_ReasonCategories");
		Map<String, String> map = null;
		String disval = "";
		String disval2 = "";
		if(lov != null){
			// Filters are matched to values by position: filter i supplies the subclasses of
			// reason class i, so the filter array must be at least as long as the value list.
			TCComponentListOfValues[] ff = lov.getListOfFilters();
			ListOfValuesInfo listOfValues = lov.getListOfValues();
			String[] realval = listOfValues.getStringListOfValues();
			int len = realval.length;
			for(int i=0; i<len; i++){
				disval = listOfValues.getDisplayableValue(realval[i]);//获取显示值
				
				//获取小类
				ListOfValuesInfo listOfValues2 = ff[i].getListOfValues();
				String[] realval2 = listOfValues2.getStringListOfValues();//实际值
				map  = new HashMap<String, String>(realval2.length);//实际值\显示值
				int len2 = realval2.length;
				for(int j=0; j<len2; j++){
					disval2 = listOfValues2.getDisplayableValue(realval2[j]);//获取小类显示值
					map.put(disval2, realval2[j]);
					// map_subclass merges the subclasses of all classes by display text, so when
					// two classes share a subclass display text the later class's actual value
					// wins.
					map_subclass.put(disval2, realval2[j]);//小类显示值\实际值
				}
				class_subclass.put(disval, map);//大类与小类显示值的map
				map_class.put(disval, realval[i]);//大类显示值\大类实际值
			}
		}
		System.out.println("map_indexs2:"+map_indexs);
		
	}
	
	/**
	 * 初始化表格界面
	 * @return
	 */
	private JPanel getTablePanel() {
		map_indexs = new HashMap<String, String>(8);
		map_class = new HashMap<String, String>(8);
		map_subclass = new HashMap<String, String>(64);
		class_subclass = new HashMap<String, Map<String,String>>(8);
		try {
			initMap(map_indexs,map_class,map_subclass);
			System.out.println("getTablePanel()---");
			System.out.println("map_indexs:"+map_indexs);
			System.out.println("map_class:"+map_class);
			System.out.println("map_subclass:"+map_subclass);
			System.out.println("processType:"+processType);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		JPanel panel = new JPanel(new BorderLayout());
		//创建不可编辑表格,除了后三列
		tm_part = new DefaultTableModel();
		t_part = new JTable(tm_part){//除了后3列都不可编辑
			@Override
			public boolean isCellEditable(int row, int column) {
				// Only columns 10 to 12 (reason class, reason subclass, process type) accept
				// edits.
				if(column>9)
					return true;
				return false;
			}
		};
		
		tm_part.setDataVector(null, HEADER);
		t_part.getTableHeader().setReorderingAllowed(false);
		t_part.setRowHeight(23);
		
		//设置表格宽度
		TableColumnModel colModel = t_part.getColumnModel();
		int colCnt = this.HEADERWIDTH.length;
		for(int i=0; i<colCnt; i++){
			colModel.getColumn(i).setPreferredWidth(HEADERWIDTH[i]);
		}
		
		//原因大类可编辑列
		List<Entry<String, String>> list = new ArrayList<Entry<String, String>>(map_class.entrySet());
		JComboBox<String> jcm_reason=new JComboBox<String>();
		jcm_reason.addItem("");
		// Entries are ordered by actual value, but the combo shows display values after a leading
		// blank; e.g. {B:01, A:02} lists blank, B, A.
		Collections.sort(list, new Comparator<Entry<String, String>>() {
			@Override
			public int compare(Entry<String, String> o1,Entry<String, String> o2) {
				return o1.getValue().compareTo(o2.getValue());
			}
		});
		
		int len = list.size();
		for(int i=0; i<len; i++){
			jcm_reason.addItem(list.get(i).getKey());//显示值
		}
		t_part.getColumnModel().getColumn(10).setCellEditor(new DefaultCellEditor(jcm_reason));
		//当选择了第十列(原因大类)时，第十一列（原因小类）会与此联动
		t_part.getModel().addTableModelListener( new TableModelListener(){
			@Override
			public void tableChanged(TableModelEvent e) {
				int col = e.getColumn();
				int row = e.getFirstRow();
				// Only clearing is handled: when column 10 becomes empty by KUtil.isEmpty, the
				// subclass in column 11 is blanked, and other values leave column 11 as it is.
				if (col == 10 && row > -1) { //原因大类 中更改了值触发联动
					String value = String.valueOf(t_part.getValueAt(row,col));
					if (KUtil.isEmpty(value)) {
						t_part.setValueAt("", row, 11);
						return;
					}
				}
			}
		});
		
		//处理类型可编辑列表
		if(processType.size()>0){
			// Without process types, column 12 keeps the default editor. The list is a blank plus
			// every display value, and sorting leaves the blank first because the empty string
			// orders before any other.
			int size = processType.size()+1;
			List<String> list2 = new ArrayList<String>(size);
			list2.add("");
			List<String> keys = new ArrayList<String>(processType.keySet());//显示值
			for(int i=0; i<size-1; i++){
				list2.add(keys.get(i));
			}
			
			Collections.sort(list2);
			JComboBox<String> jcom_Type = new JComboBox<String>(list2.toArray(new String[size]));
			t_part.getColumnModel().getColumn(12).setCellEditor(new DefaultCellEditor(jcom_Type));
		}
		
		//读取数据库中的已填数据值
		System.out.println("component:"+component);
		try {
			// component is the rendered object held by the base class; rows are loaded from it,
			// not from form, which is unset at this point.
			if(component!=null){
				readDiffence(this.component);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		JScrollPane scroll = new JScrollPane(t_part);
		panel.add("Center",scroll);
		return panel;
	}
	
	/**
	 * 读取数据
	 * @param target
	 * @throws Exception 
	 */
	public void readDiffence(TCComponent target) throws Exception{
		String value = "";
		String[] values = null;
		int index = -1;
		// Property i fills column i-1, one array element per row. e.g. zt2_property1 with three
		// values fills rows 0 to 2 of the 序号 column. index tracks the largest row seen, so a
		// longer array adds rows.
		for (int i = 1; i < 14; i++) {
			// 属性值
			values = target.getTCProperty("zt2_property" + i).getStringValueArray();//"zt2_property1"对应第一列数据
			if(values!=null&&values.length>0){
				int len = values.length;
				for(int j=0; j<len; j++){
					if((j) > index){//需要新增行
						index = j;
						tm_part.addRow(new Object[0]);
					}
					t_part.setValueAt(values[j].trim(),j,i-1);
				}
			}
		}
		// index+1 is the row count passed to the subclass editor; with no stored values index
		// stays -1 and becomes 0, so the editor is told 1.
		index = index==-1 ? 0:index;
		
		// 原因小类对应一个监听表格编辑器
		BOMDifCellEditor cellEditor = new BOMDifCellEditor(class_subclass, map_class, index+1);
		// 设置单元格编辑器
		t_part.getColumnModel().getColumn(11).setCellEditor(cellEditor);
	}
	
	
	/**
	 * 获取表格信息，将表格信息写入对应信息表属性
	 * @throws Exception 
	 */
	public void saveBOMEC() throws Exception{
		int rowCout = t_part.getRowCount();
		// The active cell edit is ended before reading; with fewer than one row nothing is
		// written.
		KUtil.stopTableEditing(t_part);//退出编辑状态
		if(rowCout<1)return;
		
		List<String> list = new ArrayList<String>(rowCout);
		
		// Both checks reload the lookups when the fields are null, which is their state after
		// construction.
		if(this.processType==null){
			processType = KUtil.getLOVDisplay_value(session, "ZT2_ProcessType");
		}
		
		if(this.map_indexs==null){
			map_indexs = new HashMap<String, String>(8);
			map_class = new HashMap<String, String>(8);
			map_subclass = new HashMap<String, String>(64);
			class_subclass = new HashMap<String, Map<String,String>>(8);
			initMap(map_indexs,map_class,map_subclass);
		}
		
		System.out.println("map_indexs:"+map_indexs);
		System.out.println("map_class:"+map_class);
		System.out.println("map_subclass:"+map_subclass);
		
		for (int i = 0; i < 13; i++) {
			String[] values = KUtil.getColumnValues(rowCout, i, list, t_part).toArray(new String[rowCout]);
			System.out.println("设置值:zt2_property"+(i+1)+";"+Arrays.toString(values));
			switch(i){
			case 1:
				for(int j=0; j<values.length; j++){
					// Values found in the map are swapped for the stored actual value; text not in
					// the map is written unchanged.
					if(map_indexs.containsKey(values[j])){
						values[j]= map_indexs.get(values[j]);
					}
				}
				break;
			case 10:
				for(int j=0; j<values.length; j++){
					if(map_class.containsKey(values[j])){
						values[j]= map_class.get(values[j]);
					}
				}
				//设置原因小类
				form.getTCProperty("zt2_property12").setStringValueArray(new String[]{});
				break;
			case 11:
				for(int j=0; j<values.length; j++){
					if(map_subclass.containsKey(values[j])){
						values[j]= map_subclass.get(values[j]);
					}
				}
				break;
			case 12:
				for(int j=0; j<values.length; j++){
					if(processType.containsKey(values[j])){
						values[j]= processType.get(values[j]);
					}
				}
				break;
			}
			System.out.println("设置值:zt2_property"+(i+1)+";"+Arrays.toString(values));
			KUtil.setProperty(form, "zt2_property" + (i+1),values);
			form.unlock();
			
		}
		form.unlock();
		
	}
}
