/*
 * Drives a material search dialog in the Teamcenter rich client: it loads the unit list of values
 * and an owner user, runs table queries through TableBuilder, and acts on the rows selected in the
 * dialog table. Most actions resolve a selected row to an item revision by its GoodsCode cell,
 * using the saved query chint_query_material. The revisions are then added under a BOM line,
 * copied to the clipboard, substituted into BOM lines or opened. Synchronization creates or
 * updates Part items from row values, records the revision UID in the chint_material table,
 * changes owners and starts a release process. init must run first, because it builds tableBuilder
 * and fills the unit maps and the database preference that later calls read.
 */
package com.ixvedex.chint.sap2.material_query;

import cn.net.connor.socket.KSocketClient;
import cn.net.connor.socket.bean.NewPartInfo;

import com.ixvedex.chint.sap2.bean.CHINTMaterialBean;
import com.ixvedex.chint.sap2.bean.ProjectProductBean;
import com.ixvedex.chint.sap2.util.ConfirmDialogUtil;
import com.ixvedex.chint.sap2.util.HttpUtil;
import com.ixvedex.chint.sap2.util.KUtil;
import com.ixvedex.chint.sap2.util.SAPUtil;
import com.ixvedex.chint.sap2.util.SqlUtil;
import com.ixvedex.chint.sap2.util.TableBean;
import com.ixvedex.chint.sap2.util.TableBuilder;
import com.ixvedex.chint.sap2.util.WriteNumberUtil;
import com.teamcenter.rac.aif.AIFClipboard;
import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AIFTransferable;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.commands.open.OpenCommand;
import com.teamcenter.rac.kernel.ListOfValuesInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.common.AbstractViewableTreeTable;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import mes.xi.com.chintelectric.DT_INVENTORY_QUERY_REQ;
import mes.xi.com.chintelectric.DT_INVENTORY_QUERY_REQBASEINFO;
import mes.xi.com.chintelectric.DT_INVENTORY_QUERY_REQHEAD;
import mes.xi.com.chintelectric.DT_INVENTORY_QUERY_RSP;
import mes.xi.com.chintelectric.DT_INVENTORY_QUERY_RSPZTABLE_RETURN;
import mes.xi.com.chintelectric.SI_INVENTORY_QUERY_MES_OUT_SYN;
import mes.xi.com.chintelectric.SI_INVENTORY_QUERY_MES_OUT_SYNService;
import mes.xi.com.chintelectric.SI_INVENTORY_QUERY_MES_OUT_SYNServiceLocator;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Keeps the last query result in tableBeans and reads cell values straight from dialog.table.
 * Several methods find a column by the position of its quoted name in tableBuilder.queryLists, so
 * the table's column order must match that list.
 */
public class SearchMaterialDialogController {

	protected TCSession session;
	private SearchMaterialDialog dialog;
	protected TableBuilder tableBuilder;
	private AbstractAIFApplication app;
	/**
	 * Name handed to TableBuilder when init builds the result table.
	 */
	private static String PREF_TABLE = "Connor_SearchMaterial";

	/**
	 * Parallel to revPropsValue: the column named revProps[j] fills the revision property
	 * revPropsValue[j]. Index 1 (GoodsName) also becomes the item name in synMaterial, so the
	 * order of both arrays must stay aligned.
	 */
	private static String[] revProps = { "\"GoodsCode\"", "\"GoodsName\"", "\"GoodsBpNo\"", "\"GoodsFullInfo\"",
			"\"GoodsTeRe\"", "\"GoodsPmpcCode\"" };
	private static String[] revPropsValue = { "zt2_MaterialNo", "object_name", "zt2_DrawingNo", "object_desc",
			"zt2_TechRequirements", "zt2_ClassificationCode" };

	/**
	 * Parallel pair for item-level properties, used the same way as revProps and revPropsValue.
	 */
	private static String[] itemProps = { "\"GoodsUnitCode\"" };
	private static String[] itemPropsValue = { "zt2_unit" };

	private static String PSEID = "com.teamcenter.rac.pse.PSEPerspective";
	/**
	 * Replaced on each doSearch. synMaterial and inventoryQuery index it by the selected view row,
	 * which assumes the table shows the beans in list order.
	 */
	protected List<TableBean> tableBeans = new ArrayList<>();

	/**
	 * key_values maps a real unit LOV value to its display text, and value_keys maps the other
	 * way. Both are filled by getUnit, and key_values is handed to the table query.
	 */
	private Map<String, String> key_values = new HashMap<String, String>(100);
	private Map<String, String> value_keys = new HashMap<String, String>(100);
	/**
	 * Owner given to synchronized items; stays null when getTargetUser finds no user, and
	 * synMaterial then skips the owner change.
	 */
	private TCComponentUser user = null;

	public static final String SQL_EPLAN_QUERY = "select FeatureList from CcemVW_GoodsFeature where GoodsCode =? ";

	public SearchMaterialDialogController(SearchMaterialDialog searchMaterialDialog, AbstractAIFApplication app) {
		this.app = app;
		this.session = (TCSession) app.getSession();
		this.dialog = searchMaterialDialog;
	}

	/**
	 * Loads units and the owner user before building the table, then reads the database_tc
	 * preference that synMaterial later uses for its connection check. Returns false after showing
	 * an error when SqlUtil has no connection.
	 */
	public boolean init() throws Exception {
		getUnit();
		getTargetUser();
		tableBuilder = new TableBuilder(PREF_TABLE, session, null);
		database_tcs = session.getPreferenceService().getStringValues("database_tc");

		if (SqlUtil.getConnection() == null) {
			KUtil.error(dialog, "数据库连接失败");
			return false;
		}
		return true;
	}

	/**
	 * Unit of measure passed to item creation when synMaterial creates a new Part.
	 */
	private TCComponent uom_kg;

