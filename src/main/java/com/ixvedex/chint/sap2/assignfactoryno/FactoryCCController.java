/*
 * Assigns factory numbers to the finished products of a Teamcenter project and records them.
 * readProject walks the project's product folder, wraps each Part's latest revision in a
 * FactoryNoBean, and counts per prefix how many numbers are still needed. getFlowNo loads each
 * prefix's monthly flow counter from the CHINT_M008_FactoryNo table, and autoAssignFactoryNo fills
 * the dialog table from those counters. assign checks the table, creates missing factory-number
 * items in the project's number folder and rewrites each revision's ZT2_FactoryNumber relation;
 * updateFlowNo writes advanced counters back, and sendFactoryNo pushes numbers to a remote web
 * service. isProject and getSpecialNos must run before readProject, because it needs the folders
 * and rule maps they set.
 */
package com.ixvedex.chint.sap2.assignfactoryno;

import com.ixvedex.chint.sap2.bean.FactoryNoBean;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.POIUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_REQ;
import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_REQBASEINFO;
import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_REQITEMSITEM;
import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_RSP;
import plm.xi.com.chintelectric.DT_FACTORY_NUMBER_RSPZTABLE_RETURN;
import plm.xi.com.chintelectric.SI_FACTORY_NUMBER_PLM_OUT_SYN;
import plm.xi.com.chintelectric.SI_FACTORY_NUMBER_PLM_OUT_SYNService;
import plm.xi.com.chintelectric.SI_FACTORY_NUMBER_PLM_OUT_SYNServiceLocator;

public class FactoryCCController
{
	private AbstractAIFApplication app;
	private TCSession session;
	/**
	 * Set only by isProject, and only when the selected target is a ZT2_ProjectItem.
	 */
	private TCComponent project;
	protected TCComponentFolder productFolder;
	protected TCComponentFolder factoryNoFolder;
	private FactoryCCDialog dialog;
	protected List<FactoryGKBean> products = new ArrayList<FactoryGKBean>();
	protected boolean isHaveFactoryNo = false;
	/**
	 * Maps a prefix to its next flow number: readProject seeds it with 1, getFlowNo overwrites it
	 * with the stored counter, and autoAssignFactoryNo increments it for each number handed out.
	 */
	protected Map<String, Integer> type_flowNo = new HashMap<String, Integer>();
	// 存放产成品形成的出厂编号关系
	private Map<String, TCComponentItemRevision> factoryNo_Products = new HashMap<String, TCComponentItemRevision>();
	/**
	 * Ids entered in the table for which no item exists yet; assign clears it and refills it on
	 * each call.
	 */
	private List<String> item_ids = new ArrayList<String>();
	/**
	 * All three statements address one counter row, keyed by prefix type and by the four-character
	 * year-month time code.
	 */
	private String SQL_QUERY_FLOW = "select flow from \"CHINT_M008_FactoryNo\" " + "where 1=1 and type=? and time =?";
	private String SQL_INSERT_FLOW = "insert into \"CHINT_M008_FactoryNo\"(flow,type,time) values(?,?,?)";
	// 更新流水码
	private String SQL_UPDATE_FLOW = "update \"CHINT_M008_FactoryNo\" set flow =? where type =? and time = ?";
	private List<FactoryNoBean> beans = new ArrayList<FactoryNoBean>();
	/**
	 * Lets assign get back from a revision, as stored in factoryNo_Products, to the bean that
	 * collects its factory-number items.
	 */
	private Map<TCComponentItemRevision, FactoryNoBean> rev_beans = new HashMap<TCComponentItemRevision, FactoryNoBean>();
	private String wbs;
	/**
	 * Both stay null until getSpecialNos runs. readProject uses the keys of map_types as name
	 * patterns and its values as prefixes, and map_num as a per-prefix count of numbers to plan.
	 */
	protected Map<String, String> map_types = null;
	protected Map<String, Integer> map_num = null;

