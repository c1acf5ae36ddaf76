/*
 * Loads the latest revisions of the items in the selected project's finished-product folder into
 * the dialog table, then assigns factory numbers to them and reports the numbers to a SOAP web
 * service. beanList and the table model are read side by side by row index, so readData must fill
 * both before assign runs. assign first checks every row, then creates or reuses a number per row,
 * sorts the factory-number folder, and sends one request item per row. The reply is scanned for
 * error entries, and these are raised as one exception.
 */
package com.ixvedex.chint.sap2.assignfactoryno;

import com.ixvedex.chint.sap2.bean.FactoryNoBean;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.ProgressBar;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.util.ArrayList;
import java.util.HashMap;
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

public class FactoryNoDialogController {

	private AbstractAIFApplication app;

	private FactoryNoDialog dialog;

	/**
	 * One bean per table row, in row order; assign pairs row i of dialog.tm_bom with bean i, so
	 * the two must stay aligned.
	 */
	private List<FactoryNoBYBean> beanList = new ArrayList<FactoryNoBYBean>();
	private TCSession session;
	/**
	 * Passed unchanged to each bean's assign call when a new number is created.
	 */
	private String prefix;

	protected TCComponent projCon = null;
	/**
	 * Set by readData once the target passes the type check; assign reads the WBS and project
	 * numbers from it and uses empty strings while it is null.
	 */
	protected TCComponent projItem = null;

	private static String TYPE_PROJECTCON = "ZT2_ProjectCon";
	/**
	 * readData throws unless the selected target has exactly this type.
	 */
	private static String TYPE_PROJECTITEM = "ZT2_ProjectItem";

	public FactoryNoDialogController(AbstractAIFApplication app, FactoryNoDialog dialog, String prefix) {
		this.app = app;
		this.dialog = dialog;
		this.prefix = prefix;
		session = (TCSession) app.getSession();
	}

