/*
 * Builds electrical BOMs under a selected Teamcenter project from rows read out of an external
 * database. executeOperation checks the project's folders, picks a schedule task id, and groups
 * qualifying factory-number items by the product part that references them, compressing each group
 * into a range string. That string is matched against FnCode in CcemFn to get spec codes, and
 * getBOM5 reads the CcemEb parent/child lines for each spec code while getTypeNumber seeds the
 * per-code material counters in numMap and countMap. getBOM5 then batch-creates one new item per
 * parent, hands each created item to a DYCreateBOMTaskAdd worker, waits on a latch, and submits
 * the relations and structures the workers collected in one call each. The log file path in the
 * static cc_log is shared by every step and is finally attached as a dataset in the monitoring
 * folder.
 */
package com.ixvedex.chint.sap2.dy.createElectricalBOM;

import com.ixvedex.chint.sap2.dy.createElectricalBOM.bean.CcemEb;
import com.ixvedex.chint.sap2.dy.createElectricalBOM.bean.CcemFactoryBean;
import com.ixvedex.chint.sap2.dy.createElectricalBOM.bean.CcemFn;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.MyProgressBarCompent;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.ixvedex.chint.sap2.util.SqlUtil2;
import com.ixvedex.chint.sap2.util.TXTUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.services.rac.cad.StructureManagementService;
import com.teamcenter.services.rac.cad._2007_01.StructureManagement.CreateOrUpdateRelativeStructureInfo;
import com.teamcenter.services.rac.cad._2007_01.StructureManagement.CreateOrUpdateRelativeStructurePref;
import com.teamcenter.services.rac.cad._2007_01.StructureManagement.CreateOrUpdateRelativeStructureResponse;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2006_03.DataManagement.Relationship;
import com.teamcenter.services.rac.core._2008_06.DataManagement;
import com.teamcenter.services.rac.core._2008_06.DataManagement.CreateIn;
import com.teamcenter.services.rac.core._2008_06.DataManagement.CreateInput;
import com.teamcenter.services.rac.core._2008_06.DataManagement.CreateOut;
import com.teamcenter.services.rac.core._2008_06.DataManagement.CreateResponse;

import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.tempuri.ErpWebService;
import org.tempuri.ErpWebServiceLocator;
import org.tempuri.ErpWebServiceSoap;

/**
 * Instance state (the WBS number, numMap, countMap, errorMeg) lives across method calls, so
 * executeOperation must set zt2_WBSNo before getBOM5 and getTypeNumber run.
 */
public class DYCreateElectricalBOMOperation2 extends AbstractAIFOperation {

	//获取最大物料号SQL
	public String sqlSearch = "select PZT2_MATERIALNO from PPART_0_REVISION_ALT where PZT2_WBSNO = ? and pzt2_MaterialNo like ? ORDER BY PZT2_MATERIALNO desc";

	
	/**
	 * Reads the stored counter row for a WBS number; getBOM5 passes the pattern type + "-%" and
	 * updates the row when one exists, otherwise inserts one.
	 */
	public static final String QUERY_MAXNUM_SQL = "select \"material_no\",\"flag\" from \"max_material_no\" where \"wbs_no\" = ? and \"material_no\" like ?";
	/**
	 * New counter rows always start with flag 0; parameters are the full material number and the
	 * WBS number.
	 */
	public static final String UPDATE_MAXNUM_SQL2 = "insert into \"max_material_no\" (\"material_no\",\"wbs_no\",\"flag\") values(?,?,0)";
	/**
	 * getBOM5 binds the third parameter as type + "%" (no hyphen), so the update matches any
	 * stored number that starts with the code.
	 */
	public static final String UPDATE_MAXNUM_SQL = "update \"max_material_no\" set \"material_no\" = ? where \"wbs_no\" = ? and \"material_no\" like ?";


	/**
	 * Set once in the constructor; target component and session are both read from it.
	 */
	private volatile AbstractAIFApplication app;
	/**
	 * Empty until executeOperation reads zt2_WBSNo from the project; getTypeNumber, getBOM5's
	 * counter SQL and every worker task use it.
	 */
	private volatile String zt2_WBSNo = "";
	private volatile TCSession session;
	/**
	 * 日志内容
	 */
	public static String cc_log = "";

	/**
	 * The session is taken from the application and cast to TCSession, so the application must run
	 * on a Teamcenter session.
	 */
	public DYCreateElectricalBOMOperation2(AbstractAIFApplication app) {
		this.app = app;
		this.session = (TCSession) app.getSession();
	}

