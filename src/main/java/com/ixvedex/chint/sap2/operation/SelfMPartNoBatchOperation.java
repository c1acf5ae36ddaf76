/*
 * Requests new material numbers for self-made design revisions found under a selected revision's
 * BOM, and creates a Part for each request. executeOperation checks the selection and group, then
 * loads templates from an external database: the group's template from preference
 * CHINT_MadMaterialApply, a fixed template under S_CODE, and per-prefix standard templates from
 * CHINT_SELF_MADE. For group M007 it hands the work to SelfMPartNoBatchController. Otherwise
 * getRevs walks the BOM into general_maps and apply_maps, and send turns each revision and spec
 * into a JSON request plus an insert row held in self_lists. Each bean then gets a linked Part and
 * a database row, every request is posted, and responses without State 1 are reported.
 */
package com.ixvedex.chint.sap2.operation;

import com.ixvedex.chint.sap2.materialno.bean.PMPC;
import com.ixvedex.chint.sap2.materialno.bean.PRD;
import com.ixvedex.chint.sap2.util.ChintPreferenceUtil;
import com.ixvedex.chint.sap2.util.HttpUtil;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.PartSqlUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.ixvedex.chint.sap2.util.SAPMessageUtil;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentUnitOfMeasureType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

import java.awt.Dimension;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * An instance serves one run. getRevs and send fill the instance's maps and lists, and
 * executeOperation reads them afterwards, so their order of calls matters.
 */
public class SelfMPartNoBatchOperation extends AbstractAIFOperation

{
	/**
	 * 新自制件物料申请
	*/
	private AbstractAIFApplication app;
	/**
	 * Taken from the application at construction; user is this session's user and receives the
	 * created items in its Newstuff folder.
	 */
	private TCSession           session;
	private TCComponentUser     user;
	private String              groupName;
	private String              userID;
	private String              userName;
	/**
	 * Fixed once, when the operation is built, and used as the Time value of every row and request
	 * in the run.
	 */
	private String              now;
	/**
	 * Holds one JSON request string per bean in self_lists, in the same order, so the i-th HTTP
	 * response in mess belongs to the i-th bean.
	 */
	private Vector<String>      drequests = new Vector<String>();
	private String              groupID   = "";
	//物料编号头
	public PMPC pmpc;
	/**
	 * Feature list that goes with pmpc, the template for the current group's code. It stays empty
	 * if Sql1 finds no header for that code.
	 */
	public List<PRD> prds=new ArrayList<PRD>();
	/**
	 * Template header and features for S_CODE. They are the default for every general_maps
	 * revision and for 2ZDB/4ZDB ids in apply_maps.
	 */
	public PMPC pmpc2;
	public List<PRD> prds2=new ArrayList<PRD>();
	/**
	 * PmpcCode looked up with Sql1 to load pmpc2 and prds2.
	 */
	private static String S_CODE="220103001";
	/**
	 * Filled by getRevs and read here only for the counts and the "nothing to apply" check.
	 */
	private List<TCComponentItemRevision> applyRevs =new ArrayList<TCComponentItemRevision>();
	private List<TCComponentItemRevision> generalRevs =new ArrayList<TCComponentItemRevision>();
	private List<String> s_Revs=new ArrayList<String>();
	private List<String> gens=new ArrayList<String>();
	
	private List<TCComponentItemRevision> revs = new ArrayList<TCComponentItemRevision>(50);
	private List<Integer> codes = new ArrayList<Integer>(50);
	/**
	 * Raw HTTP response bodies, appended in drequests order and matched to self_lists by index
	 * when results are parsed.
	 */
	private List<String> mess=new ArrayList<String>();
	/**
	 * User made owner of each created item and revision in createMaterial.
	 */
	private TCComponentUser dcproxy;
	/**
	 * Maps each 2ZDB/4ZDB revision to its distinct specs still lacking a material. send builds one
	 * request per spec in the list.
	 */
	private Map<TCComponentItemRevision,List<String>> general_maps=new HashMap<TCComponentItemRevision,List<String>>();
	/**
	 * Maps each other qualifying revision to a single spec, its zt2_Specifications, taken the
	 * first time the revision is seen in the BOM.
	 */
	private Map<TCComponentItemRevision,List<String>> apply_maps=new HashMap<TCComponentItemRevision,List<String>>();
	private Map<TCComponentItemRevision,Object[]> rev_objs=new HashMap<TCComponentItemRevision,Object[]>();
	/**
	 * The fifteen placeholders follow the order of the params array built in send. PUID is filled
	 * after the Part exists, and Time goes through to_date.
	 */
	public static String INSERT_SQL = "insert into chint_material(\"Code\",\"PUID\",\"PmpcCode\",\"GoodsCode\",\"GoodsName\",\"UnitCode\",\"CompanyCode\",\"BpNo\",\"Spec\",\"TeRe\",\"State\",\"User\",\"Time\",\"Condition\",\"Info\") values(?,?,?,?,?,?,?,?,?,?,?,?,to_date(?,'yyyy-mm-dd HH24:mi:ss'),?,?)";
	/**
	 * Looks up a template header by PmpcCode; columns 1 to 3 give PrhCode, PType and MType, and
	 * only the first row is used.
	 */
	public String Sql1 = "select t.PmpcPrhCode, t.PmpcPType,t.PmpcMType from CcemVW_Pmpc t where t.PmpcCode=?";
	/**
	 * Lists a header's features ordered by PrdNo. Only columns 4 and 5, the feature code and name,
	 * are read.
	 */
	public String Sql2 = "select t.PrhName,t.PrdLine,t.PrdNo,t.PrdFeatureCode,t.FeatureName,t.PrdCanInput,t.PrdSign from CcemVW_Prd t where t.prhcode = ? order by t.PrdNo";
    /**
     * One bean per request; its index matches drequests and mess.
     */
    private List<SelfMPartBean> self_lists=new ArrayList<>();
    /**
     * Passed as the unit to itemType.create. The drawing's own unit is then written to zt2_unit.
     */
    private TCComponent uom_kg = null;
    /**
     * Returns a goods' comma-separated FeatureList, where getRevs looks for an F064 entry.
     */
    protected String           sql_query  = "select FeatureList from CcemVW_GoodsFeature where GoodsCode =? ";
    /**
     * The value "M007_2" switches to the mode where the selection may be BOM lines.
     */
    private String actionInfo;
    