	/**
	 * Returns true as soon as any loaded revision's object_name equals the fixed name literal; an
	 * empty list gives false.
	 */
	public boolean checkXMFJ() throws TCException {
		for (FactoryNoBYBean fb : beanList) {
			if (fb.getCcpRev().getProperty("object_name").equals("项目附件")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 读取项目下产成品文件夹中的对象，加载到列表中
	 * 
	 * @param pb
	 * @throws Exception
	 */
	public boolean readData(ProgressBar pb) throws Exception {
		// Returns false when the target is not an item, the folder is missing or the folder is
		// empty; a wrong item type throws instead.
		InterfaceAIFComponent target = app.getTargetComponent();

		if (target != null && target instanceof TCComponentItem) {
			TCComponentItem proj = (TCComponentItem) target;
			TCComponentFolder ccpFolder = KUtil.getCCPFolderFromProject(proj);
			// Both folder lookups run before the type check, so dialog.factorNoFolder is set even
			// when the exception below follows.
			dialog.factorNoFolder = KUtil.getCCBHFolderFromProject(proj);

			// 获取当前选中对象，如果不是项目零组件对象则提示重新选择
			if (!((TCComponent) target).getType().equals(TYPE_PROJECTITEM)) {
				throw new Exception("请选择正确的项目零组件对象");
			}
			projItem = (TCComponent) target;

			// 若未找到文件夹，提示用户，返回
			if (ccpFolder == null) {
				KUtil.info(dialog, "未找到文件夹：产成品");
				return false;
			}
			// 获取文件夹下对象的最新版本，显示在列表中并返回
			AIFComponentContext[] ccpItems = ccpFolder.getChildren();
			// A null child array counts as empty.
			int len = ccpItems == null ? 0 : ccpItems.length;
			if (len == 0) {
				KUtil.info(dialog, "文件夹为空：产成品");
				return false;
			}
			for (int i = 0; i < len; i++) {
				InterfaceAIFComponent c = ccpItems[i].getComponent();
				pb.setText("加载对象：" + c + "( " + (i + 1) + " / " + len + " )");
				// Children that are not items, or have no latest revision, get no row; numbering
				// uses beanList.size() + 1, so if the second child is skipped the third becomes
				// row 2.
				if (c instanceof TCComponentItem) {
					TCComponentItemRevision rev = ((TCComponentItem) c).getLatestItemRevision();
					System.out.println("找到对象：" + c + ", 最新版本：" + rev);
					if (rev != null) {

						FactoryNoBYBean bean = new FactoryNoBYBean(beanList.size() + 1, rev);
						beanList.add(bean);
						dialog.tm_bom.addRow(bean.getRowData());
					}
				}
			}

		} // 选中的不是零组件对象，直接返回
		else {
			return false;
		}
		return true;
	}

	public void assign(ProgressBar pb) throws Exception {
		int len = beanList.size();

		// With nothing loaded, no progress dialog is shown and nothing is sent.
		if (len == 0) {
			return;
		}

		// Commits a half-typed cell so that getValueAt reads the user's latest entry.
		if (dialog.t_bom.isEditing()) {
			dialog.t_bom.getCellEditor().stopCellEditing();
		}

		pb.showDialog();

		// 检查所有items的零组件ID是否已存在
		for (int i = 0; i < len; i++) {
			Object obj = dialog.tm_bom.getValueAt(i, FactoryNoBYBean.INDEX_CCBH);
			if (obj != null && !obj.equals("")) {
				// Rows that already have a factory-number item skip the duplicate query, because
				// their stored number is reused.
				if (beanList.get(i).getFactNoItem() == null) {
					Map<String, String> fields = new HashMap<>();
					fields.put("零组件 ID", String.valueOf(obj));
					// 查询相同ID是否存在
					TCComponentContextList cons = KUtil.query(session, "零组件 ID", fields);
					// Any existing item with this ID counts as a clash.
					if (cons.getListCount() > 0) {
						throw new Exception("ID重复，请修改第" + (i + 1) + "行填写的流水码ID");
					}
					System.out.println("系统中不存在相同ID的对象，可以创建");
				}
			}
			if (obj == null || obj.equals("")) {
				throw new Exception("第" + (i + 1) + "行未填写出厂编号，无需分配");
			}
		}

		DT_FACTORY_NUMBER_REQITEMSITEM[] items = new DT_FACTORY_NUMBER_REQITEMSITEM[len];
		
		String wbs = projItem == null?"":projItem.getProperty("zt2_WBSNo");
		String item_id = projItem == null?"":projItem.getProperty("zt2_ProjectNo");
		
		
		
		for (int i = 0; i < len; i++) {
			pb.setText("分配出厂编号..." + "( " + (i + 1) + " / " + len + " )");

			// 获取出厂编号ID
			Object obj = dialog.tm_bom.getValueAt(i, FactoryNoBYBean.INDEX_CCBH);
			// 获取分配对象的多个属性
			FactoryNoBYBean bean = beanList.get(i);

			DT_FACTORY_NUMBER_REQITEMSITEM item = new DT_FACTORY_NUMBER_REQITEMSITEM();
			item.setPSPID(item_id);;
			item.setZPSPID(wbs);
			item.setMATNR( bean.getWlh() );
			item.setZZD( bean.getSite() );
			item.setZGH( bean.getTanko() );
			// This is the typed value; for rows already assigned it is overwritten just below by
			// the stored number.
			item.setSERNR( String.valueOf(obj) );

			// 已经分配过了，把原来的号传出
			if (bean.getFactNoItem() != null) {
				item.setSERNR(bean.getCcbh());
			} else {
				// A new ID is written back to the table only when it is non-null, but the bean's
				// number is set either way.
				String newId = beanList.get(i).assign(session, prefix, dialog, obj);
				if (newId != null)
					dialog.t_bom.setValueAt(newId, i, FactoryNoBYBean.INDEX_CCBH);
				bean.setCcbh(newId);
			}
			item.setWERKS("M005");
			item.setRSPOS("0002");
			items[i] = item;
		}

		// Sorting runs once, after all numbers exist, and the progress dialog is closed before the
		// web service call, so a send failure surfaces after the finished message.
		FactoryNoBean.sortFactory(dialog.factorNoFolder);
		pb.disposeDialog();
		KUtil.info(dialog, "分配出厂编号结束");

		sendFactoryNo( items);
	}
	
	
	

	/**
	 * 通过WS接口发送出厂编号信息
	 * 
	 * @param items
	 * @throws Exception
	 */
	private static void sendFactoryNo(DT_FACTORY_NUMBER_REQITEMSITEM[] items) throws Exception {

		// assign never passes an empty array, since it returns early when no beans are loaded.
		if (items.length == 0) {
			System.out.println("没有可发送的出厂编号信息");
			return;
		}

		for (int i = 0; i < items.length; i++) {
			System.out.println((i + 1) + "--factory:" + items[i]);
		}

		// --------------- 调用WS服务接口 ------------------

		SI_FACTORY_NUMBER_PLM_OUT_SYNService services = new SI_FACTORY_NUMBER_PLM_OUT_SYNServiceLocator();
		SI_FACTORY_NUMBER_PLM_OUT_SYN stub = services.getHTTP_Port();

		// 参数赋值
		String REQ_TRACE_ID = "123456";
		// Every request carries the same fixed trace ID.
		DT_FACTORY_NUMBER_REQBASEINFO baseInfo = new DT_FACTORY_NUMBER_REQBASEINFO(REQ_TRACE_ID);
		DT_FACTORY_NUMBER_REQ req = new DT_FACTORY_NUMBER_REQ(baseInfo, items);

		// 调用WS远程接口，接收返回结果
		System.out.println("request:" + items);
		DT_FACTORY_NUMBER_RSP resp = stub.SI_FACTORY_NUMBER_PLM_OUT_SYN(req);

		// 解析resp返回对象
		printResp(resp);
	}

	/**
	 * 解析XXXRSP中的结果，如果是错误的信息，则抛出异常
	 * 
	 * @param resp
	 *            返回结果对象
	 * @throws Exception
	 */
	private static void printResp(DT_FACTORY_NUMBER_RSP resp) throws Exception {
		// A missing reply or a missing return table is treated as success.
		if (resp == null) {
			System.out.println("DT_BOM_PLM_RSP为null");
			return;
		}

		System.out.println("打印返回信息...");
		System.out.println("----------------------------------------------");
		resp.getRSP_BASEINFO();

		DT_FACTORY_NUMBER_RSPZTABLE_RETURN[] zTables = resp.getZTABLE_RETURN();
		if (zTables == null)
			return;
		System.out.println("zlength:" + zTables.length);

		StringBuilder errMsg = new StringBuilder();
		if (zTables != null) {
			for (int i = 0; i < zTables.length; i++) {
				DT_FACTORY_NUMBER_RSPZTABLE_RETURN z =  zTables[i];
				System.out.println(z.getSERNR()+"|"+z.getTYPE() +"|" + z.getMESSAGE());

				// Only entries whose TYPE is E, in any case, count as errors; two such entries
				// give the message "\n: m1\n: m2".
				if ("E".equalsIgnoreCase(z.getTYPE())) {
					errMsg.append("\n: " + z.getMESSAGE());
				}
			}
		}

		System.out.println("----------------------------------------------");
		System.out.println("打印结束");

		if (errMsg.length() > 0) {
			throw new Exception(errMsg.toString());
		}
	}

}