	/**
	 * Each missing prerequisite posts a message and returns before any object is created; a target
	 * that is not a TCComponent ends the operation without a message.
	 */
	@Override
	public void executeOperation() throws Exception {
		System.out.println("DYCreateElectricalBOMOperation");
		MyProgressBarCompent my = null;
		Connection conn = null;
		try {
			TCComponent project = null;
			TCComponentFolder ccbh_folder = null;
			InterfaceAIFComponent target = this.app.getTargetComponent();
			if (target != null && target instanceof TCComponent) {
				String type = target.getType();
				// Only a ZT2_ProjectItem target is accepted; any other type leaves project null
				// and triggers the message below.
				if (type.equals("ZT2_ProjectItem")) {
					project = (TCComponent) target;
					zt2_WBSNo = project.getProperty("zt2_WBSNo");
				}
				if (project == null) {
					MessageBox.post("请选择项目对象", "", 2);
					return;
				}

				ccbh_folder = KUtil.getCCBHFolderFromProject(project);
				if (ccbh_folder == null) {
					MessageBox.post("未找到出厂编号文件夹,请检查项目数据", "", 2);
					return;
				}

				TCComponentFolder ccp_folder = KUtil.getCCPFolderFromProject(project);
				if (ccp_folder == null) {
					MessageBox.post("未找到产成品文件夹,请检查项目数据", "", 2);
					return;
				}
				TCComponentFolder xxzx_folder = KUtil.getXMZXFolderFromProject(project);
				if (xxzx_folder == null) {
					MessageBox.post("未找到项目执行文件夹,请检查项目数据 ", "", 2);
					return;
				}

				TCComponentFolder xxjk_folder = KUtil.getXMJKFolderFromProject(project);
				if (xxjk_folder == null) {
					MessageBox.post("未找到项目监控文件夹,请检查项目数据 ", "", 2);
					return;
				}
				TCComponentFolder xmjh_folder = KUtil.getPlanFolderFromProject(project);
				if (xmjh_folder == null) {
					MessageBox.post("未找到项目计划文件夹,请检查项目数据 ", "", 2);
					return;
				}

				// 获取项目执行信息文件夹下电气设计
				AIFComponentContext[] childs = xxzx_folder.getChildren();
				// folder is reset to null on every miss, so after the loop a non-null value is the
				// first child whose name contains the electrical-design text and that is a folder.
				int len = childs.length;
				TCComponent folder = null;
				for (int i = 0; i < len; i++) {
					folder = (TCComponent) childs[i].getComponent();
					if (folder.getProperty("object_name").contains("电气设计") && folder instanceof TCComponentFolder) {
						break;
					}
					folder = null;
				}
				if (folder == null) {
					MessageBox.post("未找到电气设计文件夹,请检查项目数据 ", "", 2);
					return;
				}

				// This connection only serves as a reachability check; later reads on that
				// database go through SqlUtil.read.
				Connection cconnection = SqlUtil.getCCConnection();
				if (cconnection == null) {
					MessageBox.post("无法连接诚创数据库", "", 2);
					return;
				}

				// 查找出项目计划文件夹下的时间表
				TCComponentSchedule schedule = null;
				// The first schedule found among the plan folder's children is used; any further
				// schedules are ignored.
				AIFComponentContext[] children2 = xmjh_folder.getChildren();
				for (AIFComponentContext con : children2) {
					InterfaceAIFComponent component = con.getComponent();
					if (component instanceof TCComponentSchedule) {
						schedule = (TCComponentSchedule) component;
						break;
					}
				}

				if (schedule == null) {
					MessageBox.post("项目计划文件夹下未找到时间表，请检查数据", "", 2);
					return;
				}
				// 获取任务id
				TCComponent[] allTasks = schedule.getAllTasks();
				// At least two tasks are required because the item_id of the second task (index 1)
				// becomes the id that FnSoaCode values must contain for a spec code to be used.
				if (allTasks == null || allTasks.length < 2) {
					MessageBox.post(schedule + "时间表下未找到任务，请检查数据", "", 2);
					return;
				}
				String task_id = allTasks[1].getProperty("item_id");
				System.out.println("找到时间表任务id：" + task_id);

				// The log name carries the current time from sdf; the returned path is stored in
				// the static cc_log and appended to throughout the run.
				cc_log = TXTUtil.createTxt("诚创提取成功日志-" + sdf.format(new Date()));

				AIFComponentContext[] children = ccbh_folder.getChildren();
				List<TCComponent> ccpLists = new ArrayList<TCComponent>();
				// 查找出产成品
				AIFComponentContext[] ccpChilds = ccp_folder.getChildren();
				// Insertion order keeps the products in folder order; each latest revision gets
				// two parallel lists, the factory ids and the factory components. Every child is
				// cast to TCComponentItem, so a non-item child fails the operation.
				Map<TCComponent, List<String>> ccpMapCcbh = new LinkedHashMap<>();
				Map<TCComponent, List<TCComponent>> ccpMapCcbhTag = new HashMap<>();
				for (AIFComponentContext cont : ccpChilds) {
					TCComponentItem item = (TCComponentItem) cont.getComponent();
					TCComponentItemRevision ccpRevision = item.getLatestItemRevision();
					ccpLists.add(ccpRevision);
					List<String> ccbhList = new ArrayList<>();
					List<TCComponent> ccbhTagList = new ArrayList<>();
					ccpMapCcbh.put(ccpRevision, ccbhList);
					ccpMapCcbhTag.put(ccpRevision, ccbhTagList);
				}
				System.out.println("ccpMapCcbh：" + ccpMapCcbh.toString());
				String factoryNo_itemid ="";
				boolean flag = false;
				boolean needApp = false;
				String object_name ="";
				// flag is reset to true per factory number; any referencing Part Revision whose
				// name contains the fixed-unit or drawer-unit text excludes it. ccpTag ends as the
				// last referencing revision that is one of the products, and only factory numbers
				// with such a product are attached to it.
				for (AIFComponentContext child : children) {
					AIFComponentContext[] refContexts = ((TCComponent) child.getComponent())
							.whereReferencedByTypeRelation(new String[] { "Part Revision" },
									new String[] { "ZT2_FactoryNumber" });
					// 有用关系引用
					flag = true;
					TCComponent ccpTag =null;
					factoryNo_itemid = child.getComponent().getProperty("item_id");
					for (AIFComponentContext contt : refContexts) {
						TCComponent component = (TCComponent) contt.getComponent();
						// 只放产成品的引用
						if(ccpMapCcbh.containsKey(component)) {
							ccpTag = component;
						}
						object_name = component.getProperty("object_name");
						if(object_name.contains("固定单元") || object_name.contains("抽屉单元")) {
							flag = false;
						}
					}
					if(flag && ccpTag!=null) {
						needApp = true;
						ccpMapCcbhTag.get(ccpTag).add((TCComponent) child.getComponent());
						ccpMapCcbh.get(ccpTag).add(factoryNo_itemid);
					}
				}
				System.out.println("ccpMapCcbh："+ccpMapCcbh.toString());
				// needApp turns true as soon as one factory number is attached to a product.
				if (!needApp) {
					MessageBox.post("不存在符合条件的出厂编号,请检查项目数据。", "", 2);
					return;
				}
				long startTime = System.currentTimeMillis();
				my = new MyProgressBarCompent("", "正在检索电气BOM数据......");
				my.setVisible(true);
				// 获取项目信息
				Map<String, List<TCComponent>> factoryNos = new HashMap<>();
				// Each product's ids are compressed into one range string with a four-digit tail
				// and "~", e.g. AB1001, AB1002, AB1003 and AB1005 become "AB1001~" plus the
				// reduced tail of AB1003, then ";AB1005". That string is the FnCode looked up
				// next.
				for (TCComponent ccpTag : ccpMapCcbh.keySet()) {
					List<String> list = ccpMapCcbh.get(ccpTag);
					List<TCComponent> list2 = ccpMapCcbhTag.get(ccpTag);
					String factory = getFactory(list, 4, "~");
					System.out.println("factory:" + factory);
					factoryNos.put(factory, list2);
				}
				// Only spec rows whose FnCode equals one of these range strings and whose
				// FnSoaCode contains task_id come back.
				List<CcemFactoryBean> beans = getFnCnCodes(factoryNos, task_id);
				System.out.println("beans size:" + beans.size());
				TXTUtil.writeTXT(cc_log, "beans size:" + beans.size());
				if (beans.size() == 0) {
					my.setVisible(false);
					MessageBox.post("未提取到项目出厂编号所对应的规范书信息。", "", 2);
					return;
				}
				my.setShowLabel("正在读取电气BOM。。。。。。");
				my.setAlwaysOnTop(false);
				long endTime1 = System.currentTimeMillis();
				TXTUtil.writeTXT(cc_log,
						"开始GetBom5前耗时 （读取电气BOM） : " + ((endTime1 - startTime) / 1000) + "s");
				System.out.println("开始GetBom5前耗时 （读取电气BOM） : " + ((endTime1 - startTime) / 1000) + "s");
				// getBOM5 does all reading, numbering, creation and structure building; errors it
				// throws land in the catch below.
				getBOM5(beans, folder, my, task_id);
				long endTime = System.currentTimeMillis();
				System.out.println("耗时 : " + ((endTime - startTime) / 1000) + "s");

				my.setVisible(false);
				// 保存日志于项目监控文件夹
				savaLogAtClient(xxjk_folder);
				// errorMeg is filled by the worker tasks, so the completion message also lists
				// their problems.
				MessageBox.post("电气BOM搭建完成\n" + errorMeg.toString(), "", 2);

			}

		} catch (Exception e) {
			// The progress bar is closed both here and in finally, so the message box is not
			// hidden behind it.
			KUtil.closeMyProgressBar(my);
			MessageBox.post("异常:" + e.getMessage(), "", 2);
			e.printStackTrace();
		} finally {
			SqlUtil.free(conn);
			KUtil.closeMyProgressBar(my);
		}

	}

