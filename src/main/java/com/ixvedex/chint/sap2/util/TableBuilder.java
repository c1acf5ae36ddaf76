/*
 * Builds a Swing table and its SQL reads and writes from a preference whose first value is a
 * database table name and whose other values describe columns. The constructor parses each column
 * spec into header text, widths and index maps for group, sort, query, date, LOV and area columns.
 * build or build2 then create the JTable from those headers and widths. getQueryFields creates
 * search inputs keyed by header, and queryData turns the filled ones into a parameterised select
 * whose rows become TableBean objects. insert, update and delete first check the row against
 * per-operation regex maps, and the constructor must run before the SQL builders because they read
 * header and tableName.
 */
package com.ixvedex.chint.sap2.util;

import com.teamcenter.rac.common.lov.view.components.LOVDisplayer;
import com.teamcenter.rac.commonclient.date.DateComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Color;
import java.sql.Date;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class TableBuilder
{
  /** 标识分组列 */
  public static final String GROUP = "GROUP";
  /** 标识序号列 */
  public static final String INDEX = "INDEX";
  /** 标识查询列 */
  public static final String QUERY = "QUERY";
  /** 标识下拉列表列 */
  public static final String LOV = "LOV:";
  /** 标识日期列 */
  public static final String DATE = "DATE";
  /**默认列宽*/
  public static final int DEF_WIDTH = 100;
  /** 日期截止标志（From） */
  public static final String DATE_FROM = "早于";
  /** 日期截止标志（To） */
  public static final String DATE_TO   = "晚于";  
  /** 标识备注列 */
  public static final String AREA = "AREA";


  


  /**界面表格组件*/
  protected DefaultTableModel tableModel;
  /**
   * Created by build or build2; refreshData, insertRow and removeRow need one of them to have run
   * first, since tableModel and table are null until then.
   */
  protected JTable table;
  /**分组关键字的列号<Index，columnNum>*/
  protected Map<Integer,Integer> ind_group = new HashMap<>();
  /**排序字段的列号，-1表示没有排序字段*/
  protected int ind_index = -1;
  /**查询字段的列号索引*/
  protected Integer[] ind_query;
  /**导入依据索引*/
  protected Integer[] ind_import;
  /**下拉列表索引<lovIndex , lovID>*/
  protected Map<Integer,String> ind_lov = new HashMap<>();
  /**日期列索引*/
  protected Map<Integer,String> ind_Date = new HashMap<>();
  /**文本框列索引*/
  protected Map<Integer,String> ind_Area = new HashMap<>();
  /**页面头标题栏*/
  protected String[] header;
  /**Excel头标题栏*/
  protected String[] excelHeader;
  /**数据库表名*/
  protected String tableName;
  /**页面表列宽，-1不设置具体列宽，0隐藏列*/
  protected Integer[] headerWidth;
  /** 查询字段(所有) **/
  public List<String> queryLists = new ArrayList<String>();
  
  /** 查询字段的值 **/
  private  List<String> queryValues = new ArrayList<String>();
  
  /**
   * Raw SQL text from the first of four constructor filters; addFilter appends it after an
   * existing where clause or after ' where 1=1 ', so text such as 'and X = 1' forms a valid
   * condition.
   */
  protected String queryFilter;
  
  /**
   * Maps a header position to a regex that the value at that position must fully match before an
   * insert; built by getRgxMap from the second constructor filter, and null when no four-item
   * filter list was given.
   */
  protected Map<Integer,String> insertRgx;
  /**
   * Same form as insertRgx, taken from the third filter and checked by update.
   */
  protected Map<Integer,String> updateRgx;
  /**
   * Same form as insertRgx, taken from the fourth filter and checked by delete and deleteExisted.
   */
  protected Map<Integer,String> delRgx;
  
  /**
   * Looks for the lowercase text 'where' anywhere in the statement; when it is found, only a space
   * separates the filter from the existing conditions.
   */
  private void addFilter(StringBuilder sql) 
  {
	if(KUtil.isEmpty(queryFilter)) return;
	if(sql.toString().contains("where")) 
	{
		sql.append(" ").append(queryFilter);
	}else
	{
		sql.append(" where 1=1 ").append(queryFilter);
	}
  }
  
  
  

  
  /**
   * Checks each configured position against the bean's dbData. A position past the end of dbData
   * rejects the row, and null values are tested as the text 'null'. Pattern.matches needs the
   * whole value to match, e.g. regex 'A.*' accepts 'AB' but not 'BA'. An empty or null map accepts
   * every row.
   */
  protected boolean checkRgx(TableBean bean,Map<Integer,String> rgxMap) 
  {
	if(rgxMap==null || rgxMap.size()==0)
	{
		return true;
	}
	int size = bean.dbData.size();
	for(Iterator<Integer> iterator = rgxMap.keySet().iterator();iterator.hasNext();) 
	{
	  Integer ind = iterator.next();
	  if(ind>=size) return false;
	  String data  = String.valueOf(bean.dbData.get(ind));
	  String rgx        = rgxMap.get(ind);
	  System.out.println("Match:"+data+"|"+rgx);
	  if(!Pattern.matches(rgx, data)) 
	  {
	    return false;
	  }
	}
	return true;
  }
  
  /**
   * Validates an import key list whose i-th value belongs to column ind_import[i]; only positions
   * whose column has a regex are tested, and the list must be no longer than ind_import.
   */
  private boolean checkRgx(List<String> list,Map<Integer,String> rgxMap) 
  {
	if(rgxMap==null || rgxMap.size()==0)
	{
		return true;
	}
	int size = list.size();
	for(int i=0;i<size;i++) 
	{
	  int ind = ind_import[i];
	  if(rgxMap.containsKey(ind)) 
	  {
		String rgx = rgxMap.get(ind);
		String data = list.get(i);
		System.out.println("Match:"+data+"|"+rgx);
	    if(!Pattern.matches(rgx, data)) 
	    {
		  return false;
	    }
	  }
	}
	return true;
  }
  
  /**
   * 输出并获取用户的GroupID
   * 
   * @param session
   * @return
   * @throws TCException
   */
  public String getGroupID(TCSession session) throws TCException 
  {
	TCComponentGroup group = session.getCurrentGroup();
	String groupName = group.getGroupName();
	// The returned value is the group's 'name' property; getGroupName is only logged.
	String name = group.getTCProperty("name").getStringValue();
	System.out.println("当前组ID：" + groupName);
	System.out.println("nameID：" + name);
	
	return name;
  }
  
  /**
   * Turns user wildcards into SQL LIKE patterns: '*', ';' and the full-width '；' all become '%'.
   * With flag false only that replacement happens. With flag true, '%' is also added on each side
   * that does not already start or end with a wildcard, e.g. 'ab' becomes '%ab%' and 'ab*' becomes
   * '%ab%' too.
   */
  public String getRep(String str,boolean flag) 
  {
	StringBuilder stb = new StringBuilder();
	if(!flag) 
	{
	  return str.replaceAll("\\*", "%").replaceAll(";", "%").replaceAll("；", "%");
	}
	if(!str.startsWith("*") && !str.startsWith(";") && !str.startsWith("；")) 
	{
	  stb.append("%");
	}
	stb.append(str);
	if(!str.endsWith("*") && !str.endsWith(";") && !str.endsWith("；")) 
	{
	  stb.append("%");
	}
	str = stb.toString().replaceAll("\\*", "%").replaceAll(";", "%").replaceAll("；", "%");
	return str;
  }
  
  /**
   * Returns the first header position whose database column name contains colName as a substring,
   * or -1; a search for 'Code' therefore also matches a 'GoodsCode' column.
   */
  public int getValueIndex(String colName) 
  {
	  int cnt = header.length;
	  for(int i=0;i<cnt;i++) 
	  {
		if(!KUtil.isEmpty(header[i])) 
		{
		  System.out.println("header[i]:["+getDBColName(header[i])+"]");
		  if(getDBColName(header[i]).indexOf(colName) != -1) 
		  {
			  return i;
		  }
		}  
	  }
	  return -1;
  }
  
  /**
   * 需要查询的列，下拉，查询框
   * @param session
   * @param queryFields
   * @param flag	判断是否使用*模糊查询
   * @param isAllCompany	true 为跳过公司代码，false为匹配公司代码
   * @param groupName
   * @return
   * @throws Exception 
   */
  public List<TableBean> queryData(TCSession session,Map<String,JComponent> queryFields,boolean flag,boolean isAllCompany
		                          ,String groupName,Map<String,String> key_values, boolean isMaterial) throws Exception
  {
    // Selects the database names of the non-empty headers, then adds company, usage and per-field
    // conditions with bound parameters. Each selected name is also appended to queryLists, which
    // is never cleared here, so repeated calls keep growing it.
    StringBuilder sql = new StringBuilder();
	sql.append("select ");
	int cnt = header.length;
	
	//单位是否存在标志
	int index = -1;
	// index is the 1-based result position of GoodsUnitCode: header position plus one when a
	// header names it, otherwise cnt+1 for the extra column appended below.
	boolean flag2 = false;
	
	for(int i=0;i<cnt;i++) 
	{
	  if(!KUtil.isEmpty(header[i])) 
	  {
		 System.out.println("header[i]:["+getDBColName(header[i])+"]");
		 
		 //判断单位是否存在
		 if(getDBColName(header[i]).indexOf("GoodsUnitCode") != -1) 
		 {
			System.out.println("存在单位");
			flag2 = true;
			index = i + 1 ;
		 }
		 
		 sql.append(getDBColName(header[i]));
		 queryLists.add(getDBColName(header[i]));
		 
		 if(i!=header.length-1) 
		 {
		   sql.append(", ");
		 }
	  }  
	}

    // When no header is the unit column, GoodsUnitCode is selected after all headers so each row
    // still carries its unit.
    if(!flag2)
    {
    	
    	sql.append(",\"GoodsUnitCode\" ");
    	index = cnt+1;
    }
    
	List<String> params = new ArrayList<>();
	sql.append(" from ").append(tableName).append(" where 1 = 1 ");
	
	// groupName is wrapped in '%', so a CompanyCodeStr holding several codes matches when it
	// contains the group name anywhere.
	if(!isAllCompany) 
	{//添加前段的公司限制
	  sql.append("and \"CompanyCodeStr\" like ? ");
	  params.add("%"+groupName+"%");
	}
	
	// Unless isMaterial is true, rows whose GoodsUsed is '3' are excluded.
	if(!isMaterial) 
	{
		sql.append(" and \"GoodsUsed\"<>'3'");
	}
	
	// 物料编码参数
	String GoodsCodes = "";
	// 遍历QueyFields内容
	for(String key : queryFields.keySet()) 
	{
	  // Each filled input adds one condition: text inputs use LIKE with getRep wildcards, dates
	  // compare through to_date and LOV choices need equality. A text input whose column name
	  // contains GoodsCode is held in GoodsCodes instead; if several such fields are filled, the
	  // last one read wins.
	  JComponent f = queryFields.get(key);
	  String input = KUtil.getFieldValue(session, f);
	  
	  // 判断文本框是否为空
	  if(KUtil.isEmpty(input)) {continue;}
	  
	  if(f instanceof JTextArea) 
	  {
	    // Line breaks are removed so a multi-line area reads as one string, while ';' separators
	    // survive for the split below.
	    input = input.replaceAll("\r|\n", "");
	    // 如果是物料编码参数，则跳过,后面单独解析
	    if(getDBColName(key).contains("GoodsCode"))
        {
          GoodsCodes = input;
          continue;
        }
	    input = getRep(input, flag);
	    sql.append("and ").append(getDBColName(key)).append(" like ? ");
	    params.add(input);
	    continue;
	  }else if(f instanceof JTextField) 
	  {
		// 如果是物料编码参数，则跳过,后面单独解析
        if(getDBColName(key).contains("GoodsCode"))
        {
          GoodsCodes = input;
          continue;
        }
		input = getRep(input, flag);
	    sql.append("and ").append(getDBColName(key)).append(" like ? ");
	    params.add(input);
	    continue;
	  }else if(f instanceof DateComponent) 
	  {
		// Date keys carry the DATE_FROM or DATE_TO suffix added by getQueryFields, and removing it
		// recovers the header. A DATE_FROM key gives an upper bound (column <= value); any other
		// date key gives a lower bound (column >= value).
		if(key.endsWith(DATE_FROM)) 
		{
		  key = key.replace(DATE_FROM, "");
		  sql.append("and ").append(getDBColName(key)).append(" <= to_date(?,'yyyy-MM-dd HH24:mi') ");
		  params.add(input);
		}else 
		{
		  key = key.replace(DATE_TO, "");
		  sql.append("and ").append(getDBColName(key)).append(" >= to_date(?,'yyyy-MM-dd HH24:mi') ");
		  params.add(input);
		}
		continue;
	  }else if(f instanceof LOVDisplayer) 
	  {
	    sql.append("and ").append(getDBColName(key)).append(" = ? ");
	    params.add(input);
	    continue;
	  }
	}
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	List<TableBean> res = new ArrayList<TableBean>();
	// 如果存在物料代码查询条件
	if(!KUtil.isEmpty(GoodsCodes))
	{
	  // size is the parameter count before any goods code. Each pass removes the previous code's
	  // parameter at that position and adds the current one, so the single 'GoodsCode like ?'
	  // placeholder is reused. All passes collect into res, e.g. 'A;B' with flag true runs one
	  // query for '%A%' and one for '%B%'.
	  int size = params.size();
	  //多个物料代码，分批执行查询
      String[] GoodCodes = GoodsCodes.split(";");
      System.out.println("GoodCodes:"+Arrays.toString(GoodCodes));
      sql.append("and ").append("\"GoodsCode\"").append(" like ? ");
      System.out.println("PARAMS:"+params);
      for(String code : GoodCodes) 
      {
        String input = getRep(code, flag);
        if(params.size()>size) 
        {
          params.remove(size);
        }
        params.add(input);
        addFilter(sql);
        System.out.println("SQL:"+sql);
        ResultSet rs = SqlUtil.read(sql.toString() + " order by \"GoodsUsed\"",params.toArray(new Object[0]));
        while(rs.next()) 
	    {
		  // The first result column and ind_index go to the TableBean constructor; the bean then
		  // gets one value for each position from 1 to cnt.
		  TableBean bean = new TableBean(rs.getString(1), ind_index);
		  for(int i=1;i<cnt+1;i++) 
		  {
			if(ind_Date.containsKey(i)) 
			{
			  Date value = rs.getDate(i+1);
			  bean.addData(KUtil.getDate(sdf, value));
			}else 
			{
			  String value = rs.getString(i);
			  //如果存在单位信息
			  if(i==index)
			  {
				  bean.setZt2_unit(value);
				  if(key_values.containsKey(value)) 
				    value = key_values.get(value);
			  }
			  
			  bean.addData(value);
			}
		  }
		  
		  //如果不存在单位
		  if(!flag2)
		  {
			  // The extra GoodsUnitCode column sits at position cnt+1, right after the header
			  // columns.
			  String value = rs.getString(cnt+1);
			  bean.setZt2_unit(value);
			  System.out.println("单位:"+value);
		  }
		  
		  res.add(bean);
	    }
        SqlUtil.free();
      }
	}else   //不存在物料组查询
	{
	  addFilter(sql);
	  System.out.println("SQL:"+sql);
      System.out.println("PARAMS:"+params);
      ResultSet rs = SqlUtil.read(sql.toString() + " order by \"GoodsUsed\"",params.toArray(new Object[0]));
	  System.out.println("index:"+index+" <---> cnt:"+cnt);
	  while(rs.next()) 
	  {
		TableBean bean = new TableBean(rs.getString(1), ind_index);
		for(int i=1;i<cnt+1;i++) 
		{
		  if(ind_Date.containsKey(i)) 
		  {
			Date value = rs.getDate(i+1);
			bean.addData(KUtil.getDate(sdf, value));
		  }else 
		  {
			String value = rs.getString(i);
			//如果存在单位信息
			if(i==index)
			{
				bean.setZt2_unit(value);
				if(key_values.containsKey(value)) 
				  value = key_values.get(value);
			}
			bean.addData(value);
		  }
		}
		
		//如果不存在单位
		if(!flag2)
		{
			String value = rs.getString(cnt+1);
			bean.setZt2_unit(value);
			System.out.println("单位:"+value);
		}
		
		res.add(bean);
	  }
	  SqlUtil.free();
	}
	return res;
  }
  
  /**
   * 编辑状态下向数据库中插入一条数据
   * @param editBean
   * @return
   * @throws Exception 
   */
  public int insert(TableBean editBean) throws Exception 
  {
	// Throws before any SQL is built when insertRgx rejects the row. The statement lists ID and
	// then every header's column, with one placeholder each, so dbData is bound in header order
	// after the ID.
	if(!checkRgx(editBean, insertRgx))
		throw new Exception("当前用户不可执行此行数据插入操作：\n"+editBean.dbData.toString());
    StringBuilder sql = new StringBuilder();
	sql.append("insert into ").append(tableName).append(" ( ID, ");
	int cnt = header.length;
	for(int i=0;i<cnt;i++) 
	{
	  sql.append(getDBColName(header[i]));
	  if(i!=header.length-1) 
	  {
		sql.append(", ");
	  }
	}
	sql.append(") values ( ?");
	for(int i=0;i<header.length;i++) 
	{
	  sql.append(", ?");
	}
	sql.append(") ");
	System.out.println("SQL:"+sql);
	List<Object> params = new ArrayList<Object>();
	params.add(editBean.ID);
	params.addAll(editBean.dbData);
	System.out.println("PARAMS:"+params);
	int i = SqlUtil.update(sql.toString(),params.toArray(new Object[0]));;
	return i;
  }
  
  /**
   * 编辑状态下更新数据库中的一条数据
   * @param editBean
   * @return
   * @throws Exception 
   */
  public int update(TableBean editBean) throws Exception 
  {
	if(!checkRgx(editBean, updateRgx))
		throw new Exception("当前用户不可执行此行数据更新操作：\n"+editBean.dbData.toString());
    StringBuilder sql = new StringBuilder();
	sql.append("update ").append(tableName).append(" set ");
	int cnt = header.length;
	List<Object> params = new ArrayList<>();
	// Sets every header column. Positions beyond dbData are bound as empty strings, so a short
	// bean still supplies one parameter per placeholder, and ID is bound last for the where
	// clause.
	for(int i=0;i<cnt;i++) 
	{
	  sql.append(getDBColName(header[i])).append(" = ?");
	  if(i!=header.length-1) 
	  {
		sql.append(", ");
	  }
	  if(i<editBean.dbData.size()) 
	  {
		params.add(editBean.dbData.get(i));
	  }else 
	  {
		params.add("");
	  }
	}
	sql.append(" where ID = ? ");
	params.add(editBean.ID);
	System.out.println("SQL:"+sql);
	System.out.println("PARAMS:"+params);
	return SqlUtil.update(sql.toString(), params.toArray(new Object[0]));
  }
  
  /**
   * 删除数据库中的一条数据
   * @param b
   * @return
   * @throws Exception 
   */
  public int delete(TableBean b) throws Exception 
  {
	// Deletes by ID alone, after delRgx accepts the bean's values.
	if(!checkRgx(b, delRgx))
		throw new Exception("当前用户不可执行此行数据删除操作：\n"+b.dbData.toString());
    StringBuilder sql = new StringBuilder();
	sql.append("delete from ").append(tableName).append(" where ID = ? ");
	System.out.println("SQL:"+sql);
	System.out.println("PARAMS:"+b.ID);
	return SqlUtil.delete(sql.toString(),new String[]{b.ID});
  }
  
  public int deleteExisted(List<String> list) throws Exception 
  {
	if(!checkRgx(list, delRgx))
		throw new Exception("当前用户不可执行此行数据删除操作：\n"+list.toString());
	// Deletes the rows matching all import key columns by equality. The list must hold exactly one
	// value per ind_import entry; any other length throws before SQL runs.
	if(ind_import!=null && list.size()==ind_import.length) 
	{
	  StringBuilder sql = new StringBuilder();
	  sql.append("delete from ").append(tableName).append(" where 1=1 ");
	  int cnt = list.size();
	  List<String> params = new ArrayList<>();
	  for(int i=0;i<cnt;i++) 
	  {
		sql.append("and ").append(getDBColName(header[ind_import[i]])).append(" = ? ");
		params.add(list.get(i));
	  }
	  System.out.println("SQL:"+sql);
	  System.out.println("PARAMS:"+params);
	  return SqlUtil.delete(sql.toString(),params.toArray(new Object[0]));
	}else 
	{
	  throw new Exception("删除信息不足 ，无法删除已存在数据");
	}
  }
  
  /**
   * 删除所有数据
   * @return
   * @throws Exception
   */
  public int deleteAllData() throws Exception
  {
	// Removes every row of tableName, with no where clause and no regex check, unlike delete and
	// deleteExisted.
	StringBuilder sql = new StringBuilder();
	sql.append("delete from ").append(tableName).toString();
	String s = sql.toString();
	System.out.println("SQL:"+s);
	return SqlUtil.delete(s);
  }
  
  public int updateIndex(TableBean editBean,int num) throws Exception 
  {
    // Shifts sort numbers within the edited row's group: rows that share every group column value
    // with editBean and whose index, cast to int, is at least the bean's get index+num. E.g. num 1
    // and bean index '3' turn 3,4,5 into 4,5,6, freeing slot 3. Returns 0 without SQL when no
    // group or sort column is set.
    if(ind_group==null||ind_group.size()==0||ind_index<0) 
    {
      System.out.println("无分组或排序配置，取消更新序号");
      return 0;
    }
	if(editBean.dbData.size()<=ind_index) 
	{
	  throw new Exception("获取数据的分组序号信息错误");
	}
	// Cast to String, so dbData must hold a string at the sort position.
	String index = (String) editBean.dbData.get(ind_index);
    StringBuilder sql = new StringBuilder();
    String idCol     = getDBColName(header[ind_index]);
    sql.append("update ").append(tableName).append(" set ");
    sql.append(idCol).append(" = cast(").append(idCol).append(" as int)+").append(num);
    sql.append(" where 1=1");
    List<String> params = new ArrayList<String>();
    // The loop variable shadows the field and holds one group column position.
    for(Integer ind_group : ind_group.values())
    {
      String gpCol = getDBColName(header[ind_group]);
      String group  = (String) editBean.dbData.get(ind_group);
      if(editBean.dbData.size()<=ind_group) 
      {
    	throw new Exception("获取数据的分组信息错误");
      }
      sql.append(" and ").append(gpCol).append(" = ? ");
      params.add(group);
    }
    sql.append(" and cast(").append(idCol).append(" as int) >= ? ");
    params.add(index);
    System.out.println("SQL:"+sql);
    System.out.println("PARAM:"+params);
    return SqlUtil.update(sql.toString(), params.toArray(new String[0]));
  }
  

  
  /**
   * 获取查询条件组件
   * <br>日期区间以在fields中分别存储2个字段，区分标志[DATE_FROM][DATE_TO]</br>
   * <br>查询组件就需要判断所有的字段是否有值，如果没有就取消对该列的查询</br>
   * @return
   */
  public Map<String,JComponent> getQueryFields(TCSession session)
  {
    // Returns null, not an empty map, when no query column is configured. The LinkedHashMap keeps
    // the configured query order, which queryData later iterates.
    if(ind_query == null || ind_query.length == 0 ) 
    {
      return null;
    }
    Map<String,JComponent> map = new LinkedHashMap<String,JComponent>();
    for(int i=0;i<ind_query.length;i++) 
    {
      int col = ind_query[i];
      String header = this.header[col];
      if(ind_Date.containsKey(col)) 
      {
        // A date column gets two pickers keyed header+DATE_TO and header+DATE_FROM, which
        // queryData turns into >= and <= bounds.
        DateComponent start = new DateComponent();
        DateComponent end   = new DateComponent();
        map.put(header+DATE_TO, end);
        map.put(header+DATE_FROM, start);
      }else if(ind_Area.containsKey(col)){

    	JTextPane jTextPane = new JTextPane();
      	JTextArea jta = new JTextArea(5, 12);
      	jta.setLineWrap(true);
      	jta.setForeground(Color.BLACK);
      	map.put(header, jta);
    	  
      }else 
      {
      	JComponent comp = null;
        if(ind_lov.containsKey(col)) 
        {
          String lovName = ind_lov.get(col);
          // A LOV spec must split on ';' into exactly three parts: the first names the list loaded
          // through KUtil.getLov, and the other two go to LOVDisplayer. Any other shape, or a null
          // list, falls back to a plain text field.
          String[] split = lovName.split(";");
          if(split.length==3) 
          {
        	System.out.println("加载LOV："+split[0]); 
            TCComponentListOfValues lov = KUtil.getLov(session, split[0]);
            if(lov!=null) 
            {
              comp = new LOVDisplayer(lov,split[1],split[2]);
            }
          }
        }
        if(comp==null) 
        {
          comp = new JTextField(12);
        }
        map.put(header, comp);
      }
    }
    return map;
  }
  
	public void refreshData(List<TableBean> beans)
	{
	// Regroups the beans, clears the model and selection, refills beans in place from the grouper
	// and adds one row per bean, so the caller's list ends in display order.
	TableBeanGrouper dataMap = group(beans);// 分组
	sort(dataMap);// 排序
	this.tableModel.getDataVector().clear();
	this.table.clearSelection();
	this.table.getTableHeader().revalidate();
	this.table.getTableHeader().repaint();
	this.table.revalidate();
	this.table.repaint();// 刷新表格
	beans.clear();// 清空已有数据列表
	dataMap.readData(beans);
	
	for(TableBean b : beans)
	{
	  this.tableModel.addRow(b.getRowData());
	}
	this.table.revalidate();
	}
  
	/**
	 * 以选中的数据为基础，插入新的一行空数据
	 * 
	 * @param selRow
	 * @param editBean
	 */
	public	void insertRow(int selRow, TableBean editBean) 
	{
	  // A negative selRow appends at the end; otherwise the row goes directly below the selection,
	  // e.g. selRow 2 inserts at row 3.
	  if(selRow<0) // 在尾部添加一行
	  {
		this.tableModel.addRow(editBean.getRowData());
	  }else // 在索引下一行插入
	  {
		this.tableModel.insertRow(selRow + 1, editBean.getRowData());
	  }
	}
  
	public	void removeRow(int row) 
	{
	  this.tableModel.removeRow(row);
	}
  
	//排序
	private	void sort(TableBeanGrouper dataMap) 
	{
	
	}
  
	/** 对数据进行分组，并使用TableBeanGrouper对象返回 */
	private TableBeanGrouper group(List<TableBean> beans) 
	{
	TableBeanGrouper grouper = new TableBeanGrouper();
	grouper.groupMembers.addAll(beans);
	// Group levels are read from key 0 upward and stop at the first missing key, so GROUP0 and
	// GROUP1 apply in order while a lone GROUP2 is skipped. A GROUP tag without a number is stored
	// under -1 and is not used here.
	if(this.ind_group==null||this.ind_group.size()==0) 
	{
	  return grouper;
	}
	int ind = 0;
	while(this.ind_group.containsKey(ind)) 
	{
	  int groupIndex = this.ind_group.get(ind);
	  grouper.group(groupIndex);
	  ind++;
	}
	return grouper;
	}
  
  //----------------------------------------------------------
  /**
   * 获取标题，以"/"分隔的最后一部分
   * @param header
   * @return
   */
  public String getTitleName(String header) 
  {
    // Header entries have the form 'dbColumn/title'; 'A/B/C' gives title 'C' and column 'A', and a
    // value without '/' serves as both.
    String[] split = header.split("/");
    return split[split.length-1];
  }
  
  /**
   * 获取数据库字段名称，以"/"分隔的第一部分
   * @param header
   * @return
   */
  public String getDBColName(String header) 
  {
    String[] split = header.split("/");
    return split[0];
  }

  /**
   * 获取表格标题
   * @return
   */
  public String[] getDisplayHeader() 
  {
	if(this.header==null) 
	{
	  return null;
	}
	String[] titles = new String[this.header.length];
	for(int i=0;i<this.header.length;i++) 
	{
	  titles[i] = getTitleName(this.header[i]);
	}
	return titles;
  }

  /**
   * 获取表格列宽信息
   * @return
   */
  public Integer[] getColWidth() 
  {
    return this.headerWidth;
  }
  
  
  /**
   * 构建一个表格，用于查看或编辑
   * @return
   */
  public JTable build() 
  {
	// Replaces tableModel and table on every call; customize and initHeader then size rows and
	// columns from header and headerWidth.
	this.tableModel = new DefaultTableModel();
	this.table = new JTable(this.tableModel) 
	{
	  public Class<?> getColumnClass(int column) 
	  {
	    return super.getColumnClass(column);
	  }
	};
	customize();
	initHeader();
    return table;
  }
  
  /**
   * 构建一个表格,用于多选操作
   * @return
   */
  public JTable build2() 
  {
	this.tableModel = new DefaultTableModel();
	this.table = new JTable(this.tableModel) 
	{
	  public Class<?> getColumnClass(int column) 
	  {
	    return super.getColumnClass(column);
	  }
	  @Override
	public boolean isCellEditable(int row, int column) {
		// Column 0 is never editable in this table.
		if(column==0)return false;
		return super.isCellEditable(row, column);
	}
	};
	customize();
	initHeader();
    return table;
  }
  
  private void initHeader() 
  {
	String[] header = getDisplayHeader();
	// Null data yields an empty model whose columns are the display titles.
	this.tableModel.setDataVector(null, header);
	Integer[] headerWidth = this.getColWidth();
	if(headerWidth==null||header==null) 
	{
	  return;
	}
	TableColumnModel colModel = this.table.getColumnModel();
	// headerWidth has one more entry than header because the constructor puts DEF_WIDTH first, so
	// colCnt is header.length and column i takes headerWidth[i]. A negative width is skipped, and
	// zero pins min and max width to hide the column.
	int colCnt = Math.min(header.length, headerWidth.length);
	for(int i=0;i<colCnt;i++) 
	{
	  int width = headerWidth[i];
	  if(width<0) continue;
	  TableColumn col = colModel.getColumn(i);
	  if(width==0) 
	  {//隐藏列
		col.setMinWidth(width);
		col.setMaxWidth(width);
	  }
	  this.table.getColumnModel().getColumn(i).setPreferredWidth(headerWidth[i]);
	}
  }
  
  private void customize() 
  {
	  table.setRowHeight(23);
	  // With more than four columns, auto-resize is off so the preferred widths are kept.
	  if(header.length>4) 
	  {
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	  }
  }
  
  /**
   * 取表格中作为导入比对依据的标题内容
   * @return
   */
  public String[] getImportTitles() 
  {
	// Returns null when there are no import columns; otherwise the titles of header[ind_import[i]]
	// in import order.
	int len = ind_import==null?-1:ind_import.length;
	if(len<=0) 
	{
	  return null;
	}else 
	{
	  String[] titles = new String[len];
	  for(int i=0;i<len;i++) 
	  {
		titles[i] = getTitleName(header[ind_import[i]]);
	  }
	  return titles;
	}
  }
  
  private Map<Integer,String> getRgxMap(String str) 
  {//index0=regex1;index2=regex3	
	// Parses 'index=regex' pairs separated by ';', e.g. '0=A.*;2=B' maps 0 to 'A.*' and 2 to 'B'.
	// A pair that does not split into exactly two parts on '=', or whose index is not an integer,
	// is dropped, so a regex containing ';' or '=' cannot be given.
	Map<Integer,String> map = new HashMap<Integer,String>();
	String[] split = str.split(";");
	for(String string : split) 
	{
	  String[] ss = string.split("=");
	  if(ss.length==2) 
	  {
		try 
		{
		  int ind = Integer.parseInt(ss[0]);
		  map.put(ind, ss[1]);
	    }catch(Exception e) 
	    {}
	  }
	}
	return map;
  }
  
    /**
     * 构造函数
     * 
     * @param prefName
     * @param session
     * @throws Exception
     */
	public TableBuilder(String prefName,TCSession session,List<String> filters) throws Exception 
	{
	  // Filters are used only when exactly four are given, in the order query filter, insert,
	  // update and delete regex text; otherwise the regex maps stay null and checkRgx accepts
	  // every row.
	  if(filters!=null&&filters.size()==4) 
	  { 
	    this.queryFilter = filters.get(0);
	    this.insertRgx = getRgxMap(filters.get(1));
	    this.updateRgx = getRgxMap(filters.get(2));
	    this.delRgx    = getRgxMap(filters.get(3));
	  }
	    // The preference needs at least two values: the table name and at least one column spec.
	    String[] prefs = KUtil.getPrefValues(session, prefName);
	    // 标题栏
	    if(prefs == null || prefs.length <= 1) 
	    {
	      throw new Exception("没有配置首选项<" + prefName + ">，请联系管理员处理");
	    }

	    // 第一项为表名，其余为各列配置
	    int cnt = prefs.length;
	    // 页面显示标题
	    List<String> header = new ArrayList<String>();
	    // Excel标题
	    List<String> excelHeader = new ArrayList<String>();
	    // 列宽
	    List<Integer> headerWidth = new ArrayList<Integer>();
	    // 序号栏位
	    headerWidth.add(DEF_WIDTH);
	    String tableName = prefs[0];
	    List<Integer> query = new ArrayList<Integer>();
	    List<Integer> importcheck = new ArrayList<Integer>();
	    // 从首选项中获取数据表信息和表格信息：首选项从1~prefs.length-1,按首选项计算
	    for(int ind = 0; ind < cnt - 1; ind++) 
	    {
	      System.out.println("PREF:" + prefs[ind + 1]);
	      // 加“-”的数据表字段跳过，不显示与导入导出
	      if(prefs[ind + 1].startsWith("-")) 
	      {
	        excelHeader.add(null);
	        continue;
	      }
	    // Parts are split on '|', and the first part is the header. Each part is checked against
	    // GROUPn, INDEX, QUERY, DATE, LOV:spec and AREA in that order, or else read as an integer
	    // width; e.g. 'Name/名称|QUERY|150' makes a query column 150 wide.
	    String[] split = prefs[ind + 1].split("\\|");
	    String h = "";
	    int w = -1;
	    // 使用列顺序Index作为标识
	    int colNum = header.size();
	    if(split.length>1)  
	    {
	      String lov = null;
	      // 列标题
	      h = split[0];
	   
	      // 默认宽度
	      w = DEF_WIDTH;
	      for(int j = 0; j < split.length; j++) 
	      {
	        if(split[j].startsWith(GROUP)) 
	        {
	        int gId = -1;
	        String sss = split[j].substring(GROUP.length());
	        try 
	        {
	          gId = Integer.parseInt(sss);
	        } catch(Exception e) 
	        {}
	          ind_group.put(gId, colNum);
	          System.out.println("分组列：" + h);
	        }else if(INDEX.equalsIgnoreCase(split[j])) 
	        {
	          ind_index = colNum;
	          System.out.println("数据排序列：" + h);
	        }else if(QUERY.equalsIgnoreCase(split[j])) 
	        {
	          query.add(colNum);
	          System.out.println("查询列：" + h);
	        }else if(DATE.equalsIgnoreCase(split[j])) 
	        {
	          ind_Date.put(colNum, "");
	          System.out.println("日期列：" + h);
	        }else if(split[j].startsWith(LOV)) 
	        {
	          lov = split[j].substring(LOV.length());
	          ind_lov.put(colNum, lov);
	          System.out.println("下拉列：" + h);
	        }else if(split[j].startsWith(AREA)) 
	        {
	          ind_Area.put(colNum,"");
	          System.out.println("文本框列:" + h);
	        }else 
	        {
	          try 
	          {
	            w = Integer.parseInt(split[j]);
	          } catch(Exception e) 
	          {}
	        } 
	      } 
	    }else 
	    {
	      // A spec without '|' is only a header and gets the default width.
	      h   = prefs[ind + 1];
	      w   = DEF_WIDTH;
	    }
	    header.add(h);
	    excelHeader.add(h);
	    headerWidth.add(w);
	  }
	  if(KUtil.isEmpty(tableName)) 
	  {
	    throw new Exception("首选项<" + prefName + ">没有配置数据表名称，请联系管理员处理");
	  }
	  this.tableName = tableName;
	  this.header = header.toArray(new String[0]);
	  this.excelHeader = excelHeader.toArray(new String[0]);
	  this.headerWidth = headerWidth.toArray(new Integer[0]);
	  this.ind_query = query.toArray(new Integer[0]);
	  this.ind_import = importcheck.toArray(new Integer[0]);
  }
}