	public FactoryCCController(AbstractAIFApplication app, FactoryCCDialog dialog)
	{
		this.app = app;
		this.dialog = dialog;
		this.session = ((TCSession) app.getSession());
	}

	/**
	 * New maps are created on each call, so counts added by an earlier readProject are discarded
	 * before FactoryController fills them again.
	 */
	public void getSpecialNos()
	{
		this.map_types = new HashMap(16);
		this.map_num = new HashMap(16);
		FactoryController.getFactoryType(this.session, this.map_types, this.map_num);
	}

	/**
	 * Returns false for no target or a target of another type; on success it caches the project,
	 * its WBS number and its two folders for the later steps.
	 */
	public boolean isProject() throws Exception
	{
		InterfaceAIFComponent target = this.app.getTargetComponent();
		if (target == null)
			return false;
		if (target.getType().equals("ZT2_ProjectItem"))
		{
			this.project = ((TCComponent) target);
			// WBS号
			this.wbs = this.project.getProperty("zt2_WBSNo");
			this.productFolder = KUtil.getCCPFolderFromProject(this.project);
			this.factoryNoFolder = KUtil.getCCBHFolderFromProject(this.project);
			return true;
		} else
		{
			return false;
		}
	}

	/**
	 * The result is inverted: true means no connection could be opened from the database_tc
	 * preference values, false means it could.
	 */
	public boolean checkSQLConn()
	{
		String[] dbSettings = this.session.getPreferenceService().getStringValues("database_tc");
		if (SqlUtil.getTCDataConnection(dbSettings) == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Builds one bean per Part in the product folder. It then sorts the beans and numbers their
	 * slots, and adds to map_num how many new numbers each prefix still needs.
	 */
	public void readProject() throws Exception
	{
		AIFComponentContext[] children = this.productFolder.getChildren();
		String objectName = "";// 名称
		String materialNo = "";// 物料编码
		String site = "";// 单位
		String tankNo = "";// 箱体
		String quantity = "";// 数量
		// indexs holds one slot per unit of quantity. The time code below is the year modulo 100
		// (Date.getYear counts from 1900) followed by the zero-based month plus one, padded to two
		// digits.
		int[] indexs = null;
		// 前缀
		String prefix = "";
		// 时间
		String time = (new StringBuilder()).append(new Date().getYear() % 100)
				.append(String.format("%02d", new Object[]
				{ Integer.valueOf( + 1 + new Date().getMonth()) })).append("").toString();
		TCComponentItemRevision rev = null;
		// Copied to a list because KUtil.inArray2 matches the product name against these rule
		// keys.
		List<String> types = new ArrayList<String>(this.map_types.keySet());
		for (AIFComponentContext child : children)
		{
			// Only Part children are read; other objects in the folder are skipped.
			if (!child.getComponent().getType().equals("Part"))
				continue;
			rev = ((TCComponentItem) child.getComponent())
					.getLatestItemRevision();
			// 获取名称
			objectName = rev.getProperty("object_name");
			// 获取物料编码
			materialNo = rev.getProperty("zt2_MaterialNo");
			// 获取单位
			site = rev.getStringProperty("zt2_Site");
			// 获取箱体
			tankNo = rev.getStringProperty("zt2_TankNo");
			// 获取数量
			quantity = rev.getStringProperty("zt2_Quantity");
			String type;
			// 产成品数量
			if (KUtil.isEmpty(quantity))
			{
				// 数量默认为1
				quantity = "1";
				// A missing quantity is stored as "1" and gets a single slot.
				indexs = new int[]
				{ 1 };
			} else
			{
				// A quantity that parses to 0 still gets one slot, so each product needs at least
				// one number.
				int size = POIUtil.getIntValue(quantity);
				if (POIUtil.getIntValue(quantity) == 0)
					size = 1;
				indexs = new int[size];
			}
			// 产成品产生的出厂编号关系,且它在项目子阶上
			TCComponent[] factorys = rev.getRelatedComponents("ZT2_FactoryNumber");
			String factoryID = "";
			List<TCComponent> factoryNos = new ArrayList<TCComponent>();
			List<String> factoryIDs = new ArrayList<String>();
			// 已存在出厂编号
			if (factorys != null && factorys.length > 0)
			{
				// Existing numbers go into the bean lists and into factoryNo_Products, so assign
				// later accepts them as valid table entries.
				for (int i = 0; i < factorys.length; ++i)
				{
					factoryID = factorys[i].getProperty("item_id");
					factoryNos.add(factorys[i]);
					factoryIDs.add(factoryID);
					this.factoryNo_Products.put(factoryID, rev);
				}
				// Once set here, this flag makes assign link to existing items rather than create
				// them from factoryNo_Products.
				this.isHaveFactoryNo = true;
			}
			// 数量不相等的需要累加相应前缀的编号规划
			if (factoryNos.size() != indexs.length)
			{
				// 获取对应前缀
				type = KUtil.inArray2(objectName, types);
				// No matching rule aborts the whole read with an exception naming the product,
				// before its bean is added.
				if (KUtil.isEmpty(type))
					throw new Exception((new StringBuilder()).append("产成品").append(rev)
							.append("未能匹配出厂编号分配规则").toString());
				// The planned count for the prefix grows by quantity minus existing numbers. For
				// example, quantity 3 with 1 existing number adds 2 to map_num, and the prefix
				// also enters type_flowNo with a start of 1.
				prefix = this.map_types.get(type);
				// 箱体的为DX,前缀即为单位
				if (prefix.equals("DX"))
				{
					// Marks on the dialog that at least one product uses the DX prefix.
					this.dialog.isHave = true;
				}
				// 流水码从0001开始
				this.type_flowNo.put(prefix, 1);
				// 累加需要规划的编号数量
				int num = this.map_num.get(prefix).intValue() + indexs.length - factoryNos.size();
				System.out.println((new StringBuilder()).append("前缀:").append(prefix).append(";num=").append(num).toString());
				this.map_num.put(prefix, new Integer(num));
			}
			FactoryNoBean bean = new FactoryNoBean(rev, factoryNos, factoryIDs,
					materialNo, objectName, site, tankNo, quantity, indexs);
			// 将前缀赋给对象
			bean.setPrefix(prefix);
			// 将时间赋给对象
			bean.setTime(time);
			this.beans.add(bean);
			this.rev_beans.put(rev, bean);
			
		}
		// Sorting by material number fixes the order in which slots are numbered below.
		if (this.beans.size() > 0)
		{
			Collections.sort(this.beans, new Comparator<FactoryNoBean>()
			{
				public int compare(FactoryNoBean bean1, FactoryNoBean bean2)
				{
					return bean1.getZt2_MaterialNo().compareTo(bean2.getZt2_MaterialNo());
				}
			});
		}
		// 按照新的排序重设为连续的序号
		int index = 1;
		// Slots are renumbered continuously across the sorted beans; beans with quantities 2 and 3
		// get slots 1, 2 and 3, 4, 5.
		for (FactoryNoBean fb : this.beans)
		{
		  int[] beanIndexs = fb.getIndexs();
		  
		  for (int k = 0; k < beanIndexs.length; k++)
			{
			  beanIndexs[k] = index;//重设
			  index++;//下移
			}		  
		}		
	}

	/**
	 * Replaces each seeded start value in type_flowNo with this month's stored counter. A prefix
	 * without a row gets a new row holding "0001" and a counter of 1.
	 */
	public void getFlowNo() throws Exception
	{
		// DX has no counter of its own: it is split into DX1 and DX3 before reading, so both of
		// those counters are loaded.
		if (this.type_flowNo.containsKey("DX"))
		{
			this.type_flowNo.put("DX1", 1);
			this.type_flowNo.put("DX3", 1);
			this.type_flowNo.remove("DX");
		}
		// 时间
		String time = (new StringBuilder()).append(new Date().getYear() % 100)
				.append(String.format("%02d", new Object[]
				{ Integer.valueOf( + 1 + new Date().getMonth()) })).append("").toString();
		System.out.println((new StringBuilder()).append("type_flowNo:").append(this.type_flowNo).toString());
		Iterator<String> iterator;
		// Only values of existing keys are replaced during the loop, so the key-set iterator stays
		// valid.
		for (iterator = this.type_flowNo.keySet().iterator(); iterator.hasNext();)
		{
			String type = iterator.next();
			Object[] params =
			{ type, time };
			ResultSet rs = SqlUtil.read(params, this.SQL_QUERY_FLOW);
			// 读取已有流水码
			if (rs.next())
			{
				// The stored flow text is parsed as an int, so "0012" gives 12.
				int flow = Integer.parseInt(rs.getString(1));
				this.type_flowNo.put(type, new Integer(flow));
				SqlUtil.free();
				continue;
			}
			// The result set is freed before the insert so each SqlUtil call works on its own
			// statement.
			SqlUtil.free();
			this.type_flowNo.put(type, 1);
			Object[] insertParams =
			{ "0001", type, time };
			SqlUtil.write(insertParams, this.SQL_INSERT_FLOW);
			SqlUtil.free();
		}
		System.out.println((new StringBuilder()).append("type_flowNo:").append(this.type_flowNo).toString());
	}

	/**
	 * Fills each row that has no flow number. The number comes from the counter for the row's
	 * prefix, and that counter is then advanced.
	 */
	public void autoAssignFactoryNo(StringBuffer errMess, String result) throws TCException
	{
		int rowMax = this.dialog.t_bom.getRowCount();
		String factoryID = "";
		String flowNo = "";
		for (int row = 0; row < rowMax; ++row)
		{
			FactoryNoBean bean = (FactoryNoBean) this.dialog.tm_bom.getValueAt(row, 3);
			// 获取出厂编号
			flowNo = (String) this.dialog.t_bom.getValueAt(row, 6);
			// Rows that already show a flow number keep it and do not consume a counter value.
			if (!KUtil.isEmpty(flowNo))
			{
				System.out.println("已存在出厂编号");
				continue;
			}
			String prefix = (String) this.dialog.t_bom.getValueAt(row, 5);
			// result takes the place of DX both in the shown prefix and in the counter key, so
			// result must be a key that getFlowNo loaded; otherwise get returns null and unboxing
			// fails.
			prefix = prefix.replaceAll("DX", result);
			TCComponentItemRevision rev = bean.getRev();
			String type = bean.getPrefix();
			if (type.equals("DX"))
			{
				type = result;
			}
			int flowno = 1;
			flowno = this.type_flowNo.get(type).intValue();
			this.type_flowNo.put(type, new Integer(flowno + 1));
			// A counter of 7 with prefix P yields "P0007"; the counter then holds 8 for the next
			// row.
			factoryID = (new StringBuilder()).append(prefix).append(String.format("%04d", new Object[]
			{ Integer.valueOf(flowno) })).toString();
			bean.getFactoryIDs().add(factoryID);
			String item_id = factoryID;
			this.dialog.tm_bom.setValueAt(prefix, row, 5);
			this.dialog.tm_bom.setValueAt(String.format("%04d", new Object[]
			{ Integer.valueOf(flowno) }), row, 6);
			// Registering the new id here is what lets assign accept the row as a valid number.
			this.factoryNo_Products.put(item_id, rev);
		}
	}

	/**
	 * Advances each stored counter by the count used. All counters are checked before any is
	 * written, so a refused update writes nothing.
	 */
	public void updateFlowNo(Map<String, String> types, Map<String, Integer> nums, Map<String, Integer> typeFlows)
			throws Exception
	{
		// 时间
		String time = (new StringBuilder()).append(new Date().getYear() % 100)
				.append(String.format("%02d", new Object[]
				{ Integer.valueOf( + 1 + new Date().getMonth()) })).append("").toString();
		Object[] params = new Object[3];
		Object[] queryParams = new Object[2];
		int flow = 0;
		Map<String, String> mapUpdate = new HashMap<String, String>();
		System.out.println((new StringBuilder()).append("types:").append(types).toString());
		System.out.println((new StringBuilder()).append("nums:").append(nums).toString());
		Iterator<Map.Entry<String, Integer>> numIterator;
		for (numIterator = nums.entrySet().iterator(); numIterator.hasNext();)
		{
			Map.Entry<String, Integer> numEntry = numIterator.next();
			String type = numEntry.getKey();
			// Types without a loaded counter or with nothing to add are left alone.
			if (!typeFlows.containsKey(type))
				continue;
			int current = typeFlows.get(type).intValue();
			int num = nums.get(type).intValue();
			if (num == 0)
				continue;
			// With current 5 and 3 numbers used, the row is set to "0008".
			num += current;
			queryParams[0] = type;
			queryParams[1] = time;
			ResultSet rs = SqlUtil.read(queryParams, this.SQL_QUERY_FLOW);
			if (rs.next())
			{
				flow = Integer.parseInt(rs.getString(1));
				// If the stored flow has moved past the current value, another user has taken
				// numbers since getFlowNo read them, so the whole update is refused rather than
				// reusing numbers.
				if (flow > current)
					throw new Exception("分配流水码异常,请重新分配");
				mapUpdate.put(type, String.format("%04d", new Object[]
				{ Integer.valueOf(num) }));
			}
			// Freed whether or not a row was found, so a missing row is skipped without an update.
			SqlUtil.free();
		}
		Iterator<Map.Entry<String, String>> updateIterator;
		// Runs only after every type passed the check in the first loop.
		for (updateIterator = mapUpdate.entrySet().iterator(); updateIterator.hasNext();)
		{
			Map.Entry<String, String> updateEntry = updateIterator.next();
			String type = updateEntry.getKey();
			params[0] = updateEntry.getValue();
			params[1] = type;
			params[2] = time;
			SqlUtil.update(this.SQL_UPDATE_FLOW, params);
			SqlUtil.free();
		}
	}

	/**
	 * Checks every table row and creates the factory-number items still missing. It then replaces
	 * each product revision's ZT2_FactoryNumber relation with the numbers now assigned to it.
	 */
	public void assign() throws Exception
	{
		// Stopping the edit first commits any cell still being typed into the table model before
		// it is read.
		KUtil.stopTableEditing(this.dialog.t_bom);
		this.item_ids.clear();
		StringBuffer errMess = new StringBuffer();
		int rowMax = this.dialog.t_bom.getRowCount();
		List<String> checkList = new ArrayList<String>();
		StringBuffer sb = new StringBuffer();
		System.out.println((new StringBuilder()).append("factoryNo_Products:").append(this.factoryNo_Products).toString());
		TCComponentItemRevision ccpRev = null;
		String flowNo = "";
		for (int row = 0; row < rowMax; ++row)
		{
			// 获取出厂编号
			flowNo = (String) this.dialog.tm_bom.getValueAt(row, 6);
			String prefix = (String) this.dialog.tm_bom.getValueAt(row, 5);
			if (KUtil.isEmpty(flowNo))
			{
				errMess.append((new StringBuilder()).append("\n第").append(row + 1).append("行未分配出厂编号")
						.toString());
			} else
			{
				FactoryNoBean bean = (FactoryNoBean) this.dialog.tm_bom.getValueAt(row, 3);
				if (ccpRev == null)
					ccpRev = bean.getRev();
				String item_id = (new StringBuilder()).append(prefix).append(flowNo).toString();
				// The id is prefix plus flow number; an id that finds no item is queued for
				// creation after all rows pass.
				TCComponent[] found = this.session.search("零组件 ID", new String[]
				{ "零组件 ID" }, new String[]
				{ item_id });
				// 出厂编号不存在时待创建
				if (found == null || found.length == 0)
					this.item_ids.add(item_id);
				// An id seen on an earlier row is a duplicate; an id not in factoryNo_Products
				// lies outside the numbers read or auto-assigned, and both are reported.
				if (checkList.contains(item_id))
					errMess.append((new StringBuilder()).append("\n第").append(row + 1).append("行重复分配出厂编号")
							.toString());
				else if (this.factoryNo_Products.containsKey(item_id))
				{
					checkList.add(item_id);
					this.factoryNo_Products.put(item_id, bean.getRev());
				} else
				{
					errMess.append((new StringBuilder()).append("\n第").append(row + 1)
							.append("行未正确分配出厂编号，请填写指定范围内的出厂编号").toString());
				}
			}
		}
		// All errors are thrown together before any item is created, so a bad table changes
		// nothing in Teamcenter.
		if (sb.toString().length() > 0)
			throw new Exception(sb.toString());
		if (errMess.toString().length() > 0)
			throw new Exception(errMess.toString());
		// 创建出厂编号
		Iterator<String> iterator;
		// New items go into the factory-number folder of the project.
		for (iterator = this.item_ids.iterator(); iterator.hasNext();)
		{
			String item_id = iterator.next();
			TCComponentItem newItem = KUtil.newItem(this.session, "ZT2_FactoryNo", item_id, "出厂编号");
			this.factoryNoFolder.add("contents", newItem);
		}
		this.isHaveFactoryNo = true;
		// Each bean's list is emptied so it can be rebuilt from factoryNo_Products alone.
		for (TCComponentItemRevision rev : this.rev_beans.keySet())
		{
			this.rev_beans.get(rev).getFactoryNos().clear();
		}
		//构建出厂编号关系
		// 已经存在出厂编号
		if (this.isHaveFactoryNo)
		{
			// Each id is searched again and its first hit is added to the bean of the revision it
			// maps to, including items created just above.
			for (Map.Entry<String, TCComponentItemRevision> me : this.factoryNo_Products.entrySet())
			{
				String key = me.getKey();
				System.out.println(key);
				TCComponentItemRevision rev = me.getValue();
				TCComponent[] fnl = this.session.search("零组件 ID", new String[]
				{ "零组件 ID" }, new String[]
				{ key });
				this.rev_beans.get(rev).getFactoryNos().add(fnl[0]);
			}
		}  
		//不存在出厂编号 
		else
		{
			for (Map.Entry<String, TCComponentItemRevision> me : this.factoryNo_Products.entrySet())
			{
				String key = me.getKey();
				TCComponentItemRevision rev = me.getValue();
				TCComponentItem fno = KUtil.newItem(this.session, "ZT2_FactoryNo", key, "出厂编号");
				this.rev_beans.get(rev).getFactoryNos().add(fno);
				this.factoryNoFolder.add("contents", fno);
			}
		} // end else
		
		// The revision's current relations are cut and replaced by the rebuilt list, so removed
		// numbers are unlinked.
		for (Map.Entry<TCComponentItemRevision, FactoryNoBean> en : rev_beans.entrySet())
		{
			FactoryNoBean fb = en.getValue();
			TCComponentItemRevision rev = en.getKey();
			TCComponent[] lcTC = rev.getRelatedComponents("ZT2_FactoryNumber");
			rev.cutOperation("ZT2_FactoryNumber", lcTC);
			rev.add("ZT2_FactoryNumber", fb.getFactoryNos());
		}
		
		// Auto-assign is disabled once numbers are saved, and the folder contents are reordered.
		this.dialog.b_autoAssign.setEnabled(false);
		FactoryNoBean.sortFactory(this.factoryNoFolder);
	}

	/**
	 * Creates a single factory-number item, relates it to the bean's product revision, records it
	 * on the bean and files it in the number folder.
	 */
	public void assign(TCSession session, FactoryGKBean bean, String item_id)
			throws Exception
	{
		System.out.println((new StringBuilder()).append("item-id:").append(item_id).toString());
		System.out.println((new StringBuilder()).append(">> 准备创建出厂编号：").append(item_id).toString());
		// 创建出厂编号
		TCComponentItem item = KUtil.newItem(session, "ZT2_FactoryNo", item_id, "");
		bean.getRev_Product().add("ZT2_FactoryNumber", item);
		bean.setFactory(item);
		bean.setFactoryID(item_id);
		// 添加到出厂编号文件夹
		this.factoryNoFolder.add("contents", item);
	}

	/**
	 * Sends the given factory-number rows in one request and throws if the reply reports errors.
	 */
	public static void sendFactoryNo(DT_FACTORY_NUMBER_REQITEMSITEM[] items)
			throws Exception
	{
		// An empty array returns without contacting the service.
		if (items.length == 0)
		{
			System.out.println("没有可发送的出厂编号信息");
			return;
		}
		for (int i = 0; i < items.length; ++i)
		{
			System.out.println((new StringBuilder()).append("Factory:")
					.append(items[i]).toString());
		}
		// The generated service locator supplies the HTTP port stub that carries the request.
		SI_FACTORY_NUMBER_PLM_OUT_SYNService services = new SI_FACTORY_NUMBER_PLM_OUT_SYNServiceLocator();
		SI_FACTORY_NUMBER_PLM_OUT_SYN stub = services
				.getHTTP_Port();
		String reqTraceId = "123456";
		DT_FACTORY_NUMBER_REQBASEINFO baseInfo = new DT_FACTORY_NUMBER_REQBASEINFO(reqTraceId);
		DT_FACTORY_NUMBER_REQ req = new DT_FACTORY_NUMBER_REQ(baseInfo,
				items);
		DT_FACTORY_NUMBER_RSP resp = stub
				.SI_FACTORY_NUMBER_PLM_OUT_SYN(req);
		printResp(resp);
	}

	/**
	 * Logs every returned row and throws one exception joining the messages of rows whose type is
	 * E, ignoring case.
	 */
	private static void printResp(DT_FACTORY_NUMBER_RSP resp) throws Exception
	{
		if (resp == null)
		{
			System.out.println("DT_BOM_PLM_RSP为null");
			return;
		}
		System.out.println("打印返回信息...");
		System.out.println("----------------------------------------------");
		DT_FACTORY_NUMBER_RSPZTABLE_RETURN[] zTables = resp
				.getZTABLE_RETURN();
		if (zTables == null)
			return;
		System.out.println((new StringBuilder()).append("zlength:").append(zTables.length)
				.toString());
		StringBuilder errBuilder = new StringBuilder();
		if (zTables != null)
			for (int i = 0; i < zTables.length; ++i)
			{
				DT_FACTORY_NUMBER_RSPZTABLE_RETURN zTable = zTables[i];
				System.out.println(zTable.getSERNR() + "|"
						+ zTable.getTYPE() + "|"
						+ zTable.getMESSAGE());
				// Rows of any other type are only logged.
				if (!("E".equalsIgnoreCase(zTable.getTYPE())))
					continue;
				errBuilder.append("\n: " + zTable.getMESSAGE());
			}
		System.out.println("----------------------------------------------");
		System.out.println("打印结束");
		String errMsg = errBuilder.toString();
		// The exception reaches the caller of sendFactoryNo, so one error row fails the whole
		// send.
		if (errMsg.length() > 0)
			throw new Exception(errMsg);
	}
}
