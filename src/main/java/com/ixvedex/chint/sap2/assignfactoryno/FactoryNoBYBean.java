/*
 * Wraps one product revision as a table row for FactoryNoDialog. getRowData reads the revision's
 * properties and the first related factory-number item. assign creates such an item only when none
 * was found. getRowData has to run before assign, because assign relies on factNoItem having been
 * filled in order to skip rows that already have a number.
 */
package com.ixvedex.chint.sap2.assignfactoryno;

import com.ixvedex.chint.sap2.util.KUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;

/**
 * @类描述 bom行的数据封装，在表格中的一行
 */
public class FactoryNoBYBean {
	/**
	 * Value shown in the sequence column.
	 */
	private int index;
	private TCComponentItemRevision ccpRev;
	/** 出厂编号 */
	private TCComponentItem factNoItem;
	/** BOM表中出厂编号列的列标 */
	public static final int INDEX_CCBH = 3;// 从0开始
	//物料前缀
	private String prefix;
	/** 特殊备件中的物料号 */
	private String p_code;
	/** 物料号 */
	private String wlh;
	/** 物料名称 */
	private String name;
	/** 出厂编号 */
	private String ccbh;
	//站点
	private String site;
	//柜号
	private String tanko;
	
	public FactoryNoBYBean(int index, TCComponentItemRevision rev){
		this.index = index;
		this.ccpRev = rev;
	}

	/**
	 * @功能描述：获得bom行的数据，表格赋值
	 *
	 * @return
	 * @throws Exception
	 */
	public Object[] getRowData() throws Exception {
		ccpRev.getStringProperty("item_id");
		
		// Site and cabinet number are cached on the bean but are not part of the returned row.
		site = ccpRev.getStringProperty("zt2_Site");
		tanko = ccpRev.getStringProperty("zt2_TankNo");
		
		String name = ccpRev.getStringProperty("object_name");
		this.wlh = ccpRev.getStringProperty("zt2_MaterialNo");
		
		System.out.println("查询出厂编号："+ccpRev);
		// 出厂编号
		TCComponent[] children = ccpRev.getRelatedComponents("ZT2_FactoryNumber");
		// A null relation result is treated as zero children.
		int len = children==null?0:children.length;
		for(int i=0;i<len;i++){
			// Only the first child of type ZT2_FactoryNo is taken; any others are ignored.
			if(children[i].getType().equals("ZT2_FactoryNo")){
				this.factNoItem =(TCComponentItem) children[i];
				break;
			}
		}
		//如果存在，则获取
		this.ccbh =  factNoItem==null? "" : factNoItem.getStringProperty("item_id");
		// Same order as FactoryNoDialog.HEADER, so the factory number lands at INDEX_CCBH 3.
		return new Object[] { index, wlh, name, ccbh};
	}
	
	/**
	 * @功能描述：分配出场编号
	 *
	 * @param session
	 * @param prefix
	 * @param dialog
	 * @param obj
	 * @return
	 * @throws Exception
	 */
	public String assign(TCSession session, String prefix, FactoryNoDialog dialog, Object obj) throws Exception {
		System.out.println("分配出厂编号："+ccpRev);
		//已存在，无需再分配
		if(this.factNoItem != null){
			System.out.println(">> 出厂编号已存在："+this.factNoItem);
			// Returns null when a number already exists, so the caller can tell nothing was
			// created.
			return null;
		}
		String item_id = "";
		//如果绑定出厂编号
		if(obj!=null&&!obj.equals("")){
			item_id = String.valueOf(obj).toString();
		}
		//不存在，添加
		System.out.println(">> 准备创建出厂编号："+ item_id);
		TCComponentItem factNoItem = KUtil.newItem(session, "ZT2_FactoryNo", item_id, "");
		//添加出厂编号
		ccpRev.add("ZT2_FactoryNumber", factNoItem);
		this.factNoItem =factNoItem;
		//将出厂编号添加到出厂编号文件夹下
		TCComponentFolder factorNoFolder = dialog.factorNoFolder;
		// The folder is optional; when the dialog has none, the item is only attached to the
		// revision.
		if(factorNoFolder!=null){
			factorNoFolder.add("contents", factNoItem);
		}
		// Returns the id that was requested, which may be "" when no value was bound.
		return item_id;
	}

	// **************************** getter setter ***************************************
	public String getPrefix() {
		return prefix;
	}
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getP_code() {
		return p_code;
	}
	public void setP_code(String p_code) {
		this.p_code = p_code;
	}
	public TCComponentItem getFactNoItem() {
		return factNoItem;
	}
	public void setFactNoItem(TCComponentItem factNoItem) {
		this.factNoItem = factNoItem;
	}
	public TCComponentItemRevision getCcpRev() {
		return ccpRev;
	}
	public void setCcpRev(TCComponentItemRevision ccpRev) {
		this.ccpRev = ccpRev;
	}
	public String getWlh() {
		return wlh;
	}
	public void setWlh(String wlh) {
		this.wlh = wlh;
	}
	public String getCcbh() {
		return ccbh;
	}
	public void setCcbh(String ccbh) {
		this.ccbh = ccbh;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public String getTanko() {
		return tanko;
	}

	public void setTanko(String tanko) {
		this.tanko = tanko;
	}
	
	
}