	/**
	 * sql语句,用 ? 占位
	 */
	public static String SQL_QUERY_Ccem_Eb_Special = "SELECT EbGoodsCode,EbQty,EbSign FROM [dbo].[CcemEb] where EbUpperId='0' and  " +
			"(EbTeRe='' or EbTeRe is null) and EbCnCode =? and EbSoaCode = ? ";
	/**
	 * sql语句,用 ? 占位
	 */
	public static String SQL_QUERY_CcemFn = "select t.FnCode,t.FnCnCode,t.FnSoaCode from CcemFn t where 1=1 ";
	
	/**
	 * sql语句,用 ? 占位
	 */
	public static String SQL_QUERY_CcemEb = "select t1.EbGoodsCode parentCode,t2.EbGoodsCode childCode,t1.EbTeRe parentTeRe,t1.EbId parentEbLine,t2.EbQty childQty,t1.EbSign  "
			+ "from (select DISTINCT EbGoodsCode,EbCnCode,EbTeRe,EbId,EbQty,EbUpperId,EbSign from CcemEb where EbCnCode= ? and EbSoaCode = ? and EbUpperId='0' and EbTeRe !='') t1 "
			+ "LEFT JOIN CcemEb t2 on t1.EbCnCode = t2.EbCnCode and t1.EbId = t2.EbUpperId where t2.EbSoaCode = ? ORDER BY t1.EbTeRe ";
	
	/**
	 * sql语句
	 */
	public static String SQL_CHECK_CcemEb = "SELECT EbGoodsCode,EbCnCode,EbTeRe,EbId,EbQty,EbUpperId,COUNT(*) FROM CcemEb " +
			" where EbUpperId='0' and EbCnCode =? and EbSoaCode = ?" +
			"GROUP BY EbGoodsCode,EbCnCode,EbTeRe,EbId,EbQty,EbUpperId HAVING COUNT(*)> 1";

	// 返回第一个数字之前的前缀
	public static String getFPX(String factory) {
		// Returns the characters before the first digit, e.g. "AB1234" gives "AB"; a string that
		// starts with a digit, has no digit, or is null or empty gives "".
		if (factory == null || factory.length() == 0) {
			return "";
		}
		int len = factory.length();
		for (int i = 0; i < len; i++) {
			if (factory.charAt(i) <= '9' && factory.charAt(i) >= '0') {
				return factory.substring(0, i);
			}
		}
		return "";
	}
	
	// 按 长度+前缀 归类出厂编号
	public static Map<String, List<String>> readFactory(List<String> factorys) {
		// Groups by length concatenated with prefix, e.g. "AB1234" goes under "6AB" and "1234"
		// under "4", so one group always shares length and prefix. Insertion order is kept.
		Map<String, List<String>> fpx_factorys = new LinkedHashMap<>();
		String fpx = "";
		int len = 0;
		for (String s : factorys) {
			fpx = getFPX(s);
			len = s.length();
			System.out.println("fpx:" + fpx + "|s:" + s);
			if (fpx_factorys.containsKey(len + fpx)) {
				fpx_factorys.get(len + fpx).add(s);
			} else {
				List<String> lists = new ArrayList<>();
				lists.add(s);
				fpx_factorys.put(len + fpx, lists);
			}
		}
		return fpx_factorys;
	}
	// 含前缀
	public static String getFactory(List<String> factorys, int flowLength,String connect) {
		// Each group is compressed on its own and the results are joined with ",", e.g. groups
		// "6AB" and "7CD" yield "rangeAB,rangeCD".
		String factory = "";
		Map<String, List<String>> fpx_factorys = readFactory(factorys);
		if (fpx_factorys.size() == 0) {
			return factory;
		}
		System.out.println("整理过后的出厂编号:" + fpx_factorys.toString());
		for (Map.Entry<String, List<String>> en : fpx_factorys.entrySet()) {
			String fpx = getFPX(en.getValue().get(0));
			// 传入的 factorys可能不规范,整理下;
			List<String> fs = en.getValue();
			String fac = getFactory(fpx, fs, flowLength,connect);
			if (factory == "") {
				factory += fac;
			} else {
				factory += "," + fac;
			}
		}
		return factory;
	}

