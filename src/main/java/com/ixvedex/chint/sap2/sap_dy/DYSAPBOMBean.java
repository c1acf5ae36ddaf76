/*
 * Holds the data gathered for one scheme revision as its BOM and process routes are read. The
 * caller fills rev, session, userName, groupID, now, codeRemark and icsId first, because
 * DYSAPRecureBOM reads them before doing any work. The reader then stores the request lists, the
 * error buffer and the lookup maps here, and puts the bean into a shared map keyed by rev. Getters
 * hand back the stored references themselves, so callers work on the same lists and buffers the
 * reader filled.
 */
package com.ixvedex.chint.sap2.sap_dy;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentMEProcessRevision;
import com.teamcenter.rac.kernel.TCSession;

import java.util.List;
import java.util.Map;

import plm.xi.com.chintelectric.DT_BOM_PLM_REQLIST;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLIST;

public class DYSAPBOMBean {
	
	private String userName;    // 用户名
	/**
	 * Passed unchanged as the "now" argument to the SAPUtil read and recursion calls.
	 */
	private String now;
	private String groupID;
	/**
	 * Only readBOMInfo sets this, to timestamp plus user name; the actual file name in txtPath
	 * also carries the item id.
	 */
	private String txtName;
	/**
	 * Path of the text log that the reader creates, which holds the BOM lines, the routes and any
	 * errors.
	 */
	private String txtPath;
	private String codeRemark;
	/**
	 * Stays 0 until set; it is passed unchanged to SAPUtil.recurDYZZSAP.
	 */
	private int icsId;
	/**
	 * Buffer that the recursion appends problems to; when it is non-empty after a read, its text
	 * has also been written to the log and to the shared error buffer.
	 */
	private StringBuffer errMess;
	
	public String getTxtName() {
		return txtName;
	}

	public void setTxtName(String txtName) {
		this.txtName = txtName;
	}

	private List<DT_BOM_PLM_REQLIST> list_boms;      // 存放BOM TABLE bean
	private List<DT_PROCESSROUTE_S4_REQLIST> list_process;     // 存放工艺路线 bean
	/**
	 * Scheme revision being read; it must be set before reading, since the reader dereferences it
	 * at once and uses it as the map key.
	 */
	private TCComponentItemRevision rev;     // 方案
	private TCSession session;               // session会话
	private List<String> bomISExist;
	/**
	 * Keyed by material number; the reader seeds it with the scheme's own zt2_MaterialNo before
	 * recursing.
	 */
	private Map<String, TCComponentItemRevision> map_revs;
	/**
	 * Keyed by material number; readBOMInfo adds the scheme's own process here when KUtil.isTCM
	 * accepts it.
	 */
	private Map<String, TCComponent> gy_meops;
	
	private List<TCComponentMEProcessRevision> needTCM_meops;
	
	private Map<String, TCComponentItemRevision> ycl_materials;  // 存放原材料
	
	private String object_name;
	/**
	 * Copied from the revision; call() reads the structure only when the value is "待传".
	 */
	private String zt2_SapState;
	private String zt2_MaterialNo;
	
	public Map<String, TCComponentItemRevision> getYcl_materials() {
		return ycl_materials;
	}

	public void setYcl_materials(Map<String, TCComponentItemRevision> ycl_materials) {
		this.ycl_materials = ycl_materials;
	}

	public String getZt2_MaterialNo() {
		return zt2_MaterialNo;
	}

	public void setZt2_MaterialNo(String zt2_MaterialNo) {
		this.zt2_MaterialNo = zt2_MaterialNo;
	}

	public String getObject_name() {
		return object_name;
	}

	public void setObject_name(String object_name) {
		this.object_name = object_name;
	}

	public String getZt2_SapState() {
		return zt2_SapState;
	}

	public void setZt2_SapState(String zt2_SapState) {
		this.zt2_SapState = zt2_SapState;
	}

	public StringBuffer getErrMess() {
		return errMess;
	}

	public void setErrMess(StringBuffer errMess) {
		this.errMess = errMess;
	}

	public String getCodeRemark() {
		return codeRemark;
	}

	public void setCodeRemark(String codeRemark) {
		this.codeRemark = codeRemark;
	}

	public int getIcsId() {
		return icsId;
	}

	public void setIcsId(int icsId) {
		this.icsId = icsId;
	}

	public List<TCComponentMEProcessRevision> getNeedTCM_meops() {
		return needTCM_meops;
	}

	public void setNeedTCM_meops(List<TCComponentMEProcessRevision> needTCM_meops) {
		this.needTCM_meops = needTCM_meops;
	}

	public String getTxtPath() {
		return txtPath;
	}

	public void setTxtPath(String txtPath) {
		this.txtPath = txtPath;
	}

	public  String getUserName() {
		return userName;
	}

	public  void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNow() {
		return now;
	}

	public void setNow(String now) {
		this.now = now;
	}

	public String getGroupID() {
		return groupID;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public List<DT_BOM_PLM_REQLIST> getList_boms() {
		return list_boms;
	}

	public void setList_boms(List<DT_BOM_PLM_REQLIST> list_boms) {
		this.list_boms = list_boms;
	}

	public List<DT_PROCESSROUTE_S4_REQLIST> getList_process() {
		return list_process;
	}

	public void setList_process(List<DT_PROCESSROUTE_S4_REQLIST> list_process) {
		this.list_process = list_process;
	}

	public TCComponentItemRevision getRev() {
		return rev;
	}

	public void setRev(TCComponentItemRevision rev) {
		this.rev = rev;
	}

	public TCSession getSession() {
		return session;
	}

	public void setSession(TCSession session) {
		this.session = session;
	}

	public List<String> getBomISExist() {
		return bomISExist;
	}

	public void setBomISExist(List<String> bomISExist) {
		this.bomISExist = bomISExist;
	}

	public Map<String, TCComponentItemRevision> getMap_revs() {
		return map_revs;
	}

	public void setMap_revs(Map<String, TCComponentItemRevision> map_revs) {
		this.map_revs = map_revs;
	}

	public Map<String, TCComponent> getGy_meops() {
		return gy_meops;
	}

	public void setGy_meops(Map<String, TCComponent> gy_meops) {
		this.gy_meops = gy_meops;
	}

}