	/**
	 * 获取计量单位
	 * 
	 * @throws TCException
	 */
	private void getUnit() throws TCException {
		// When the LOV is not found both maps stay empty. If two real values share a display text,
		// the later one wins in value_keys.
		TCComponentListOfValues unitLov = KUtil.getLov(session, "ZT2_unit");
		if (unitLov != null) {
			ListOfValuesInfo listOfValues = unitLov.getListOfValues();
			String[] realval = listOfValues.getStringListOfValues();
			for (int i = 0; i < realval.length; i++) {
				String disval = listOfValues.getDisplayableValue(realval[i]);
				value_keys.put(disval, realval[i]);
				key_values.put(realval[i], disval);
			}
		}

		// Looked up once here so that each Part creation in synMaterial reuses it.
		uom_kg = KUtil.getUom("kg", session);
	}

	/**
	 * Runs the saved query __WEB_find_user for a fixed user ID and keeps the first result only if
	 * it is a TCComponentUser. Exceptions are printed and swallowed, so init carries on with user
	 * left null.
	 */
	public void getTargetUser() {
		String strQueryName = "__WEB_find_user";
		Map<String, String> fields = new HashMap<>();
		fields.put("用户 ID", "dcproxy");
		try {
			TCComponentContextList contexts = KUtil.query(session, strQueryName, fields);
			System.out.println("开始查询:" + contexts.getListCount());
			if (contexts.getListCount() > 0) {
				if (contexts.get(0).getComponent() instanceof TCComponentUser) {
					user = (TCComponentUser) contexts.get(0).getComponent();
				}
				System.out.println("用户:" + user);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Checks the connection again on each search, then passes the three checkbox states, the query
	 * fields, the group name and the unit map to TableBuilder. The result replaces tableBeans
	 * before the table is refreshed.
	 */
	public void doSearch() throws Exception {
		if (SqlUtil.getConnection() == null) {
			KUtil.error(dialog, "数据库连接失败");
			return;
		}
		boolean flag = dialog.isTranslate.isSelected();
		boolean isAllCompany = dialog.isAllCompany.isSelected();
		boolean flag2 = dialog.jcb_material.isSelected();
		tableBeans = tableBuilder.queryData(session, dialog.queryfields, flag, isAllCompany, dialog.groupNmae,
				key_values, flag2);
		tableBuilder.refreshData(tableBeans);
	}

	/**
	 * 添加物料到BOM
	 * 
	 * @throws Exception
	 * 
	 */
	public void addToBom() throws Exception {

		// The target must be a BOM line in the current viewer. Selected rows become goods codes,
		// then revisions, and are added under that line either through AddBOMDialog or directly,
		// depending on the group ID.
		InterfaceAIFComponent comp = app.getTargetComponent();
		if (comp == null) {
			KUtil.info(dialog, "请选中要添加对象");
			return;
		}

		session.getTCAccessControlService();
		String[] pris = new String[] { "READ", "WRITE" };
		session.getUser();

		if (!(comp instanceof TCComponentBOMLine)) {
			KUtil.info(dialog, "请选中要添加子项的BOMLine");
			return;
		}

		TCComponentBOMLine bomLine = (TCComponentBOMLine) comp;

		// Checked below: a released revision needs confirmation before children are added.
		TCComponentItemRevision bom_rev = bomLine.getItemRevision();

		// 获取要添加的物料
		Map<String, Integer> maps = getSelectedData2(this.session);

		// May return packaging materials instead of the selected one when exactly one row is
		// selected, and throws if any code cannot be resolved.
		List<TCComponentItemRevision> data = getAddMaterials(maps, this.session);
		int size = data.size();
		if (size == 0) {
			KUtil.info(dialog, "请选择要添加的物料");
			return;
		}

		// The current application must be a BOM line viewer, because its tree table supplies the
		// top line whose view revision is checked for release.
		AbstractAIFUIApplication app = AIFUtility.getCurrentApplication();
		AbstractViewableTreeTable m_tree = ((AbstractBOMLineViewerApplication) app).getAbstractViewableTreeTable();
		BOMLineNode toplinenode = m_tree.getRootBOMLineNode();
		TCComponentBOMLine topLine = toplinenode.getBOMLine();

		// A released top view blocks the add outright. If only the target line's revision is
		// released, the user is asked to confirm.
		if (KUtil.isTCM(topLine.getBOMViewRevision())) {
			MessageBox.post(dialog, " 视图已发布,不允许修改！", "添加物料", 2);
			return;
		} else {
			if (KUtil.isTCM(bom_rev)) {
				boolean flag = new ConfirmDialogUtil(dialog, "", "图纸/物料已发布，是否添加到BOM", new Dimension(220, 150)).getResult();
				if (!flag) {
					return;
				}
			}
		}

		// true for every group ID other than "M034". Those groups edit quantity and reference
		// designator per row in AddBOMDialog, while "M034" adds children directly with quantity 1.
		boolean flag = !SAPUtil.getGroupID(session).equals("M034") ? true : false;

		if (flag && size > 0) { // 带状子项添加

			// Beans are numbered from 1 with default quantity "1" and an empty designator, which
			// become the initial rows of AddBOMDialog.
			List<CHINTMaterialBean> beans = new ArrayList<>(size);

			for (int i = 0; i < size; i++) {
				TCComponentItemRevision rev = data.get(i);
				String object_desc = rev.getProperty("object_desc");
				String zt2_MaterialNo = rev.getProperty("zt2_MaterialNo");
				beans.add(new CHINTMaterialBean(i + 1, zt2_MaterialNo, object_desc, "1", "", rev));
			}

			// The dialog is modal and its constructor blocks until it closes, so isAdd already
			// shows whether the add succeeded.
			AddBOMDialog dialog2 = new AddBOMDialog(this.dialog, bomLine, beans);
			if (dialog2.isAdd) {
				KUtil.info(dialog, "子项添加成功");
			}

		} else { // 直接添加

			int num = 1;
			String value = "";
			if (flag) {
				value = new WriteNumberUtil(dialog, "子项数量", "").getQuantity();
				if (KUtil.isEmpty(value)) {
					return;
				}
			}

			// The parent is locked once around all adds. Each child is locked, given its quantity,
			// saved and unlocked, then the parent is saved and unlocked at the end.
			bomLine.lock();
			for (int i = 0; i < size; i++) {
				TCComponentItemRevision rev = data.get(i);
				System.out.println("添加子行：" + rev);
				TCComponentBOMLine childLine = bomLine.add(rev.getItem(), rev, null, false, "");
				childLine.lock();
				childLine.setProperty("bl_quantity", num + "");
				childLine.save();
				childLine.unlock();
				childLine.refresh();
			}

			bomLine.save();
			bomLine.unlock();
			bomLine.refresh();
		}
	}

	/**
	 * Adds each bean's revision under bomLine with the bean's quantity. Bypass is switched on for
	 * the writes and reset in finally, even if an add throws.
	 */
	public void addBOM(List<CHINTMaterialBean> beans, TCComponentBOMLine bomLine) throws Exception {
		KUtil.setByPass(true);
		try {
		bomLine.lock();
		int size = beans.size();
		for (int i = 0; i < size; i++) {

			TCComponentItemRevision rev = beans.get(i).getRev();
			System.out.println("添加子行：" + rev);
			TCComponentBOMLine childLine = bomLine.add(rev.getItem(), rev, null, false, "");
			childLine.lock();
			childLine.setProperty("bl_quantity", beans.get(i).getBl_quantity());
			childLine.save();
			childLine.unlock();
			childLine.refresh();
		}

		bomLine.save();
		bomLine.unlock();
		bomLine.refresh();
		} finally {
			KUtil.setByPass(false);
		}
	}

	/**
	 * chint_material links a GoodsCode to the PUID of its synchronized revision. It is read and
	 * written by synMaterial.
	 */
	public String SQL_QUERY_MATERIAL = "select \"PUID\" from chint_material where \"GoodsCode\"=?";
	public String SQL_UPDATE_MATERIAL = "UPDATE chint_material SET \"PUID\"=? where \"GoodsCode\"=?";
	/**
	 * Returns packaging material numbers for one goods code (BISMT) and plant (WERKS).
	 * getAddMaterials fills these with the goods code and the session group ID.
	 */
	public static final String SQL_QUERY_PACK_MATERIAL = "SELECT DISTINCT MATNR FROM CHINT_PACK_MATERIAL where BISMT=? and WERKS=?";

	/**
	 * 物料同步
	 * 
	 * @throws Exception
	 */
	public void synMaterial() throws Exception {
		// Handles each selected row in its own try block, so one failing row is recorded and the
		// rest still run. Company assignments are collected into one JSON post, and a single
		// summary message closes the run.
		int[] cnt = this.dialog.table.getSelectedRows();
		if (cnt.length == 0) {
			KUtil.warn(dialog, "请选择要同步的数据");
			return;
		}

		// database_tcs is set in init, so init must have run before synchronization.
		if (SqlUtil.getTCDataConnection(database_tcs) == null) {
			KUtil.warn(dialog, "数据库连接异常");
			return;
		}

		// Fallback destination for newly created items when the dialog target is not a folder.
		TCComponentFolder newFolder = this.session.getUser().getNewStuffFolder();
		JSONArray datas = new JSONArray();
		int len = cnt.length;
		StringBuffer errMess = new StringBuffer();
		for (int i = 0; i < len; i++) {

			String GoodsCode = "";
			try {
				// Used only for its unit value, which overrides the unit cell read from the table.
				TableBean bean = this.tableBeans.get(cnt[i]);

				String puid = "";
				String item_id = "";
				List<String> querys = this.tableBuilder.queryLists;
				// Column positions come from queryLists; a missing column throws inside the row's
				// try block and becomes a per-row error.
				int index2 = querys.indexOf("\"GoodsCode\"");
				int index1 = querys.indexOf("\"CompanyCodeStr\"");
				String companyCodeStr = "";
				if (index1 == -1) {
					throw new Exception("缺少CompanyCodeStr字段信息");
				}
				Object companyCodeCell = this.dialog.table.getValueAt(cnt[i], index1);
				companyCodeStr = companyCodeCell == null ? "" : String.valueOf(companyCodeCell);
				if (index2 == -1) {
					throw new Exception("无法找到item_id信息，请检查首选项");
				}
				Object goodsCodeCell = this.dialog.table.getValueAt(cnt[i], index2);
				item_id = "";
				if (goodsCodeCell != null && !goodsCodeCell.equals(""))
					item_id = item_id + String.valueOf(goodsCodeCell);
				// Keeps the first non-empty PUID stored for this goods code.
				ResultSet rs = SqlUtil.read(new Object[] { item_id }, SQL_QUERY_MATERIAL);

				while (rs.next()) {
					if (KUtil.isEmpty(puid)) {
						puid = rs.getString(1);
					}
				}
				SqlUtil.free();

				// Set only after the PUID read, so failures before this point are reported by row
				// index and later ones by goods code.
				GoodsCode = String.valueOf(goodsCodeCell);

				Map<String, String> fields = new HashMap<>();
				fields.put("ID", item_id);
				TCComponentContextList materials = KUtil.query(this.session, "chint_query_material", fields);

				Map<String, String> revPros = new HashMap<>();
				Map<String, String> itemPros = new HashMap<>();
				String materialname = "";
				Object obj = null;
				// Copies each mapped column that exists in the table into the revision property
				// map, turning null or empty cells into "".
				for (int j = 0; j < revProps.length; j++) {
					int index_p = querys.indexOf(revProps[j]);
					System.out.println("index:" + index_p);
					if (index_p != -1) {
						obj = this.dialog.table.getValueAt(cnt[i], index_p);
						String v = obj == null || obj.equals("") ? "" : String.valueOf(obj);
						if (j == 1) {
							materialname = v;
						}
						revPros.put(revPropsValue[j], v);
					}
				}
				// Every synchronized revision gets an empty zt2_Factory value.
				revPros.put("zt2_Factory", "");

				for (int j = 0; j < itemProps.length; j++) {
					int index_p = querys.indexOf(itemProps[j]);
					if (index_p != -1) {
						obj = this.dialog.table.getValueAt(cnt[i], index_p);
						String v = obj == null || obj.equals("") ? "" : String.valueOf(obj);
						itemPros.put(itemPropsValue[j], v);
					}
				}
				TCComponentItemRevision rev = null;

				// 同步物料单位
				itemPros.put("zt2_unit", bean.getZt2_unit());
				// Three cases: no item found and no stored PUID creates a new Part; no item found
				// but a PUID stored updates that revision; an item found updates it and stores its
				// UID.
				if (materials.getListCount() < 1) {

					if (KUtil.isEmpty(puid)) {
						TCComponentItemType itemType = (TCComponentItemType) this.session
								.getTypeComponent("Part");
						// New Part with revision "A", named from the GoodsName column and using
						// the kg unit. Its UID is written back to chint_material before the
						// revision properties are set.
						TCComponentItem item = itemType.create(item_id, "A", "Part", materialname, null, uom_kg);
						item.setProperties(itemPros);
						rev = item.getLatestItemRevision();
						puid = rev.getUid();
						SqlUtil.update(SQL_UPDATE_MATERIAL, new Object[] { puid, item_id });
						SqlUtil.free();
						rev.lock();
						rev.setProperties(revPros);
						rev.save();
						rev.unlock();

						// A new item goes into the dialog's target folder when there is one,
						// otherwise into the user's Newstuff folder.
						if (this.dialog.target instanceof TCComponentFolder) {
							TCComponentFolder targetFolder = (TCComponentFolder) this.dialog.target;
							targetFolder.add("contents", item);
						} else {
							newFolder.add("contents", item);
						}
					} else {
						// Resolves the stored UID directly instead of querying by ID.
						rev = (TCComponentItemRevision) this.session.stringToComponent(puid);
						rev.lock();
						rev.setProperties(revPros);
						rev.save();
						rev.unlock();

						TCComponentItem item = rev.getItem();
						String old_item_id = item.getProperty("item_id");
						// An ID mismatch between the stored revision's item and the row is only
						// printed.
						if (!old_item_id.equals(item_id)) {
							System.out.println("修改ID");
						}
					}

				} else if (materials.getListCount() > 0
						&& (materials.get(0).getComponent() instanceof TCComponentItemRevision
								|| materials.get(0).getComponent() instanceof TCComponentItem)) {
					// Uses the first query result, taking the latest revision when the result is
					// an item.
					rev = materials.get(0).getComponent() instanceof TCComponentItem
							? ((TCComponentItem) materials.get(0).getComponent()).getLatestItemRevision()
							: (TCComponentItemRevision) materials.get(0).getComponent();
					puid = rev.getUid();
					SqlUtil.update(SQL_UPDATE_MATERIAL, new Object[] { puid, item_id });
					SqlUtil.free();
					rev.lock();
					// Forces the revision ID to "A" together with the row values.
					revPros.put("item_revision_id", "A");
					rev.setProperties(revPros);
					rev.save();
					rev.unlock();

					rev.getItem().lock();
					// The item name is set from GoodsName alongside the unit.
					itemPros.put("object_name", materialname);
					rev.getItem().setProperties(itemPros);
					rev.getItem().save();
					rev.getItem().unlock();
				}

				// Both the item and the revision are moved to the owner user when one was found.
				if (this.user != null && rev != null) {
					SAPUtil.changeOwner(rev.getItem(), this.user);
					SAPUtil.changeOwner(rev, this.user);
				}

				// Queues the dialog's group for this goods code unless the group already appears
				// in the company cell or is "dba", and appends it to column 0. Example: cell
				// "1000", group "2000" gives "1000,2000". This is a substring test, so group "10"
				// counts as already present in "1000".
				if ((companyCodeStr.indexOf(this.dialog.groupNmae) == -1)
						&& (!(this.dialog.groupNmae.equalsIgnoreCase("dba")))) {
					JSONObject data = new JSONObject();
					data.element("CgdCompanyCode", this.dialog.groupNmae);
					data.element("GoodsCode", String.valueOf(goodsCodeCell));
					datas.add(data);

					if ((companyCodeStr != null) && (!(companyCodeStr.equals("")))) {
						this.dialog.table.setValueAt(companyCodeStr + "," + this.dialog.groupNmae, cnt[i], 0);
					} else {
						this.dialog.table.setValueAt(this.dialog.groupNmae, cnt[i], 0);
					}
				}

				// An unreleased revision starts "TCM Release Process". Its structure revision
				// joins it when that exists and is unreleased; otherwise the revision goes alone.
				if (!(KUtil.isTCM(rev))) {
					TCComponent bom = rev.getRelatedComponent("structure_revisions");
					if ((bom != null) && (!(KUtil.isTCM(bom)))) {
						List<TCComponent> targets = new ArrayList<TCComponent>();
						targets.add(rev);
						targets.add(bom);

						KUtil.createProcess(this.session, targets, "TCM Release Process");
					} else {
						KUtil.createProcess(this.session, rev, "TCM Release Process");
					}
				}
			} catch (Exception e) {
				// The message names the goods code when it is known, and otherwise the zero-based
				// selected row index.
				if (GoodsCode.length() > 0)
					errMess.append("\n同步物料[" + GoodsCode + "]时发生异常,error:" + e.getMessage());
				else {
					errMess.append("\n同步第[" + cnt[i] + "]时发生异常,error:" + e.getMessage());
				}
				e.printStackTrace();
			}

		}

		System.out.println("开始发送请求,datas.size:" + datas.size());
		// One HTTP post carries all queued assignments after the loop, and only for a non-"dba"
		// group.
		if ((datas.size() > 0) && !this.dialog.groupNmae.equalsIgnoreCase("dba")) {
			String url = "http://203.0.113.35:9002/Post/PLM_Cgd";
			String req = HttpUtil.sendJsonHttpPost(url, datas.toString());
			System.out.println("返回值:" + req);
		}
		// Collected row errors are shown together after every row has been tried.
		if (errMess.toString().length() > 0) {
			KUtil.info(this.dialog, "物料同步出错:" + errMess.toString());
			System.out.println("物料同步出错:" + errMess.toString());
		} else
			KUtil.info(this.dialog, "物料同步结束");
	}

	/**
	 * Resolves the selected rows through getSelectedData, which throws if any row has no matching
	 * item, and places the revisions on the portal clipboard.
	 */
	public void copyMaterials() throws Exception {

		List<TCComponentItemRevision> data = getSelectedData(this.session);
		int size = data.size();

		if (size == 0) {
			KUtil.info(this.dialog, "请选择要复制到剪切板的物料");
			return;
		}

		AIFClipboard cutBoard = AIFPortal.getClipboard();
		AIFTransferable aIFTransferable = new AIFTransferable(data);
		cutBoard.setContents(aIFTransferable, null);

		System.out.println("剪切成功");
		KUtil.info(this.dialog, "物料复制结束");
	}

	/**
	 * Every target must be a non-top BOM line, and all of them must carry the same revision.
	 * Exactly one material must be selected in the table, and each line is then replaced by its
	 * item and revision.
	 */
	public void replace() throws Exception {

		InterfaceAIFComponent[] comps = this.app.getTargetComponents();
		if (comps == null || comps.length == 0) {
			MessageBox.post("请选择要替换的BOMLine对象", "", 2);
			return;
		}
		List<TCComponentBOMLine> lines = new ArrayList<>();
		TCComponentItemRevision rev = null;
		for (InterfaceAIFComponent comp : comps) {
			if (!(comp instanceof TCComponentBOMLine)) {
				MessageBox.post("请选择BOMLine对象", "", 2);
				return;
			}

			TCComponentBOMLine line = (TCComponentBOMLine) comp;
			if (line.parent() == null) {
				MessageBox.post("首行不可替换", "", 2);
				return;
			}
			if (rev == null) {
				rev = line.getItemRevision();
			} else {
				if (!(rev.equals(line.getItemRevision()))) {
					MessageBox.post("请选择单个物料进行替换", "", 2);
					return;
				}
			}

			lines.add(line);
		}

		// Replacing a line whose revision type is ZT2_Design3DRevision needs an extra
		// confirmation.
		if (rev.getType().equals("ZT2_Design3DRevision")) {
			boolean flag = new ConfirmDialogUtil(this.dialog, "", "即将替换图纸对象,是否替换?").getResult();
			if (!flag) {
				return;
			}
		}

		List<TCComponentItemRevision> lists = getSelectedData(this.session);
		if (lists.size() == 0) {
			MessageBox.post("请选择要替换的物料", "", 2);
			return;
		}

		if (lists.size() > 1) {
			MessageBox.post("请选择一个物料进行替换", "", 2);
			return;
		}

		for (TCComponentBOMLine line : lines) {
			line.replace(lists.get(0).getItem(), lists.get(0), null);
			line.refresh();
		}

	}

	/**
	 * Maps each selected row to a revision found by its GoodsCode cell. Messages for rows with no
	 * match pile up, and a single exception carrying all of them is thrown, so no partial list is
	 * returned. Row numbers in the messages are one-based: selected index 4 reads as row 5.
	 */
	private List<TCComponentItemRevision> getSelectedData(TCSession session) throws Exception {
		List<TCComponentItemRevision> res = new ArrayList<>();
		StringBuilder errMess = new StringBuilder();
		int[] cnt = this.dialog.table.getSelectedRows();
		System.out.println("cnt:" + Arrays.toString(cnt));
		int len = cnt.length;
		for (int i = 0; i < len; ++i) {
			String item_id = "";
			List<String> querys = this.tableBuilder.queryLists;
			int index2 = querys.indexOf("\"GoodsCode\"");
			if (index2 == -1) {
				throw new Exception("无法找到item_id信息，请检查首选项");
			}
			Object goodsCodeCell = this.dialog.table.getValueAt(cnt[i], index2);
			item_id = "";
			if (goodsCodeCell != null && !goodsCodeCell.equals("")) {
				item_id = item_id + String.valueOf(goodsCodeCell);
			}
			System.out.println("item_id:" + item_id);
			Map<String, String> fields = new HashMap<>();
			fields.put("ID", item_id);
			TCComponent comp = null;
			TCComponentContextList materials = KUtil.query(session, "chint_query_material", fields);
			if (materials.getListCount() < 1) {
				errMess.append(
						"\n" + "第" + (cnt[i] + 1) + "行" + "物料信息未从主数据同步到PLM系统，请同步物料数据！");
				errMess.append("\n此条物料未维护SAP视图，请联系数据管理员进行维护！");
			} else {
				comp = (TCComponent) materials.get(0).getComponent();
				// Results that are neither a revision nor an item are skipped without an error.
				if (comp instanceof TCComponentItemRevision) {
					res.add((TCComponentItemRevision) comp);
					System.out.println(item_id + "是版本");
				} else if (comp instanceof TCComponentItem) {
					comp = ((TCComponentItem) comp).getLatestItemRevision();
					res.add((TCComponentItemRevision) comp);
					System.out.println(item_id + "是对象");
				}
			}
		}
		if (errMess.length() > 0) {
			throw new Exception(errMess.toString());
		}
		return res;
	}

	/**
	 * Returns goods code to view row index, which getAddMaterials uses for row numbers in its
	 * errors. Duplicate codes keep the last row, and an empty cell gives the key "".
	 */
	private Map<String, Integer> getSelectedData2(TCSession session) throws Exception {
		List<String> res = new ArrayList<String>();
		Map<String, Integer> maps = new HashMap<String, Integer>();
		StringBuilder errMess = new StringBuilder();
		int[] cnt = this.dialog.table.getSelectedRows();
		int len = cnt.length;
		for (int i = 0; i < len; ++i) {
			String item_id = "";
			List<String> querys = this.tableBuilder.queryLists;
			int index2 = querys.indexOf("\"GoodsCode\"");
			if (index2 == -1) {
				throw new Exception("无法找到item_id信息，请检查首选项");
			}
			Object goodsCodeCell = this.dialog.table.getValueAt(cnt[i], index2);
			item_id = "";
			if (goodsCodeCell != null && !goodsCodeCell.equals("")) {
				item_id = item_id + String.valueOf(goodsCodeCell);
			}
			res.add(item_id);
			maps.put(item_id, cnt[i]);
		}
		if (errMess.length() > 0) {
			throw new Exception(errMess.toString());
		}
		return maps;
	}

	/**
	 * 获取带状子项
	 * 
	 * @param maps
	 * @param session
	 * @return
	 * @throws Exception
	 */
	public List<TCComponentItemRevision> getAddMaterials(Map<String, Integer> maps, TCSession session)
			throws Exception {
		// Checks the TC database connection from the database_tc preference, then resolves either
		// the packaging materials or the selected codes themselves.
		StringBuffer errBuff = new StringBuffer();
		String[] prefs = session.getPreferenceService().getStringValues("database_tc");
		if (SqlUtil.getTCDataConnection(prefs) == null) {
			throw new Exception("无法连接TC数据库,请检查首选项配置");
		}
		List<TCComponentItemRevision> res = new ArrayList<>();
		List<String> ids = new ArrayList<>();

		List<String> goodCodes = new ArrayList<>(maps.keySet());

		// Packaging lookup happens only when exactly one distinct goods code is selected. If it
		// returns IDs, those replace the selected material.
		if (goodCodes.size() == 1) {
			ResultSet rs = SqlUtil.read(SQL_QUERY_PACK_MATERIAL,
					new Object[] { goodCodes.get(0), SAPUtil.getGroupID(session) });
			while (rs.next()) {
				String id = rs.getString(1);
				ids.add(id);
			}
			SqlUtil.free();
		}

		Map<String, String> fields = new HashMap<>();
		System.out.println("ids:" + ids);
		// Without packaging IDs each selected code is resolved, and a missing one is reported with
		// its one-based row from maps.
		if (ids.size() == 0) {
			for (String code : goodCodes) {
				fields.clear();
				fields.put("ID", code);
				TCComponent comp = null;
				TCComponentContextList materials = KUtil.query(session, "chint_query_material", fields);
				if (materials.getListCount() < 1) {
					errBuff.append("\n" + "第" + (maps.get(code) + 1) + "行" + "物料信息未从主数据同步到PLM系统，请同步物料数据！");
					errBuff.append("\n此条物料未维护SAP视图，请联系数据管理员进行维护！");

				} else {
					comp = (TCComponent) materials.get(0).getComponent();
					if (comp instanceof TCComponentItemRevision) {
						res.add((TCComponentItemRevision) comp);
					} else if (comp instanceof TCComponentItem) {
						comp = ((TCComponentItem) comp).getLatestItemRevision();
						res.add((TCComponentItemRevision) comp);
					}
				}
			}

		} else {
			// Missing packaging IDs are joined with "、" into one message, e.g. "P1、P2".
			String err = "";
			for (String id : ids) {
				fields.clear();
				fields.put("ID", id);
				TCComponent comp = null;
				TCComponentContextList materials = KUtil.query(session, "chint_query_material", fields);
				if (materials.getListCount() < 1) {

					if (err.length() == 0) {
						err += id;
					} else {
						err += "、" + id;
					}

				} else {
					comp = (TCComponent) materials.get(0).getComponent();
					if (comp instanceof TCComponentItemRevision) {
						res.add((TCComponentItemRevision) comp);
					} else if (comp instanceof TCComponentItem) {
						comp = ((TCComponentItem) comp).getLatestItemRevision();
						res.add((TCComponentItemRevision) comp);
					}
				}
			}

			if (!KUtil.isEmpty(err))
				errBuff.append("包装物料[" + err + "]未同步至PLM系统,请联系数据管理员进行维护!");

		}
		// Any collected error aborts the whole call, so addToBom gets all materials or none.
		if (errBuff.length() > 0) {
			throw new Exception(errBuff.toString());
		}
		return res;
	}

	/**
	 * Sends one request head per selected row, holding the GoodsCode value and the dialog group as
	 * plant. Each returned line becomes an InventoryBean shown in InventoryDialog, and a null
	 * response or return table ends silently.
	 */
	public void inventoryQuery() throws Exception {
		int[] rows = dialog.table.getSelectedRows();
		if (rows.length == 0) {
			MessageBox.post("请选择要查询的物料", "", 2);
			return;
		}
		List<InventoryBean> list = new ArrayList<>();
		List<DT_INVENTORY_QUERY_REQHEAD> lists = new ArrayList<>();
		int index2 = -1;
		int len = rows.length;
		for (int i = 0; i < len; i++) {
			// The GoodsCode column index is looked up once, on the first row, and reused for the
			// rest.
			if (index2 == -1) {
				TableBean bean = tableBeans.get(rows[i]);
				List<String> querys = this.tableBuilder.queryLists;
				index2 = querys.indexOf("\"GoodsCode\"");
			}
			String zt2_MaterialNo = String.valueOf(dialog.table.getValueAt(rows[i], index2));
			System.out.println("zt2_MaterialNo:" + zt2_MaterialNo);
			DT_INVENTORY_QUERY_REQHEAD head = new DT_INVENTORY_QUERY_REQHEAD();
			head.setMATNR(zt2_MaterialNo);
			head.setWERKS(dialog.groupNmae);
			System.out.println(head);
			lists.add(head);
		}
		SI_INVENTORY_QUERY_MES_OUT_SYNService service = new SI_INVENTORY_QUERY_MES_OUT_SYNServiceLocator();
		SI_INVENTORY_QUERY_MES_OUT_SYN stub = service.getHTTP_Port();

		// Fixed trace ID sent in the base info of every request.
		String REQ_TRACE_ID = "123456";
		DT_INVENTORY_QUERY_REQBASEINFO baseInfo = new DT_INVENTORY_QUERY_REQBASEINFO(REQ_TRACE_ID);
		DT_INVENTORY_QUERY_REQHEAD[] head = lists.toArray(new DT_INVENTORY_QUERY_REQHEAD[0]);
		DT_INVENTORY_QUERY_REQ req = new DT_INVENTORY_QUERY_REQ(baseInfo, head);
		DT_INVENTORY_QUERY_RSP resp = stub.SI_INVENTORY_QUERY_MES_OUT_SYN(req);
		if (resp == null) {
			System.out.println("无返回信息");
			return;
		}
		resp.getRSP_BASEINFO();
		DT_INVENTORY_QUERY_RSPZTABLE_RETURN[] zTables = resp.getZTABLE_RETURN();
		if (zTables == null) {
			return;
		}
		for (DT_INVENTORY_QUERY_RSPZTABLE_RETURN zTable : zTables) {
			// The material number is trimmed before it is shown.
			String zt2_MaterialNo = zTable.getMATNR().trim();
			String object_desc = zTable.getMAKTX();
			String zt2_Factory = zTable.getWERKS();
			String lgort = zTable.getLGORT();
			String labst = zTable.getLABST();

			String wbsNo = zTable.getPSPNR();
			String name1 = zTable.getNAME1();

			String lifnr = zTable.getLIFNR();
			String sobkz = zTable.getSOBKZ();
			String charg = zTable.getCHARG();
			InventoryBean bean = new InventoryBean(zt2_MaterialNo, object_desc, zt2_Factory, lgort, labst, wbsNo,
					name1, lifnr, sobkz, charg);
			System.out.println(bean);
			list.add(bean);
		}

		new InventoryDialog(dialog, list);

	}

	/**
	 * Filled by init from the database_tc preference.
	 */
	private String[] database_tcs;

	public static String ip = "";
	public static int port = 0;

	/**
	 * For each selected row it builds a NewPartInfo from GoodsCode, the description and the unit,
	 * then sends all of them in one KSocketClient call to a local socket on a fixed port.
	 */
	public void ePlan() throws Exception {

		int[] cnt = this.dialog.table.getSelectedRows();
		if (cnt.length == 0) {
			KUtil.warn(this.dialog, "请选择要同步至EPLAN的数据");
			return;
		}
		List<NewPartInfo> partInfos = new ArrayList<>();
		int len = cnt.length;

		for (int i = 0; i < len; i++) {
			String zt2_MaterialNo = "";
			String desc = "";
			String zt2_unit="";
			List<String> querys = this.tableBuilder.queryLists;
			Object obj;
			int index_p = querys.indexOf("\"GoodsCode\"");
			if (index_p != -1) {
				obj = this.dialog.table.getValueAt(cnt[i], index_p);
				zt2_MaterialNo = obj == null || obj.equals("") ? "" : String.valueOf(obj);
			}
			index_p = querys.indexOf("\"GoodsFullInfo\"");
			if (index_p != -1) {
				obj = this.dialog.table.getValueAt(cnt[i], index_p);
				desc = obj == null || obj.equals("") ? "" : String.valueOf(obj);
			}
			index_p = querys.indexOf("\"GoodsUnitCode\"");
			if (index_p != -1) {
				obj = this.dialog.table.getValueAt(cnt[i], index_p);
				zt2_unit = obj == null || obj.equals("") ? "" : String.valueOf(obj);
			}
			index_p = querys.indexOf("\"GoodsTeRe\"");
			if (index_p != -1) {
				obj = this.dialog.table.getValueAt(cnt[i], index_p);
				String v= obj == null || obj.equals("") ? "" : String.valueOf(obj);
				// Technical requirements are appended without a separator: "Motor 5kW" plus "IP55"
				// gives "Motor 5kWIP55".
				desc+=v;
			}
			NewPartInfo bean=new NewPartInfo(zt2_MaterialNo, "待分配部件", desc, zt2_unit, zt2_MaterialNo);
			partInfos.add(bean);
			System.out.println("Bean:" + bean.getSocketStr());
			SqlUtil.free();
		}
		KSocketClient.CreateNewPart("127.0.0.1", 9123, partInfos);
		KUtil.info(this.dialog, "EPLAN同步成功");
	}

	/**
	 * Resolves the selected rows to revisions and opens each one with a modeless OpenCommand built
	 * from the open-command registry.
	 */
	public void sendToHome() throws Exception {

		int[] cnt = this.dialog.table.getSelectedRows();
		if (cnt.length == 0) {
			KUtil.warn(this.dialog, "请选择要发送的数据");
			return;
		}
		List<TCComponentItemRevision> lists = getSelectedData(this.session);
		Registry registry = Registry.getRegistry("com.teamcenter.rac.commands.open.open");
		for (int i = 0; i < lists.size(); i++) {
			OpenCommand openCommand = (OpenCommand) registry.newInstanceForEx("openCommand",
					new Object[] { AIFUtility.getActiveDesktop(), lists.get(i) });
			openCommand.executeModeless();
		}
	}

	@SuppressWarnings("serial")
	private class AddBOMDialog extends AbstractAIFDialog {
		public boolean isAdd = false;
		private JButton btn_add;
		private TCComponentBOMLine line;
		private List<CHINTMaterialBean> beans;
		private List<ProjectProductBean> lists;

		public AddBOMDialog(SearchMaterialDialog parent, TCComponentBOMLine bomLine, List<CHINTMaterialBean> beans) {
			// initUI ends with showDialog, so this constructor returns only after the dialog
			// closes.
			super(parent, true);
			this.line = bomLine;
			this.beans = beans;
			initUI();
		}

		private String[] HEADERS = new String[] { "序号", "物料编码", "物料描述", "数量", "代号" };
		private int[] WIDTHS = new int[] { 80, 120, 300, 50, 80 };
		protected JTable t_table;
		protected DefaultTableModel tm_table;

		private void initUI() {
			setTitle("添加到BOM");
			setPreferredSize(new Dimension(700, 400));
			setMinimumSize(new Dimension(650, 300));

			// 页面布局
			setLayout(new BorderLayout());
			add("Center", getTablePanel());
			add("South", getQuerySouth());
			addListener();
			int len = beans.size();
			for (int i = 0; i < len; i++) {
				CHINTMaterialBean bean = beans.get(i);
				this.tm_table.addRow(beans.get(i).getRowData());
			}
			// After 500 ms, starts editing row 0, column 3, so that the first quantity cell is
			// ready for input.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread t = new Thread();
						t.sleep(500l);
						KUtil.setTableEditting(0, 3, t_table);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();

			showDialog();
		}

		private void addListener() {
			// 添加按钮监听
			btn_add.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// Commits any cell still being edited, so that its typed value is read below.
					KUtil.stopTableEditing(t_table);
					int rowCount = t_table.getRowCount();
					boolean flag = false;
					String dh = "";
					try {
						for (int i = 0; i < rowCount; i++) {
							String value = (String) t_table.getValueAt(i, 3);
							// Each quantity must be numeric and greater than 0, so "0" or "abc"
							// stops the add. A cell that is not a String throws, and the catch
							// turns that into the same warning.
							if (!KUtil.isNumeric(value) || (Double.parseDouble(value) <= 0)) {
								flag = true;
								break;
							} else {
								beans.get(i).setBl_quantity(value);
								dh = (String) t_table.getValueAt(i, 4);
								dh = KUtil.isEmpty(dh) ? "" : dh;
								beans.get(i).setDh(dh);
							}
						}
					} catch (Exception e1) {
						flag = true;
					}

					if (flag) {
						MessageBox.post("请填写大于0的物料数量", "", 2);
						return;
					}

					// Bypass is on during the writes. On a TCException it is reset and the message
					// is shown, and the dialog stays open with isAdd false.
					KUtil.setByPass(true);
					try {
						line.lock();
						for (int i = 0; i < rowCount; i++) {

							TCComponentItemRevision rev = beans.get(i).getRev();
							System.out.println("添加子行：" + rev);
							TCComponentBOMLine childLine = line.add(rev.getItem(), rev, null, false, "");
							childLine.lock();
							System.out.println(rev + ";" + beans.get(i).getBl_quantity());
							childLine.setProperty("bl_quantity", beans.get(i).getBl_quantity());
							// The reference designator comes from column 4, with empty values
							// stored as "".
							childLine.setProperty("bl_ref_designator", beans.get(i).getDh());
							childLine.save();
							childLine.unlock();
							childLine.refresh();
						}
						line.save();
						line.unlock();
						line.refresh();
					} catch (TCException e1) {
						e1.printStackTrace();
						KUtil.setByPass(false);
						MessageBox.post(e1.getMessage(), "", 2);
						return;
					}
					KUtil.setByPass(false);
					isAdd = true;
					disposeDialog();
				}
			});

		}

		/**
		 * 表格界面
		 * 
		 * @return
		 */
		private JPanel getTablePanel() {

			JPanel panel = new JPanel(new BorderLayout());

			tm_table = new DefaultTableModel();
			t_table = new JTable(tm_table) {
				// Only the quantity and designator columns (index 3 and 4) are editable.
				public boolean isCellEditable(int row, int column) {
					if (column >= 3)
						return true;
					else
						return false;
				}
			};

			tm_table.setDataVector(null, HEADERS);
			t_table.getTableHeader().setReorderingAllowed(false);
			t_table.setRowHeight(23);

			TableColumnModel colModel = t_table.getColumnModel();
			int colCnt = WIDTHS.length;
			// Column 0 is capped at its preferred width of 80.
			colModel.getColumn(0).setMaxWidth(WIDTHS[0]);
			for (int i = 0; i < colCnt; i++) {
				colModel.getColumn(i).setPreferredWidth(WIDTHS[i]);
			}

			JScrollPane scroll = new JScrollPane(t_table);

			panel.add("Center", scroll);
			return panel;

		}

		/**
		 * 按钮界面
		 * 
		 * @return
		 */
		private JPanel getQuerySouth() {
			JPanel panel = new JPanel(new PropertyLayout());

			btn_add = new JButton("添加到BOM");

			// A blank label at 1.1 and the button at 1.2 place the button second on the single
			// PropertyLayout row.
			panel.add("1.1.left.top", new JLabel(" "));
			panel.add("1.2.left.top", btn_add);
			return panel;

		}

	}
}