	// 将连续的出厂编号合并为区间
	public static String getFactory(String fpx, List<String> factorys, int flowLength,String connnect) {
		// index is taken from the first element before sorting; with an empty prefix indexOf
		// returns 0, so the whole string is parsed as the number.
		if (factorys == null || factorys.size() == 0) {
			return "";
		}
		int index = -1;
		index = factorys.get(0).indexOf(fpx);

		// All entries in a group share length and prefix, so this lexicographic sort orders the
		// numeric suffixes numerically when they are digits only; a non-digit suffix makes
		// Long.parseLong throw.
		Collections.sort(factorys);

		StringBuilder buff = new StringBuilder();

		// 取第1个放进去
		if (factorys.size() > 0) {
			String first = factorys.get(0);
			buff.append(first);
			long min = Long.parseLong(first.substring(index + fpx.length()));
			// 第二个开始;
			for (int i = 1; i < factorys.size(); i++) {
				String facItem = factorys.get(i);
				long num = Long.parseLong(facItem.substring(index + fpx.length()));
				// A gap starts a new ";"-separated segment, a step of one chains with connect, and
				// an equal number (a duplicate) appends nothing. Trace: 1001,1002,1003,1005 gives
				// "AB1001~AB1002~AB1003;AB1005".
				if (num > min + 1) {
					buff.append(";");
					buff.append(facItem);
				} else if (num == min + 1) {
					buff.append(connnect);
					buff.append(facItem);
				}
				min = num;
			}
			// 区间末尾只取后 flowLength 位
			String[] facs = buff.toString().split(";");
			buff = null;
			StringBuilder mess = new StringBuilder();
			System.out.println("facs:"+Arrays.toString(facs));
			for (int i = 0; i < facs.length; i++) {
				if(facs[i].indexOf(connnect)!=-1) {
					String[] fcs = facs[i].split(connnect);
					mess.append(fcs[0]);
					mess.append(connnect);
					String end = fcs[fcs.length-1];
					mess.append(POIUtil.getIntValue(end.substring(end.length() - flowLength)));
				}else {
					mess.append(facs[i]);
				}
				
				if(i!=facs.length-1) {
					mess.append(";");
				}
			}
			System.out.println("整理过后的出厂编号:" + mess.toString());

			return mess.toString();
		}

		return "";
	}

	/**
	 * 滞后错误
	 */
	private StringBuilder errorMeg = new StringBuilder(); 