	/**
	 * Captures the session, user, timestamp and group ID. If the group lookup fails, groupID stays
	 * "", so neither M007 branch is taken.
	 */
	public SelfMPartNoBatchOperation(AbstractAIFApplication app ,String actionInfo)
	{
		this.app = app;
		this.session = (TCSession) app.getSession();
		this.user = session.getUser();
		
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HH:mm:ss");//设置日期格式
		now = format.format(new Date());
		try
		{
			this.groupID = SAPUtil.getGroupID(session);
		}
		catch (TCException e)
		{
			e.printStackTrace();
		}
		this.actionInfo=actionInfo;
	}
    @SuppressWarnings("unused")
	public void executeOperation() throws Exception
    {
    	InterfaceAIFComponent[] comps = app.getTargetComponents();
		TCComponent target = null;
		List<TCComponentBOMLine> lines =new ArrayList<TCComponentBOMLine>();
		// In M007_2 mode the first target may be a revision, or the targets may be BOM lines.
		if("M007_2".equals(actionInfo)){
			//M007组批量申请功能
			if(!"M007".equals(groupID)){
				MessageBox.post("此功能仅适用于配变制造部", "",4);
				return;
			}
	    	if(comps == null || comps.length ==0)
	    	{
	    		MessageBox.post("请选中版本对象/BOMLine对象", "",4);
	    		return;
	    	}
	    	// When the first target is not a revision, only BOMLine targets are kept and other
	    	// types are dropped. When it is a revision, only that one is used.
	    	if(!(comps[0] instanceof TCComponentItemRevision))
	    	{
				int len=comps.length;
				for (int i = 0; i < len; i++) {
					if(comps[i] instanceof TCComponentBOMLine){
						lines.add((TCComponentBOMLine)comps[i]);
					}
				}
	    	}else{
	    		System.out.println("选中了版本对象");
	    		target = (TCComponent) comps[0];
	    	}
	    	// This rejects a selection with no revision first and no BOM lines, such as folders
	    	// only.
	    	if(target == null && lines.size()==0)
	    	{
	    		MessageBox.post("请选中版本对象/BOMLine对象", "",4);
	    		return;
	    	}
		}else{
	    	// Every other action needs a revision as the first target.
	    	if(comps == null || comps.length ==0)
	    	{
	    		MessageBox.post("请选中版本对象", "",4);
	    		return;
	    	}
	    	target = (TCComponent) comps[0];
	    	if(!(target instanceof TCComponentItemRevision))
	    	{
	    		MessageBox.post("请选中版本对象", "",4);
	    		return;
	    	}
		}
		
		// Looked up before any database work, because createMaterial uses both for every Part.
		dcproxy = KUtil.getUser("dcproxy", session);
		uom_kg = KUtil.getUom("kg", session);
		self_lists.clear();
		String m_code ="";
		Map<String,PMPC> map_pmpcs_standard=new HashMap<String,PMPC>();
		Map<String,List<PRD>> map_prds_Standard=new HashMap<String,List<PRD>>();
		try {
			System.out.println("===============开始连接数据库===============");
			long time1 = System.nanoTime();
	        // Both the SqlUtil and PartSqlUtil connections must be non-null before querying.
	        boolean isconnetstate = checkConnection();
			if (!isconnetstate || PartSqlUtil.getConnection() == null)
	        {
	            MessageBox.post("ERROR", "连接模板数据库时失败，请检查连接！", 1);
	            return;
	        }
			long time2 = System.nanoTime();
			System.out.println("===============连接数据库用时(ms)： " + (time2-time1)/1000000 + "===============");
			Map<String, String> group_pmpcCode = new HashMap<String, String>();
	        // Each entry must read "group|code", for example "M010|ABC" maps M010 to ABC. The
	        // split keeps trailing empty fields, so "M010|" gives an empty code. Any entry without
	        // exactly two fields stops the whole run.
	        String[] stringValues = this.session.getPreferenceService().getStringValues("CHINT_MadMaterialApply");
	        if (stringValues == null || stringValues.length == 0)
	        {
	        	MessageBox.post("请检查首选项CHINT_MadMaterialApply", "警告", 4);
	        	return;
	        }
	        for (String s : stringValues)
	        {
	            String[] split = s.split("[|]",-1);
	            if(split.length != 2){
	            	MessageBox.post("请检查首选项CHINT_MadMaterialApply", "警告", 4);
	            	return;
	            }
	            group_pmpcCode.put(split[0], split[1]);
	        }
	        // A group missing from the preference cannot use this action at all.
	        if (!group_pmpcCode.containsKey(this.groupID)){
		        MessageBox.post("当前组[" + this.groupID + "]不可使用该功能", "警告", 4);
	        	return;
	        }
	        long time3 = System.nanoTime();
	        System.out.println("===============开始获取标准图===============");
	        Map<String, String> group_pmpcCode_Standard =getStandardMap();
	        long time4 = System.nanoTime();
	        System.out.println("===============获取标准图用时(ms)： " + (time4-time3)/1000000 + "===============");
	        System.out.println("group_pmpcCode_Standard:"+group_pmpcCode_Standard);
	        // Later passed to createMaterial as the classification code of every Part made in this
	        // run.
	        m_code = group_pmpcCode.get(this.groupID);
	        System.out.println("PmpcCode:"+m_code);
	        Object[] obj1={m_code};
	        System.out.println("===============开始第一次查询数据库===============");
        	long time5 = System.nanoTime();
	        ResultSet rs = SqlUtil.read(Sql1, obj1);
        	long time6 = System.nanoTime();
	        System.out.println("===============第一次查询数据库用时(ms)： " + (time6-time5)/1000000 + "===============");
	        System.out.println("Sql1:"+Sql1);
	        System.out.println("params:"+Arrays.toString(obj1) );
	        // Only the first row is used. With no row, pmpc stays null and prds empty, and send
	        // then skips apply_maps revisions unless a standard template replaces them.
	        if (rs.next()){
	        	String pmpcPrhCode = rs.getString(1);
	        	System.out.println("pmpcPrhCode："+pmpcPrhCode);
            	String pmpcPType = rs.getString(2) == null ? "" : rs.getString(2);
            	String pmpcMType = rs.getString(3) == null ? "" : rs.getString(3);
	            pmpc = new PMPC(m_code, pmpcPrhCode, pmpcPType, pmpcMType);
	            Object[] obj2={pmpcPrhCode};
	            	System.out.println("===============开始第二次查询数据库===============");
		        	long time7 = System.nanoTime();
	            	ResultSet rs2 = SqlUtil.read(Sql2, obj2);
		        	long time8 = System.nanoTime();
			        System.out.println("===============第二次查询数据库用时(ms)： " + (time8-time7)/1000000 + "===============");
			        System.out.println("Sql2:"+Sql2);
			        System.out.println("params:"+Arrays.toString(obj2) );
			        System.out.println("===============开始遍历第二次查询数据库的信息===============");
			        long time9 = System.nanoTime();
	            	while (rs2.next()){
	            		 String prdFeatureCode = rs2.getString(4);
			             String featureName = rs2.getString(5);
			             System.out.println("prdFeatureCode-"+prdFeatureCode+";featureName-"+featureName);
			             PRD prd =new PRD(prdFeatureCode,featureName);
			             prds.add(prd);
	            	}
			        long time10 = System.nanoTime();
	            	System.out.println("===============遍历第二次查询数据库的信息用时(ms)： " + (time10 -time9)/1000000 + "===============");
	            }
	            //释放数据库
	            System.out.println("===============开始第一次释放数据库===============");
	        	long time11 = System.nanoTime();
	            SqlUtil.free();
	        	long time12 = System.nanoTime();
	            System.out.println("===============第一次释放数据库用时(ms)： " + (time12 - time11)/1000000 + "===============");
	    		// 查询S_CODE对应的模板
	    		Object[] obj2 = new Object[] { S_CODE };
	            System.out.println("===============开始第三次查询数据库===============");
	        	long time13 = System.nanoTime();
	    		ResultSet rs2 = SqlUtil.read(Sql1, obj2);
	        	long time14 = System.nanoTime();
		        System.out.println("===============第三次查询数据库用时(ms)： " + (time14 - time13)/1000000 + "===============");
				if (rs2.next()) {
					String pmpcPrhCode = rs2.getString(1);
					String pmpcPType = rs2.getString(2) == null ? "" : rs2.getString(2);
					String pmpcMType = rs2.getString(3) == null ? "" : rs2.getString(3);
					pmpc2 = new PMPC(S_CODE, pmpcPrhCode, pmpcPType, pmpcMType);
					obj2 = new Object[] { pmpcPrhCode };
		            System.out.println("===============开始第四次查询数据库===============");
		        	long time15 = System.nanoTime();
					ResultSet rs3 = SqlUtil.read(Sql2, obj2);
		        	long time16 = System.nanoTime();
			        System.out.println("===============第四次查询数据库用时(ms)： " + (time16 - time15)/1000000 + "===============");
			        System.out.println("===============开始遍历第四次查询数据库的信息===============");
			        long time17 = System.nanoTime();
					while (rs3.next()) {
						String prdFeatureCode = rs3.getString(4);
						String featureName = rs3.getString(5);
						System.out.println("prdFeatureCode-" + prdFeatureCode + ";featureName-" + featureName);
						PRD prd = new PRD(prdFeatureCode, featureName);
						prds2.add(prd);
					}
			        long time18 = System.nanoTime();
			        System.out.println("===============遍历第四次查询数据库的信息用时(ms)： " + (time18 -time17)/1000000 + "===============");
				}
	            //释放数据库
	            System.out.println("===============开始第二次释放数据库===============");
	        	long time19 = System.nanoTime();
	            SqlUtil.free();
	        	long time20 = System.nanoTime();
	            System.out.println("===============第二次释放数据库用时(ms)： " +  (time20 -time19)/1000000 + "===============");
	        	// Only used to number log messages: queries are counted from 5, because four ran
	        	// above, and releases from 3.
	        	int tempNum=5;
	        	int tempNum2=3;
	            // For each standard prefix, a header is stored only when Sql1 returns a row, and
	            // features only when Sql2 returns at least one.
	            for (Map.Entry<String, String> entry : group_pmpcCode_Standard.entrySet()) {
	            	String key=entry.getKey();
	            	String val=entry.getValue();
	            	obj1=new Object[]{val};
		        	 System.out.println("===============开始第"+tempNum+"次查询数据库===============");
	 	        	long time21 = System.nanoTime();
	            	rs = SqlUtil.read(Sql1, obj1);
	 	        	long time22 = System.nanoTime();
	 				System.out.println("===============第"+tempNum+"次查询数据库用时(ms)： " + (time22 - time21)/1000000 + "===============");
	 				tempNum++;
			        System.out.println("Sql1:"+Sql1);
			        System.out.println("params:"+Arrays.toString(obj1) );
			        if (rs.next()){
			        	String pmpcPrhCode = rs.getString(1);
			        	System.out.println("pmpcPrhCode："+pmpcPrhCode);
		            	String pmpcPType = rs.getString(2) == null ? "" : rs.getString(2);
		            	String pmpcMType = rs.getString(3) == null ? "" : rs.getString(3);
			            PMPC pmpc_standard = new PMPC(val, pmpcPrhCode, pmpcPType, pmpcMType);
			            map_pmpcs_standard.put(key, pmpc_standard);
			            // The Sql1 result is released before Sql2 runs on the same utility.
			            SqlUtil.free();
			            	 obj2=new Object[]{pmpcPrhCode};
			            	 System.out.println("===============开始第"+tempNum+"次查询数据库===============");
				        	long time23 = System.nanoTime();
			            	 rs2 = SqlUtil.read(Sql2, obj2);
				        	long time24 = System.nanoTime();
				 			System.out.println("===============第"+tempNum+"次查询数据库用时(ms)： " + (time24 -time23)/1000000 + "===============");
					        System.out.println("Sql2:"+Sql2);
					        System.out.println("params:"+Arrays.toString(obj2));
					        List<PRD> prds_Standard=new ArrayList<PRD>();
					        System.out.println("===============开始遍历第"+tempNum+"次查询数据库的信息===============");
					        long time25 = System.nanoTime();
			            	while (rs2.next()){
			            		 String prdFeatureCode = rs2.getString(4);
					             String featureName = rs2.getString(5);
					             System.out.println("prdFeatureCode-"+prdFeatureCode+";featureName-"+featureName);
					             PRD prd =new PRD(prdFeatureCode,featureName);
					             prds_Standard.add(prd);
						         // The same list is put again for each row, so a key appears only
						         // if a feature row exists.
						         map_prds_Standard.put(key,prds_Standard);
			            	}
					        long time26 = System.nanoTime();
					        System.out.println("===============遍历第"+tempNum+"次查询数据库的信息用时(ms)： " + (time26 -time25)/1000000 + "===============");
			            	tempNum++;
			            	 //释放数据库
				            System.out.println("===============开始第"+tempNum2+"次释放数据库===============");
				        	long time27 = System.nanoTime();
				            SqlUtil.free();
				        	long time28 = System.nanoTime();
				            System.out.println("===============第"+tempNum2+"次释放数据库用时(ms)： " + (time28 - time27)/1000000 + "===============");
			            	tempNum2++;
	            	}
			        // Released again after every prefix, whether or not Sql1 found a row.
			        System.out.println("===============开始第"+tempNum2+"次释放数据库===============");
		        	long time29 = System.nanoTime();
		            SqlUtil.free();
		        	long time30 = System.nanoTime();
		            System.out.println("===============第"+tempNum2+"次释放数据库用时(ms)： " + (time30 - time29)/1000000 + "===============");
		            tempNum2++;
	            }
		} catch (Exception e) {
			e.printStackTrace();
			MessageBox.post("连接模板数据库时发生异常：" + e.getMessage(), "ERROR", 1);
			SqlUtil.free();
			PartSqlUtil.free();
            return;
		}
    	String[] prefs = this.session.getPreferenceService().getStringValues("database_tc");
    	System.out.println("===============开始连接tc数据库===============");
    	long time31 = System.nanoTime();
		// A null connection ends the run with only a console message and no dialog.
		Connection conn = SqlUtil.getTCDataConnection(prefs);
		long time32 = System.nanoTime();
		System.out.println("===============连接tc数据库用时(ms)： " + (time32 -time31)/1000000 + "===============");
		if(conn == null)
		{
			System.out.println("连接TC数据库失败");
			return;
		}
		// Shown for the rest of the run and disposed in the finally block on every path.
		ProgressBar pb =new ProgressBar(new Dimension(250,50));
    	MyProgressBarCompent my=null;
    	try
    	{
        	// Endpoint to which each JSON request in drequests is posted.
        	String url = "http://10.128.20.35:9002/Post/PLM_Goods";
            pb.setText("自制件批量申请...");
            pb.showDialog();
        	// The M007 group hands the selection and the standard templates to the controller. The
        	// return still runs the finally block, which disposes the dialog and frees
        	// PartSqlUtil.
        	if(groupID.equals("M007")){
        		my =new MyProgressBarCompent("自制件编码申请", "物料申请中......");
            	SelfMPartNoBatchController controller =new SelfMPartNoBatchController(app,this);
            	controller.selfMPartNoBatch_M007(target,lines,url, my, actionInfo ,
            		map_pmpcs_standard,
            		map_prds_Standard);
            	return;
        	}
			// User and group details are read only on this path; send uses userID for UserCode and
			// the row's User column.
			this.userID = user.getUserId();
			this.userName = (String) user.getProperty("user_name");
			TCComponentGroup group = (TCComponentGroup) session.getCurrentGroup();
			groupName = group.getProperty("name");
			System.out.println("groupName:"+groupName);
			TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
    		// A temporary window with the selected revision as top line, used only to walk the
    		// BOM, and closed right after getRevs.
    		TCComponentBOMWindow win = bomWinType.create(null);
    		TCComponentItemRevision rev = (TCComponentItemRevision)target;
    		win.setWindowTopLine(rev.getItem(), rev, null, null);
    		TCComponentBOMLine bomline = win.getTopBOMLine();
    		StringBuilder error = new StringBuilder();
        	my =new MyProgressBarCompent("自制件编码申请", "正在读取BOM......");
        	long time33 = System.nanoTime();
        	System.out.println("===============开始获取可申请物料 自制件和普通图纸===============");
        	getRevs(bomline,error);
        	long time34 = System.nanoTime();
        	System.out.println("===============获取可申请物料 自制件和普通图纸用时(ms)： " + (time34-time33)/1000000 + "===============");
        	System.out.println("可申请物料 自制件:"+generalRevs.size()+";普通图纸:"+applyRevs.size());
    		win.close();
        	// A non-empty message stops the run before any material is created.
        	if(error.length()>0)
        	{
        		KUtil.closeMyProgressBar(my);
        		MessageBox.post(error.toString(), "提示", 1);
        		return;
        	}
        	
        	// Nothing was collected, so there is nothing to request.
        	if(generalRevs.size()==0 && applyRevs.size()==0)
        	{
        		KUtil.closeMyProgressBar(my);
        		MessageBox.post("无需要申请物料的自制件", "提示", 2);
        		return;
        	}
        	// Bypass stays on while Parts are created. It is switched off on every exit by the
        	// catch and finally blocks.
        	KUtil.setByPass(true);
        	my.setShowLabel("正在申请物料......");
        	//生成请求内容
        	System.out.println("===============开始生成请求内容===============");
        	long time35 = System.nanoTime();
        	send(map_pmpcs_standard,map_prds_Standard);
        	long time36 = System.nanoTime();
        	System.out.println("===============生成请求内容用时(ms)： " + (time36-time35)/1000000 + "===============");
        	System.out.println("===============开始创建物料===============");
        	System.out.println("共需要创建"+self_lists.size()+"个物料！");
        	long time45 = System.nanoTime();
        	// Creates one Part per bean and links it to its drawing with TC_Is_Represented_By. Its
        	// UID goes into slot 1 of the bean's params, the PUID column, before the row is
        	// inserted.
        	for (int i = 0; i < self_lists.size(); i++) {
        		System.out.println("正在创建第"+(i+1)+"个物料！");
            	SelfMPartBean bean = self_lists.get(i);
            	System.out.println("更新记录");
        		TCComponentItemRevision partRev = null;
    			String spec = bean.getSpec();
    			System.out.println("===============开始新建物料===============");
            	long time47 = System.nanoTime();
				partRev = createMaterial(bean.getRev(), groupID, spec,m_code);
            	long time48 = System.nanoTime();
            	System.out.println("===============新建物料用时(ms)： " + (time48 - time47)/1000000 + "===============");
				partRev.add("TC_Is_Represented_By", bean.getRev());
				partRev.refresh();
				bean.getRev().refresh();
				String uid = partRev.getUid();
				Object[] params =bean.getParams();
				params[1]=uid;
	        	System.out.println("params:"+Arrays.toString(params));
	            System.out.println("===============正在插入数据库===============");
	        	long time49 = System.nanoTime();
				SqlUtil.write(INSERT_SQL, params);
	        	long time50 = System.nanoTime();
	        	System.out.println("===============插入数据库用时(ms)： " + (time50 -time49)/1000000 + "===============");
			}
        	long time46 = System.nanoTime();
        	System.out.println("===============创建物料用时(ms)： " + (time46-time45)/1000000 + "===============");
				StringBuffer req_mess=new StringBuffer();
				System.out.println("===============开始发送请求===============");
				System.out.println("一共需要发送的请求数量："+drequests.size());
	        	long time37 = System.nanoTime();
				// Requests are posted one at a time, after all Parts and rows exist, and each
				// response is kept at the same index.
				for (int i=0; i < drequests.size(); i++) {
					System.out.println("["+i+"]请求内容:"+drequests.get(i));
					String req=HttpUtil.sendJsonHttpPost(url, drequests.get(i));
					mess.add(req);
					System.out.println("["+i+"]返回值:"+req);
				}
	        	long time38 = System.nanoTime();
	        	System.out.println("===============发送请求用时(ms)： " + (time38-time37)/1000000 + "===============");
				//返回结果中不含State为1的记为异常
	        	System.out.println("根据返回结果判断是否需要新建物料");
	        	System.out.println("INSERT_SQL:"+INSERT_SQL);
          			String state1 ="\"State\":\"1\"";
	        	System.out.println("===============开始解析返回结果===============");
	        	System.out.println("共需要解析"+self_lists.size()+"条返回结果！");
	        	long time39 = System.nanoTime();
					// A response counts as successful only if its text contains the literal
					// "State":"1". For example, a body with "State":"0" adds the bean's revision
					// and the raw response to the error text.
					for (int i = 0; i < self_lists.size(); i++) {
						System.out.println("正在解析第"+(i+1)+"条返回结果！");
						SelfMPartBean bean=self_lists.get(i);
            			if (mess.get(i).indexOf(state1)==-1){
            				req_mess.append("\n").append("物料"+bean.getRev()+"存在异常，ERROR:"+mess.get(i));
	    				}
	    			}
	        	long time40 = System.nanoTime();
	        	System.out.println("===============解析返回结果用时(ms)： " + (time40-time39)/1000000 + "===============");
    		KUtil.closeMyProgressBar(my);
    		KUtil.setByPass(false);
    		// Failed beans are listed in an SAPMessageUtil dialog; otherwise a plain completion
    		// message is shown.
    		if(req_mess.toString().length()>0){
    			new SAPMessageUtil("","自制件批量申请结束:" + req_mess.toString());
    		}	else{
    			MessageBox.post("自制件批量申请结束", "", 2);
    		}
    		return;
    	}
    	catch(Exception e)
    	{
    		KUtil.closeMyProgressBar(my);
    		KUtil.setByPass(false);
    		MessageBox.post("", "自制件编码批量申请异常:" + e.getMessage(), "", 1);
    		e.printStackTrace();
    	}finally{
    		pb.disposeDialog();
    		KUtil.setByPass(false);
    		// PartSqlUtil is released on every exit from the creation stage, including the M007
    		// hand-off.
    		PartSqlUtil.freeAll();
    	}
    }
    
    /**
     * Opens and locks a new BOM window with itemR as top line and returns that line. The window
     * stays open for the caller, and a TCException gives null.
     */
    public TCComponentBOMLine  getNewBOMLine(TCComponentItemRevision itemR)
	{
		try
		{
			TCComponentBOMWindowType bomWinType = (TCComponentBOMWindowType) session.getTypeComponent("BOMWindow");
			TCComponentBOMWindow win = bomWinType.create(null);
			win.lock();
			win.setWindowTopLine(itemR.getItem(), itemR, null, null);
			return win.getTopBOMLine();
		} catch (TCException e) {
			e.printStackTrace();
		}
		return null;
	}
    
    //准备好请求发送的参数
    private void send(Map<String,PMPC> map_pmpcs_standard,Map<String,List<PRD>> map_prds_Standard) throws Exception
    {
    	// Builds one JSON request and one insert-parameter array per revision and spec,
    	// general_maps first and then apply_maps, and appends them in step to drequests and
    	// self_lists.
    	System.out.println("map_pmpcs_standard:"+map_pmpcs_standard);
    	System.out.println("map_prds_Standard:"+map_prds_Standard);
    	// Revisions from general_maps start from the S_CODE template.
    	for (TCComponentItemRevision rev : general_maps.keySet()) {
    		List<String> specs =general_maps.get(rev);
    		PMPC m_pmpc =null;
    		List<PRD> m_prds =new ArrayList<PRD>();
    		String item_id = rev.getProperty("item_id");
    		System.out.println("普通图纸->");
    		m_pmpc = this.pmpc2;
    		m_prds = this.prds2;
    		//判断是否标准图
    		if (item_id.length() > 8 && '-' != item_id.charAt(item_id.length() - 6) ) {
            	String key =item_id.substring(0,8);
            	System.out.println("标准图:"+item_id+";key="+key);
            	if (map_pmpcs_standard.containsKey(key))
                {
                    m_pmpc = map_pmpcs_standard.get(key);
                }
                // Header and features are replaced separately, so a prefix with a header but no
                // feature rows keeps the default features.
                if (map_prds_Standard.containsKey(key) && map_prds_Standard.get(key).size() > 0)
                {
                    m_prds = map_prds_Standard.get(key);
                }
    		}
    		String uid="";
    		String pmpcCode = m_pmpc == null ? "" : m_pmpc.getCode();
			String prhCode = m_pmpc == null ? "" : m_pmpc.getPrhCode();
			String pmpcType = m_pmpc == null ? "" : m_pmpc.getPmpcMType();
			// A missing template or one with an empty PmpcMType means no request for this
			// revision.
			if(pmpcType.length() == 0)continue;
			String 	goodsCode="";
			String	goodsName=rev.getProperty("object_name");
			String 	unitCode="ST";
			String 	companyCode=groupID;
			String mp = "M";
			String bpNo = rev.getProperty("item_id");
			String zt2_DrawingNo = rev.getProperty("zt2_DrawingNo");
			// A non-empty zt2_DrawingNo that differs from the item id is used as the drawing
			// number instead.
			if(!KUtil.isEmpty(zt2_DrawingNo) && !bpNo.equals(zt2_DrawingNo))
			{
				bpNo = zt2_DrawingNo;
			}
			String zt2_MaterialMark = rev.getProperty("zt2_MaterialMark");
			String zt2_ProductModel = rev.getProperty("zt2_ProductModel");
	    	String 	teRe="";
	    	String 	state="";
	    	String user=userID;
	    	String time=now;
	    	String condition="审核中";
	    	String desc =rev.getProperty("object_desc");
    		// Each spec becomes its own request and its own Part.
    		for (int i = 0; i < specs.size(); i++) {
    			String spec =specs.get(i);
    			JSONObject obj=new JSONObject();
    			JSONObject data = new JSONObject();
    			JSONObject features = new JSONObject();
    			for (int j = 0; j < m_prds.size(); j++) {
    				PRD prd=m_prds.get(j);
    				System.out.println(prd.getFeatureCode()+"-"+prd.getFeatureName());
    				// Each template feature is filled by the first keyword found in its name:
    				// material (材质), name (名称), model or specification (型号/规格), drawing code
    				// (图样代号), owning product (所属产品). Any other feature is sent empty; for example
    				// "产品名称" gets the object name.
    				if(prd.getFeatureName().indexOf("材质") != -1){
    					String mark = rev.getProperty("zt2_MaterialMark");
    					features.element(prd.getFeatureCode(), mark);
    				}else if(prd.getFeatureName().indexOf("名称") != -1){
    					features.element(prd.getFeatureCode(), goodsName);
    				}else if (prd.getFeatureName().indexOf("型号") != -1 || prd.getFeatureName().indexOf("规格") != -1){
    					features.element(prd.getFeatureCode(), spec);
					}else if(prd.getFeatureName().indexOf("图样代号") != -1){
						features.element(prd.getFeatureCode(), bpNo);
					}else if(prd.getFeatureName().indexOf("所属产品") != -1){
						features.element(prd.getFeatureCode(), zt2_ProductModel);
					}else if(prd.getFeatureName().indexOf("材质") != -1){
						features.element(prd.getFeatureCode(), zt2_MaterialMark);
					}else{
						features.element(prd.getFeatureCode(), "");
					}
				}
    			
    			//表面处理写入特征F067
    			String zt2_SurfaceTreatment = rev.getProperty("zt2_SurfaceTreatment");
    			if(!KUtil.isEmpty(zt2_SurfaceTreatment))
    			{
    			    // Written after the template features, so a surface treatment value replaces
    			    // whatever the template put under F067.
    			    features.element("F067", zt2_SurfaceTreatment);
    			}
    			
				// One code identifies the request, the database row and the bean, which ties
				// responses back to rows.
				int code =KUtil.getCode();
				obj.element("Code", code);
				data.element("PrhCode", prhCode);
				data.element("PmpcCode", pmpcCode);
				data.element("PmpcType", pmpcType);
				data.element("UnitCode", unitCode);
				data.element("CompanyCode", companyCode);
				data.element("UserCode", user);
				data.element("MP", mp);
				data.element("Feature", features);
				data.element("ProductGroupCode", "");
				data.element("AssistUnitCode", "");
				data.element("UnitQty", "");
				data.element("AssistUnitQty", "");
				data.element("Desc", desc);
				JSONArray datas = new JSONArray();
				datas.add(data);
				obj.element("Data", datas);
				uid="";
				// Same column order as INSERT_SQL. uid stays empty until the Part is created in
				// executeOperation.
				Object[] params={code,uid,pmpcCode,goodsCode,goodsName,unitCode,
						companyCode,bpNo,spec,teRe,state,user,time,condition,""};
				drequests.add(obj.toString());
				this.self_lists.add(new SelfMPartBean(code, params, rev, spec));
    		}
    	}
    	
    	// Revisions from apply_maps start from the group template; a 2ZDB or 4ZDB prefix switches
    	// to the S_CODE template before the standard-drawing check.
    	for (TCComponentItemRevision rev : apply_maps.keySet()) {
    		List<String> specs =apply_maps.get(rev);
    		PMPC m_pmpc =null;
    		List<PRD> m_prds =new ArrayList<PRD>();
    		String item_id = rev.getProperty("item_id");
    		System.out.println("通用件->");
    		m_pmpc = this.pmpc;
    		m_prds = this.prds;
    		System.out.println("自制件["+item_id+"]");
    		if(item_id.length()>=4){
    			String stuf = item_id.substring(0, 4);
    			if(stuf.equalsIgnoreCase("2ZDB") || stuf.equalsIgnoreCase("4ZDB")){
    				System.out.println("调整模板");
    				m_pmpc = this.pmpc2;
    				m_prds = this.prds2;
    			}
    		}
    		//判断是否标准图
    		if (item_id.length() > 8 && '-' != item_id.charAt(item_id.length() - 6) ) {
            	String key =item_id.substring(0,8);
            	System.out.println("标准图:"+item_id+";key="+key);
            	if (map_pmpcs_standard.containsKey(key))
                {
                    m_pmpc = map_pmpcs_standard.get(key);
                }
                if (map_prds_Standard.containsKey(key) && map_prds_Standard.get(key).size() > 0)
                {
                    m_prds = map_prds_Standard.get(key);
                }
    		}else{
    			System.out.println("非标准图:"+item_id);
    		}
    		String uid="";
    		String pmpcCode = m_pmpc == null ? "" : m_pmpc.getCode();
			String prhCode = m_pmpc == null ? "" : m_pmpc.getPrhCode();
			String pmpcType = m_pmpc == null ? "" : m_pmpc.getPmpcMType();
			if(pmpcType.length() == 0)continue;
			String 	goodsCode="";
			String	goodsName=rev.getProperty("object_name");
			String 	unitCode="ST";
			String 	companyCode=groupID;
			String mp = "M";
			String bpNo = rev.getProperty("item_id");
			String zt2_DrawingNo = rev.getProperty("zt2_DrawingNo");
			if(!KUtil.isEmpty(zt2_DrawingNo) && !bpNo.equals(zt2_DrawingNo))
			{
				bpNo = zt2_DrawingNo;
			}
			String zt2_MaterialMark = rev.getProperty("zt2_MaterialMark");
			String zt2_ProductModel = rev.getProperty("zt2_ProductModel");
	    	String 	teRe="";
	    	String 	state="";
	    	String user=userID;
	    	String time=now;
	    	String condition="审核中";
	    	String desc =rev.getProperty("object_desc");
    		for (int i = 0; i < specs.size(); i++) {
    			String spec =specs.get(i);
    			JSONObject obj=new JSONObject();
    			JSONObject data = new JSONObject();
    			JSONObject features = new JSONObject();
    			for (int j = 0; j < m_prds.size(); j++) {
    				PRD prd=m_prds.get(j);
    				System.out.println(prd.getFeatureCode()+"-"+prd.getFeatureName());
    				//判断zt2_MaterialMark材质
    				//判断名称
    				if(prd.getFeatureName().indexOf("材质") != -1){
    					String mark = rev.getProperty("zt2_MaterialMark");
    					features.element(prd.getFeatureCode(), mark);
    				}else if(prd.getFeatureName().indexOf("名称") != -1){
    					features.element(prd.getFeatureCode(), goodsName);
    				}else if (prd.getFeatureName().indexOf("型号") != -1 || prd.getFeatureName().indexOf("规格") != -1){
    					features.element(prd.getFeatureCode(), spec);
					}else if(prd.getFeatureName().indexOf("图样代号") != -1){
						features.element(prd.getFeatureCode(), bpNo);
					}else if(prd.getFeatureName().indexOf("所属产品") != -1){
						features.element(prd.getFeatureCode(), zt2_ProductModel);
					}else if(prd.getFeatureName().indexOf("材质") != -1){
						features.element(prd.getFeatureCode(), zt2_MaterialMark);
					}else{
						features.element(prd.getFeatureCode(), "");
					}
				}
    			
    			//表面处理写入特征F067
    			String zt2_SurfaceTreatment = rev.getProperty("zt2_SurfaceTreatment");
    			if(!KUtil.isEmpty(zt2_SurfaceTreatment))
    			{
    			    features.element("F067", zt2_SurfaceTreatment);
    			}
    			
				int code =KUtil.getCode();
				obj.element("Code", code);
				data.element("PrhCode", prhCode);
				data.element("PmpcCode", pmpcCode);
				data.element("PmpcType", pmpcType);
				data.element("UnitCode", unitCode);
				data.element("CompanyCode", companyCode);
				data.element("UserCode", user);
				data.element("MP", mp);
				data.element("Feature", features);
				data.element("ProductGroupCode", "");
				data.element("AssistUnitCode", "");
				data.element("UnitQty", "");
				data.element("AssistUnitQty", "");
				data.element("Desc", desc);
				JSONArray datas = new JSONArray();
				datas.add(data);
				obj.element("Data", datas);
				uid="";
				Object[] params={code,uid,pmpcCode,goodsCode,goodsName,unitCode,
						companyCode,bpNo,spec,teRe,state,user,time,condition,""};
				drequests.add(obj.toString());
				this.self_lists.add(new SelfMPartBean(code, params, rev, spec));
    		}
    	}
    }
    