	/**
	 * Only used to stamp the log file name in executeOperation.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH：mm：ss");

	// 保存日志
	private void savaLogAtClient(TCComponentFolder xxjk_folder) throws Exception {
		// The dataset name is the last 32 characters of the log path, so the path must be at least
		// 32 characters long or substring throws.
		if (cc_log != null) {
			TCComponentDatasetType tccomponentDatasetType = (TCComponentDatasetType) session
					.getTypeComponent("Dataset");
			// 创建Text数据集
			TCComponentDataset tccomponentDataset = tccomponentDatasetType
					.create(cc_log.substring(cc_log.length() - 32), "", "Text");
			tccomponentDataset.setFiles(new String[] { cc_log }, new String[] { "Text" });
			// 将日志数据集放入项目监控文件夹下
			xxjk_folder.add("contents", tccomponentDataset);
			System.out.println(cc_log);
		}

	}

	/**
	 * 获取BOM
	 * 
	 * @param lists
	 *            出厂编号对应的规范书信息
	 * @param folder
	 *            电气BOM存放
	 * @param my
	 *            进度条
	 * @param taskid
	 *            时间表任务ID
	 */
	public void getBOM5(List<CcemFactoryBean> lists, TCComponent folder, MyProgressBarCompent my, String taskid)
			throws Exception {
		// Keys are every goods code seen, parents and children; values stay null until the saved
		// query below fills them.
		Map<String, TCComponentItemRevision> map_revs = new HashMap<>();
		long startTime1 = System.currentTimeMillis();
		Object[] queryParams = new Object[3];
		Object[] specialParams = new Object[2];
		//key:父节点
		Map<String, CcemEb> parents = new HashMap<>();
		StringBuffer errBuff = new StringBuffer();
		List<String> error = new ArrayList<>();
		String key = "";
		CcemEb parent = null;
		CcemEb child = null;
		String childCode = "";
		String childQty = "";
		String parentCode = "";
		String parentTeRe = "";
		String parentEbLine = "";
		String ebSign ="";
		String ebCnCode = "";
		int count = 0;
		
		int ylt_num =0;
		try {
			Connection connection = SqlUtil2.getTCConnection();
			if (connection == null) {
				MessageBox.post("无法连接TC数据库", "", 2);
				return;
			}

			// One pass per factory bean and per spec code it carries; parents of each bean are
			// added to that bean so creation can later attach them to its factory numbers.
			for (int i = 0, len = lists.size(); i < len; i++) {
				List<CcemFn> list_fns = lists.get(i).getList_CcemFns();

				for (int j = 0, fnCount = list_fns.size(); j < fnCount; j++) {
					// Cleared per spec code, so the parent key only merges rows within one spec
					// code.
					parents.clear();
					CcemFn cf = list_fns.get(j);
					ebCnCode = cf.getFnCnCode();
					queryParams[0] = cf.getFnCnCode();
					queryParams[1] = cf.getFnSoaCode();
					queryParams[2] = cf.getFnSoaCode();
					System.out.println(
							"当前查询用的fncncode=" + queryParams[0].toString() + ",fncnsoacode=" + queryParams[1].toString());
					// 存在对应时间表任务ID，可以继续查询，否则跳过
					if (queryParams[1].toString().contains(taskid)) {
						ResultSet rs = SqlUtil.read(queryParams, SQL_QUERY_CcemEb);
						while (rs.next()) {
							parentCode = rs.getString(1);// 父项编码，等同于电气BOM第一层父项
							childCode = rs.getString(2);// 子项
							parentTeRe = rs.getString(3);
							parentEbLine = rs.getString(4);
							childQty = rs.getString(5);
							ebSign = rs.getString(6);
							// The key combines goods code and line id, e.g. "1200345-17", so the
							// same goods code on two lines becomes two parents.
							key = parentCode + "-" + parentEbLine;
							if (parents.containsKey(key)) {
								parent = parents.get(key);
							} else {
								// Each new parent gets quantity "1" and raises count, which later
								// sizes the latch.
								parent = new CcemEb(ebCnCode, parentEbLine, parentCode, "1");
								count++;
								parent.setEbTeRe(parentTeRe);
								
								// Called for its side effect: it registers parentCode in numMap
								// and countMap, which drives the counter update after the loop.
								int num = getTypeNumber(session, parentCode);
								System.out.println("最大值:" + num);
								String zt2_MaterialNo = parentCode ;
								parent.setZt2_MaterialNo(zt2_MaterialNo);
								parents.put(key, parent);
								lists.get(i).addCcemEbs(parent);
							}
							map_revs.put(parentCode, null);
							// A row without a child code only registers the parent.
							if (!KUtil.isEmpty(childCode)) {
								child = new CcemEb(ebCnCode, "0", childCode, childQty);
								child.setEbSign(ebSign);
								parent.addChild(child);
								map_revs.put(childCode, null);
							}
						}
						SqlUtil.free();
						//查询是否存在柜原理
						specialParams[0] = queryParams[0];
						specialParams[1] = queryParams[1];
						rs = SqlUtil.read(specialParams, SQL_QUERY_Ccem_Eb_Special);
						parent = new CcemEb("1","");
						parentCode = "9900000135" ;
						parent.setEbTeRe(ebCnCode+"(柜原理)");
						while(rs.next()) {
							childCode = rs.getString(1);// 子项
							childQty = rs.getString(2);
							ebSign = rs.getString(3);
							child = new CcemEb(ebCnCode, "0", childCode, childQty);
							child.setEbSign(ebSign);
							parent.addChild(child);
							map_revs.put(childCode, null);
						}
						// The fixed code is queued for lookup even when no extra parent is kept,
						// so an item with that id must exist or the run aborts below.
						map_revs.put("9900000135", null);
						if (parent.getChilds().size() >0) {
							getTypeNumber(session, parentCode);
							parent.setZt2_MaterialNo(parentCode);
							parent.setEbGoodsCode("9900000135");
							ylt_num ++ ;
							//加入该出厂编号的列表中
							lists.get(i).setGyl_ccemEb(parent);
						}
						
					} else {
						System.out.println("不包含时间表任务ID，跳过");
					}
				}
			}
			ResultSet read2;
			// For each code, a stored counter "code-00012" yields nextNum 13, and with countMap 3
			// the row is rewritten as "code-00015", reserving 13 to 15 for this run. Without a
			// stored row, the value seeded from TC, lowered by one when above 1, plus countMap is
			// inserted.
			for(String type : countMap.keySet()) {
			read2 = SqlUtil2.read(QUERY_MAXNUM_SQL, new Object[] { zt2_WBSNo, type + "-%" });
			if (read2.next()) {
				String maxNumStr = read2.getString(1);
				String[] split = maxNumStr.split("-");
				int nextNum = Integer.valueOf(split[1]) + 1;
				int max = countMap.get(type) + Integer.valueOf(split[1]);
				String matrielNo = type+ "-" + String.format("%05d", max);
				Object[] updateParams = new Object[] { matrielNo, zt2_WBSNo, type + "%" };
				SqlUtil2.update(UPDATE_MAXNUM_SQL, updateParams);
				numMap.put(type, nextNum);
			} else {
				int ss = numMap.get(type);
				if (ss > 1) {
					ss--;
				}
				String matrielNo = type + "-" + String.format("%05d", countMap.get(type) + ss);
				Object[] insertParams = new Object[] { matrielNo, zt2_WBSNo };
				System.out.println("当前物料号：" + matrielNo);
				System.out.println("sql:" + UPDATE_MAXNUM_SQL2);
				SqlUtil2.free();
				SqlUtil2.update(UPDATE_MAXNUM_SQL2, insertParams);
			}
			SqlUtil2.free();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			SqlUtil2.freeAll();
		}
		count =count + ylt_num;
		TXTUtil.writeTXT(cc_log, "开始查找对象;共" +count+ "个BOM");
		System.out.println("开始查找对象;共" + count + "个BOM");

		long endTime2 = System.currentTimeMillis();
		TXTUtil.writeTXT(cc_log, "解析数据库读取信息耗时 : " + ((endTime2 - startTime1) / 1000) + "s");
		System.out.println("解析数据库读取信息耗时 : " + ((endTime2 - startTime1) / 1000) + "s");
		// 过滤不存在的合并；反查 map_revs
		List<String> keys = new ArrayList<>(map_revs.keySet());
		Map<String, String> fields = new HashMap<String, String>();
		error.clear();
		System.out.println("map_revs==>" + map_revs.size() + map_revs);

		TCComponentContextList coutList;

		Map<String, TCComponentItemRevision> map_Parts = new ConcurrentHashMap<>();
		for (int i = 0, len = keys.size(); i < len; i++) {
			fields.put("ID", keys.get(i));
			coutList = KUtil.query(session, "chint_query_item", fields);
			if (coutList.getListCount() > 0) {
				TCComponentItemRevision rev = (TCComponentItemRevision) coutList.get(0).getComponent();
				map_revs.put(keys.get(i), rev);
				map_Parts.put(keys.get(i), rev);
			} else {
				error.add(keys.get(i));
				continue;
			}
		}

		System.out.println("检查对象结束");
		long endTime3 = System.currentTimeMillis();
		TXTUtil.writeTXT(cc_log, "检查对象 chint_query_item  耗时  : " + ((endTime3 - endTime2) / 1000) + "s");
		System.out.println("检查对象 chint_query_item  耗时  : " + ((endTime3 - endTime2) / 1000) + "s");
		// Any code without a TC item aborts the run before anything is created, listing all
		// missing codes.
		if (error.size() > 0) {
			errBuff.append("BOM物料").append(error.toString()).append("未同步到TC中");
			throw new Exception(errBuff.toString());
		}

		System.out.println("list size:" + lists.size());

		long startTime = System.currentTimeMillis();

		int num = 1;
		long createStart = System.currentTimeMillis();
		
		int cpuNum = Runtime.getRuntime().availableProcessors()*2;
		cpuNum = cpuNum > 10 ? 10 : cpuNum;

			cpuNum = 1;
		System.out.println("启动线程数:" + cpuNum);
		// When the 5000-slot queue is full, CallerRunsPolicy runs the task on the submitting
		// thread instead of rejecting it.
		ThreadPoolExecutor pool = new ThreadPoolExecutor(cpuNum, cpuNum, 10, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(5000), new ThreadPoolExecutor.CallerRunsPolicy());
		try {

			// 提前启动一条核心线程
			pool.prestartCoreThread();

			// 创建对象;分两步,先批量创建Item;再进入线程搭建BOM关系;
			CountDownLatch sign = new CountDownLatch(count);
			List<CreateIn> cIList = new ArrayList<CreateIn>();
			Map<String, CcemEb> idParentMap = new HashMap<String, CcemEb>();
			StringBuilder builder = new StringBuilder();

			Map<String, List<TCComponent>> map_item_factory = new HashMap<String, List<TCComponent>>();
			TCComponentItemType typeComponent = null;

			long startTimeCi = System.currentTimeMillis();

			System.out.println("开始批量创建:" + numMap.toString());
			List<CcemEb> list_parents;
			List<TCComponent> factoryNo;
			int listCount = lists.size();
			CcemEb parent2 = null;
			// sign.await below returns only when the latch reaches zero, so every parent counted
			// in count must be counted down either here, when it has no children, or by the task
			// that receives the latch.
			for (int i = 0; i < listCount; i++) {
				list_parents = lists.get(i).getList_CcemEbs();
				factoryNo = lists.get(i).getFactoryNo_items();

				builder.setLength(0);
				builder.append("出厂编号->").append(factoryNo);

				for (int j = 0, parentCount = list_parents.size(); j < parentCount; j++) {
					my.setShowLabel("正在创建第 " + num + "/" + count + " 个对象");
					parent2 = list_parents.get(j);
					builder.setLength(0);
					builder.append(j).append("--子项-->").append(parent2);
					// 有子项时创建对象
					if (parent2.getChilds().size() > 0) {
						TCComponentItemRevision rev = map_revs.get(parent2.getEbGoodsCode());
						TCComponentItem item = rev.getItem();
						if (typeComponent == null) {
							typeComponent = item.getTypeComponent();
						}

						// 物料号：类型-五位流水号
						String zt2_MaterialNo = parent2.getZt2_MaterialNo();
						System.out.println("zt2_MaterialNo:" + zt2_MaterialNo);
						// zt2_MaterialNo still holds the goods code here, so numMap is keyed by
						// code; with numMap at 13 this parent gets "1200345-00013" and the counter
						// moves to 14.
						Integer integer = numMap.get(zt2_MaterialNo);
						if (integer == null) {
							integer = 1;
						}
						numMap.put(zt2_MaterialNo, integer + 1);
						zt2_MaterialNo += "-" + String.format("%05d", integer);
						parent2.setZt2_MaterialNo(zt2_MaterialNo);

						// 新生成对象id
						String newID = typeComponent.getNewID();
						System.out.println("子件newID=" + newID);
						Map<String, String> revPropMap = new HashMap<String, String>();

						String stringProperty = item.getStringProperty("object_name") + " " + parent2.getEbTeRe();
						revPropMap.put("object_name", stringProperty);
						revPropMap.put("zt2_ClassificationCode", rev.getStringProperty("zt2_ClassificationCode"));
						// Item and revision properties travel in one compound input under
						// "revision", so one createObjects call makes both.
						com.teamcenter.services.rac.core._2008_06.DataManagement.CreateInput revInput = new com.teamcenter.services.rac.core._2008_06.DataManagement.CreateInput();
						HashMap<String, CreateInput[]> revInfoMap = new HashMap<String, CreateInput[]>();
						revInfoMap.put("revision", new CreateInput[] { revInput });
						revInput.boName = rev.getType();
						revInput.stringProps = revPropMap;
						DataManagement.CreateInput itemInput = new DataManagement.CreateInput();
						itemInput.boName = item.getType();
						Map<String, String> itemPropMap = new HashMap<String, String>();
						itemPropMap.put("item_id", newID);
						itemPropMap.put("zt2_unit", item.getStringProperty("zt2_unit"));
						itemPropMap.put("object_name", stringProperty);
						itemInput.compoundCreateInput = revInfoMap;
						itemInput.stringProps = itemPropMap;

						DataManagement.CreateIn cI = new DataManagement.CreateIn();
						cI.clientId = "CreateItem";
						cI.data = itemInput;

						cIList.add(cI);
						// Both maps are keyed by the new id, because outputs are matched back by
						// item_id after the batch call.
						map_item_factory.put(newID, factoryNo);
						idParentMap.put(newID, parent2);
					} else {
						sign.countDown();
					}
					num++;
				}
				
				// The extra parent built from lines without EbTeRe goes through the same numbering
				// and create-input path.
				if((parent2=lists.get(i).getGyl_ccemEb())!=null) {
					builder.setLength(0);
					builder.append("--柜原理-->").append(parent2);
					my.setShowLabel("正在创建第 " + num + "/" + count + " 个(柜原理)BOM");
					if (parent2.getChilds().size() > 0) {

						// 物料号：类型-五位流水号
						String zt2_MaterialNo = parent2.getZt2_MaterialNo();
						Integer integer = numMap.get(zt2_MaterialNo);
						if (integer == null) {
							integer = 1;
						}
						numMap.put(zt2_MaterialNo, integer + 1);
						zt2_MaterialNo += "-" + String.format("%05d", integer);
						parent2.setZt2_MaterialNo(zt2_MaterialNo);
						TCComponentItemRevision rev = map_revs.get(parent2.getEbGoodsCode());
						TCComponentItem item = rev.getItem();
						if (typeComponent == null) {
							typeComponent = item.getTypeComponent();
						}
						String newID = item.getTypeComponent().getNewID();
						System.out.println("母件newID=" + newID);
						DataManagement.CreateInput itemInput = new DataManagement.CreateInput();
						itemInput.boName = item.getType();
						Map<String, String> itemPropMap = new HashMap<String, String>();
						itemPropMap.put("item_id", newID);
						
						String stringProperty = item.getStringProperty("object_name") + " " + parent2.getEbTeRe();
						
						itemPropMap.put("zt2_unit", item.getStringProperty("zt2_unit"));
						itemPropMap.put("object_name", stringProperty);
						itemInput.stringProps = itemPropMap;

						com.teamcenter.services.rac.core._2008_06.DataManagement.CreateInput revInput = new com.teamcenter.services.rac.core._2008_06.DataManagement.CreateInput();
						revInput.boName = rev.getType();
						Map<String, String> revPropMap = new HashMap<String, String>();
						revPropMap.put("zt2_ClassificationCode", rev.getStringProperty("zt2_ClassificationCode"));
						revPropMap.put("object_name", stringProperty);
						revInput.stringProps = revPropMap;
						HashMap<String, CreateInput[]> revInfoMap = new HashMap<String, CreateInput[]>();
						revInfoMap.put("revision", new CreateInput[] { revInput });
						
						itemInput.compoundCreateInput = revInfoMap;

						DataManagement.CreateIn cI = new DataManagement.CreateIn();
						cI.clientId = "CreateItem";
						cI.data = itemInput;
						cIList.add(cI);
						idParentMap.put(newID, parent2);
						map_item_factory.put(newID, factoryNo);

					} else {
						sign.countDown();
					}

					num++;
				}
				
			}

			// 批量创建
			DataManagementService service = DataManagementService.getService(session);
			// All items are created in a single call; its service data goes to
			// KUtil.throwServiceDataError before any output is used.
			CreateResponse resp = service.createObjects(cIList.toArray(new CreateIn[cIList.size()]));

			KUtil.throwServiceDataError(resp.serviceData);
			CreateOut[] cOs = resp.output;

			long endTimeCi = System.currentTimeMillis();

			TXTUtil.writeTXT(cc_log, "批量创建对象耗时:: " + ((endTimeCi - startTimeCi) / 1000) + "s");
			System.out
					.println("批量创建对象耗时: " + ((endTimeCi - startTimeCi) / 1000) + "s,创建成功的对象：" + cOs.length);

			if (SqlUtil2.getTCConnection() == null) {
				MessageBox.post("无法连接TC数据库", "", 2);
				return;
			}

			long startTimeRel3 = System.currentTimeMillis();
			List<Relationship> relations = new ArrayList<Relationship>();
			List<CreateOrUpdateRelativeStructureInfo> srtuctInfos = new ArrayList<>();

			// An output can contain several objects; only items are matched back to their parent
			// and factory list and given to a worker.
			for (int i = 0; i < cOs.length; i++) {
				for (TCComponent s : cOs[i].objects) {
					if (s instanceof TCComponentItem) {
						my.setShowLabel("正在创建第 " + i + "/" + cOs.length + " 个BOM");
						// 创建bomLine关系
						String itemId = s.getStringProperty("item_id");
						System.out.println(itemId + "itemId==>");
						parent2 = idParentMap.get(itemId);
						parent2.setItem((TCComponentItem) s);

						// 获取对应的出厂编号
						factoryNo = map_item_factory.get(itemId);
						// Workers share numMap, errorMeg and the relations and structure-info
						// lists; those lists are only read after sign.await.
						DYCreateBOMTaskAdd task2 = new DYCreateBOMTaskAdd(sign, map_Parts, parent2, zt2_WBSNo, factoryNo,
								folder, session, errorMeg, numMap,relations,srtuctInfos);

						pool.submit(task2);
					}
				}

			}

			sign.await();
			long startTimeRel2 = System.currentTimeMillis();
			TXTUtil.writeTXT(cc_log, "搭建数据耗时:: " + ((startTimeRel2 - startTimeRel3) / 1000) + "s");
			// 创建 folder关系
			com.teamcenter.services.rac.core._2006_03.DataManagement dmService = DataManagementService.getService(session);
			com.teamcenter.services.rac.core._2006_03.DataManagement.CreateRelationsResponse resp2 = dmService.createRelations(relations.toArray(new Relationship[0]));

			KUtil.throwServiceDataError(resp2.serviceData);

			long startTimeRel = System.currentTimeMillis();
			TXTUtil.writeTXT(cc_log, "批量关系文件夹耗时:: " + ((startTimeRel - startTimeRel2) / 1000) + "s");

			StructureManagementService service2 = StructureManagementService.getService(this.session);

			CreateOrUpdateRelativeStructurePref sPref = new CreateOrUpdateRelativeStructurePref();

			System.out.println("srtuctInfos==>" + srtuctInfos.size());
			// All structures are created in one call with the "view" BOM view type.
			CreateOrUpdateRelativeStructureResponse respStr = service2.createOrUpdateRelativeStructure(
					srtuctInfos.toArray(new CreateOrUpdateRelativeStructureInfo[0]), "view", true, sPref);

			KUtil.throwServiceDataError(respStr.serviceData);

			long endTimeRel = System.currentTimeMillis();
			TXTUtil.writeTXT(cc_log, "批量搭建BOM耗时:: " + ((endTimeRel - startTimeRel) / 1000) + "s");
			// The counters are cleared only at the end of a successful run, so a rerun on this
			// instance starts from the database again.
			numMap.clear();
			countMap.clear();
			builder.setLength(0);
			builder.append("---提取结束---");
			TXTUtil.writeTXT(cc_log, builder.toString());
			pool.shutdown();
		} catch (Exception e) {
			e.printStackTrace();
			// On failure running workers are interrupted and the exception is rethrown to
			// executeOperation.
			pool.shutdownNow();
			throw e;
		} finally {
			SqlUtil2.freeAll();
		}

		long createEnd = System.currentTimeMillis();
		System.out.println("创建耗时 : " + ((double) (createEnd - createStart) / 1000.0D) + "s");
		long endTime = System.currentTimeMillis();
		System.out.println("耗时 : " + ((double) (endTime - startTime) / 1000.0D) + "s");
		System.out.println("创建结束");

	}

	/**
	 * 获取出厂编号归类字典
	 */
	public static Map<String, List<String>> getFnCnCodes(List<String> factorys_list) throws Exception {
		// Builds one placeholder per factory code for the IN clause and groups the returned FnCode
		// values by FnCnCode.
		Map<String, List<String>> maps = new HashMap<>();
		StringBuffer sql = new StringBuffer();
		sql.append(SQL_QUERY_CcemFn).append("and  t.FnCode in (");
		int len = factorys_list.size();
		for (int i = 0; i < len; i++) {
			if (i < len - 1) {
				sql.append("? ,");
			} else {
				sql.append("? )");
			}

		}
		ResultSet rs = SqlUtil.read(sql.toString(), factorys_list.toArray(new Object[0]));
		String fnCode = "";
		String fnCnCode = "";
		List<String> list = null;
		while (rs.next()) {
			fnCode = rs.getString(1);
			fnCnCode = rs.getString(2);
			if (maps.containsKey(fnCnCode)) {
				maps.get(fnCnCode).add(fnCode);

			} else {
				list = new ArrayList<String>();
				list.add(fnCode);
				maps.put(fnCnCode, list);
			}
		}
		SqlUtil.free();
		System.out.println("maps:" + maps);
		return maps;
	}

	/**
	 * 按出厂编号查询规范书信息,只保留包含时间表任务ID的记录
	 */
	public static List<CcemFactoryBean> getFnCnCodes(Map<String, List<TCComponent>> factoryNos, String taskid)
			throws Exception {
		// Only rows whose FnSoaCode contains taskid and whose FnCnCode is not empty count; rows
		// sharing an FnCode add spec codes to one bean, which carries the components stored under
		// that range string.
		List<CcemFactoryBean> beans = new ArrayList<CcemFactoryBean>(8);
		Map<String, CcemFactoryBean> map_beans = new HashMap<String, CcemFactoryBean>(8);
		StringBuffer sql = new StringBuffer();
		List<String> factorys_list = new ArrayList<String>(factoryNos.keySet());
		sql.append(SQL_QUERY_CcemFn).append("and  t.FnCode in (");
		int len = factorys_list.size();
		for (int i = 0; i < len; i++) {
			if (i < len - 1) {
				sql.append("? ,");
			} else {
				sql.append("? )");
			}

		}
		ResultSet rs = SqlUtil.read(sql.toString(), factorys_list.toArray(new Object[0]));
		String fnCode = "";
		String fnCnCode = "";
		String fnSoaCode = "";
		CcemFactoryBean bean = null;
		while (rs.next()) {
			// FnSoaCode可能包含多个,需要判断当前的时间表任务id是否在这个FnSoaCode中
			fnCode = rs.getString(1);
			fnCnCode = rs.getString(2);
			fnSoaCode = rs.getString(3);
			// 存在对应时间表任务ID
			if (fnSoaCode.contains(taskid) && !KUtil.isEmpty(fnCnCode)) {
				if (map_beans.containsKey(fnCode)) {
					bean = map_beans.get(fnCode);
					bean.addFnCnCodes(fnCnCode, fnSoaCode);
				} else {
					bean = new CcemFactoryBean(factoryNos.get(fnCode), fnCode);
					bean.addFnCnCodes(fnCnCode, fnSoaCode);
					map_beans.put(fnCode, bean);
					beans.add(bean);
				}
			}

		}
		SqlUtil.free();
		System.out.println("beans号："+beans.toString());
		return beans;
	}
	
	/**
	 * countMap counts parents per goods code over the run; numMap holds the next sequence number
	 * per code. Both are filled by getTypeNumber and consumed by getBOM5.
	 */
	private Map<String, Integer> countMap = new HashMap<String, Integer>();
	private Map<String, Integer> numMap = new HashMap<String, Integer>();

	/**
	 * The first call for a code reads the highest material number under this WBS from the part
	 * revision table, e.g. "1200345-00012" sets numMap to 13 and returns 12; no row or no hyphen
	 * seeds 1. Later calls return the stored value and add one to countMap.
	 */
	public int getTypeNumber(TCSession session, String type) throws Exception {
		System.out.println("WBS号：" + zt2_WBSNo);
		System.out.println("materialno：" + type + "-*");
		if (numMap.containsKey(type)) {
			Integer integer = numMap.get(type);
			countMap.put(type, countMap.get(type) + 1);
			return integer;
		}

		ResultSet read = SqlUtil2.read(sqlSearch, new Object[] { zt2_WBSNo, type +"-%" });
		if (read.next()) {
			String zt2_MaterialNo = read.getString(1);
			int index = zt2_MaterialNo.indexOf("-");
			if (index != -1) {
				int value = POIUtil.getIntValue(zt2_MaterialNo.substring(index + 1));
				System.out.println(type + "--最大值:" + value);
				numMap.put(type, value + 1);
				countMap.put(type, 1);
				SqlUtil2.free(read);
				return value == 0 ? 1 : value;
			}
		}
		numMap.put(type, 1);
		countMap.put(type, 1);
		return 1;
	}
	
	/**
	 * 创建BOM
	 * @param json
	 * @param txtPath
	 * @throws Exception
	 */
	public static void createBOM(String json,String txtPath) throws Exception {
		// Writes the JSON to the text log, sends it to the ERP web service's createBom2 and logs
		// the reply.
		TXTUtil.writeTXT(txtPath, "json:"+json);
		ErpWebService service = new ErpWebServiceLocator();
		ErpWebServiceSoap stub = service.getErpWebServiceSoap();
		String mess = stub.createBom2(json);
		
		//返回结果
		TXTUtil.writeTXT(txtPath, "返回结果:"+mess);
	}
	
	/**
	 * 创建BOM
	 * @param json
	 * @throws Exception
	 */
	public static void createBOM(String json) throws Exception {
		// Same ERP call without a log file; request and reply go to standard output.
		ErpWebService service = new ErpWebServiceLocator();
		ErpWebServiceSoap stub = service.getErpWebServiceSoap();
		String mess = stub.createBom2(json);
		System.out.println("createBOM："+json);
		System.out.println("createBOM："+mess);
	}
}