    /**
     * Walks the BOM depth first, refreshing each line. It puts each qualifying revision into
     * general_maps or apply_maps, so a revision used several times is seen several times.
     */
    private void getRevs(TCComponentBOMLine line,StringBuilder errMsg) throws Exception
	{
		line.refresh();
		TCComponentItemRevision rev = (TCComponentItemRevision) line.getItemRevision();
		
		if (isNeedApply(line)){
			boolean flag=true;
			String item_id = rev.getProperty("item_id");
			if(item_id.length()>=4){
    			String stuf = item_id.substring(0, 4);
    			// Ids starting with 2ZDB or 4ZDB, in any case, never go to apply_maps. They are
    			// requested per spec in general_maps, using the BOM line's ZT2_TYSpecifications
    			// when it is set.
    			if(stuf.equalsIgnoreCase("2ZDB") || stuf.equalsIgnoreCase("4ZDB")){
    				flag=false;
    				String zt2_TYJSpec = line.getProperty("ZT2_TYSpecifications");
    				// With no line spec, the revision's own spec is requested only if nothing is
    				// related to it through representation_for.
    				if (zt2_TYJSpec==null || zt2_TYJSpec.length()==0){
    					
    					TCComponent[] comps =rev.getRelatedComponents("representation_for");
    	    			if(comps.length==0){
    		    			String spec = rev.getProperty("zt2_Specifications");
    						if(general_maps.containsKey(rev)){
    							if(!general_maps.get(rev).contains(spec)){
    								general_maps.get(rev).add(spec);
    			    			}
    			    		}else{
    			    			List<String> specs =new ArrayList<String>();
    			    			specs.add(spec);
    			    			general_maps.put(rev, specs);
    			    		}
    	    				generalRevs.add(rev);
    	    				gens.add(spec);
    	    			}
	    			}else{
	    				Map<String, String> field = new HashMap<String, String>();
		                // For item "2ZDB001" and spec "100A" the query value is "*2ZDB001*100A", a
		                // wildcard match on the description.
		                String value="*"+item_id+"*"+zt2_TYJSpec;
		                System.out.println("查询值:"+value);
		                field.put("描述", value);
		                TCComponentContextList contxt = KUtil.query(session, "chint_query_material", field);
		                if (contxt == null || contxt.getListCount() == 0){
		                	generalRevs.add(rev);
			    			gens.add(zt2_TYJSpec);
			    			if(general_maps.containsKey(rev)){
								if(!general_maps.get(rev).contains(zt2_TYJSpec)){
									general_maps.get(rev).add(zt2_TYJSpec);
				    			}
				    		}else{
				    			List<String> specs =new ArrayList<String>();
				    			specs.add(zt2_TYJSpec);
				    			general_maps.put(rev, specs);
				    		}
		                } else{
		                    Object[] objs = new Object[1];
		                    boolean flag2= true;
		                    int len = contxt.getListCount();
		                    for (int i = 0; i < len; i++)
	                        {
						        if(flag2==false)break;
		                        InterfaceAIFComponent tciRev = contxt.get(i).getComponent();
		                        String zt2_MaterialNo =tciRev.getProperty("zt2_MaterialNo");
		                        objs[0] = zt2_MaterialNo;
		                        ResultSet rs = PartSqlUtil.read(this.sql_query, objs);
		                        if (rs.next())
		                        {
		                            String featureList = rs.getString(1);
		                            String[] vals = featureList.split(",");
		                            int len2 = vals.length;
		                            for (int j = 0; j < len2; j++)
		                            {
		                                // Only the first F064 entry of each list is compared,
		                                // because of the break.
		                                if (vals[j].startsWith("F064:"))
		                                {
		                                    String temp = vals[j].replace("F064:", "");
		                                    if(zt2_TYJSpec.equals(temp)){
		                                    	flag2=false;
		                                    }
		                                    break;
		                                }
		                            }
		                        }
	                        }
		                    // Released once after all found materials are checked.
		                    PartSqlUtil.free();
		                    if (flag2){
		                    	generalRevs.add(rev);
				    			gens.add(zt2_TYJSpec);
				    			if(general_maps.containsKey(rev)){
									if(!general_maps.get(rev).contains(zt2_TYJSpec)){
										general_maps.get(rev).add(zt2_TYJSpec);
					    			}
					    		}else{
					    			List<String> specs =new ArrayList<String>();
					    			specs.add(zt2_TYJSpec);
					    			general_maps.put(rev, specs);
					    		}
		                    }
		                }
	    			}
    			}else{
    				//是否挂有零组件，有则不需申请；
    				TCComponent[] comps =rev.getReferenceListProperty("representation_for");
    				System.out.println(rev + "->图纸下挂物料个数：" + comps.length);
    				if(comps!=null && comps.length>0){
    	    			flag=false;
    				}
    			}
			}
			// Ids shorter than four characters also land here. The revision is added to applyRevs
			// each time it is seen, but apply_maps keeps the first spec.
			if(flag){
				applyRevs.add(rev);
				if(!apply_maps.containsKey(rev)){
	    			String spec = rev.getProperty("zt2_Specifications");
	    			List<String> specs =new ArrayList<String>();
	    			specs.add(spec);
	    			apply_maps.put(rev, specs);
	    		}
    		}
		}
		
		
		// Children are visited after the current line, whether or not it qualified.
		AIFComponentContext[] contexts = line.getChildren();
		for (int i = 0; i < contexts.length; i++)
		{
			//递归调用，层级获取对应物料
			getRevs((TCComponentBOMLine)contexts[i].getComponent(),errMsg);
		}
	}

	/**
	 * True only for a ZT2_Design3DRevision that is not a diagram, has source "自制" (self-made) and
	 * has nothing under ZT2_FactoryNumber.
	 */
	private boolean isNeedApply(TCComponentBOMLine line) throws TCException
	{
		TCComponentItemRevision rev = line.getItemRevision();
		String type = rev.getType();
		if(!type.equals("ZT2_Design3DRevision"))
		{
			return false;
		}
		String zt2_Diagram = rev.getTCProperty("zt2_Diagram").getStringValue();
		// Both "Y" and "是" (yes) mark a diagram.
		if(zt2_Diagram.equals("Y") || zt2_Diagram.equals("是"))
		{
			return false;
		}
		String zt2_Source = rev.getProperty("zt2_Source");
		if(!zt2_Source.equals("自制"))
		{
			return false;
		}
		
		TCComponent[] children = rev.getRelatedComponents("ZT2_FactoryNumber");
		if(children != null && children.length > 0)
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Creates a Part item with a new auto ID, revision "A" and the drawing's name. It copies the
	 * drawing item's zt2_unit, writes the company, spec and classification code onto the revision,
	 * makes dcproxy the owner of item and revision, and puts the item in the user's Newstuff
	 * folder.
	 */
	public TCComponentItemRevision createMaterial(TCComponentItemRevision tzRev, String companyCode,String zt2_Specifications,String code) throws TCException,
			ServiceException
	{
		TCComponentItem item = null;
		TCComponentItemType itemType = (TCComponentItemType) session.getTypeComponent("Part");
		String autoID = itemType.getNewID();
		System.out.println("新建item:"+autoID);
    	long time1 = System.nanoTime();
		TCComponentUnitOfMeasureType uomType = (TCComponentUnitOfMeasureType) session
				.getTypeComponent("UnitOfMeasure");
		uomType.extent();
		String object_name = tzRev.getProperty("object_name");
		String uom = tzRev.getItem().getTCProperty("zt2_unit").getStringValue();
    	long time2 = System.nanoTime();
    	System.out.println("===============获取单位用时(ms)： " + (time2-time1)/1000000 + "===============");
    	long time3 = System.nanoTime();
		// Created with the kg unit, then zt2_unit carries the drawing item's own unit value.
		item = itemType.create(autoID, "A", "Part", object_name, "", uom_kg);
    	long time4 = System.nanoTime();
    	System.out.println("===============创建item用时(ms)： " + (time4-time3)/1000000 + "===============");
    	long time5 = System.nanoTime();
		item.setProperty("zt2_unit", uom);
    	long time6 = System.nanoTime();
    	System.out.println("===============设置item属性用时(ms)： " + (time6 - time5)/1000000 + "===============");
    	long time7 = System.nanoTime();
		TCComponentItemRevision rev = null;
		rev = item.getLatestItemRevision();
		Map<String,String> map =new HashMap<String,String>();
		map.put("zt2_Factory", companyCode);
		// The spec fills both object_desc and zt2_Specifications of the new revision.
		map.put("object_desc", zt2_Specifications);
		map.put("zt2_Specifications", zt2_Specifications);
		map.put("zt2_ClassificationCode", code);
		rev.setProperties(map);
    	long time8 = System.nanoTime();
    	System.out.println("===============设置rev属性用时(ms)： " + (time8 - time7)/1000000 + "===============");
    	long time9 = System.nanoTime();
		// Ownership moves only after all properties are set.
		SAPUtil.changeOwner((TCComponent)rev.getItem(), dcproxy);
		SAPUtil.changeOwner((TCComponent)rev, dcproxy);
    	long time10 = System.nanoTime();
    	System.out.println("===============更改所有权用时(ms)： " + (time10 - time9)/1000000 + "===============");
    	long time11 = System.nanoTime();
		// The item goes to the session user's Newstuff folder, although dcproxy now owns it.
		TCComponentFolder newStuFolder = user.getNewStuffFolder();
		newStuFolder.add("contents", (TCComponent) item);
    	long time12 = System.nanoTime();
    	System.out.println("===============添加到newstuff文件夹用时(ms)： " + (time12 - time11)/1000000 + "===============");
		return rev;
	}
	
	/**
	 * True exactly when SqlUtil returns a connection.
	 */
	public boolean checkConnection() throws Exception {  
    	 if(SqlUtil.getConnection() != null)
         {
       		 return true;
         }
    	 else
    	 {
    		 return false;
    	 }
    }
	
	/**
	 * Reads CHINT_SELF_MADE entries of the form "prefix:code". An entry that does not split into
	 * two parts is skipped, and a missing preference gives an empty map. For example,
	 * "ABCD.123:P1" maps the eight-character key that send cuts from an id like "ABCD.123.999".
	 */
	public Map<String, String> getStandardMap() {
		Map<String, String> maps = new HashMap<>();
		String[] prefs = ChintPreferenceUtil.getPreferences("CHINT_SELF_MADE");
		if (prefs == null || prefs.length <= 0) {
			return maps;
		}
		int len = prefs.length;
		for (int i = 0; i < len; i++) {
			String[] vals = prefs[i].split(":");
			if (vals.length == 2) {
				maps.put(vals[0], vals[1]);
			}
		}
		return maps;
	}
	
	/**
	 * Prints "8zdk.177", the first eight characters of a sample id, the same key form that send
	 * uses for standard drawings.
	 */
	public static void main(String[] args) {
		String item_id="8zdk.177.999";
		System.out.println(item_id.substring(0, 8));
	}
	
}
