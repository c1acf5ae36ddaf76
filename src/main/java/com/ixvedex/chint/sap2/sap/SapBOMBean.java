/*
 * Holds the state shared by one transfer run. The caller builds the collections, and the
 * constructor keeps references to those same objects, so the recursion's additions to list,
 * proclist, gy_meops, material_revs and the rest can be read by the caller afterwards. txtName and
 * rev are not set by the constructor and stay null until their setters are called. map_xb_YCLBean
 * starts empty and belongs to the bean.
 */
package com.ixvedex.chint.sap2.sap;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentMEProcessRevision;
import com.teamcenter.rac.kernel.TCSession;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import plm.xi.com.chintelectric.DT_BOM_PLM_REQLIST;
import plm.xi.com.chintelectric.DT_PROCESSROUTE_S4_REQLIST;

/**
 * Carries parameters and output collections through the recursive BOM walk instead of passing each
 * one separately.
 */
public class SapBOMBean {

	/**
	 * Process components keyed by string; the caller later uses this map when publishing the
	 * routes that the response names.
	 */
	private Map<String, TCComponent> gy_meops;
	private List<TCComponentMEProcessRevision> needTCM_meops;
	/**
	 * BOM request entries in the order the walk adds them; the caller treats the last entry as the
	 * top assembly.
	 */
	private List<DT_BOM_PLM_REQLIST> list;
	/**
	 * Process-route request entries, sent only after the BOM requests.
	 */
	private List<DT_PROCESSROUTE_S4_REQLIST> proclist;
	private String txtPath;
	private String txtName;

	private String groupName;
	private String now;
	private List<String> bomISExist;
	private String codeRemark;
	/**
	 * The caller passes -1 here and an empty codeRemark.
	 */
	private int icsId;
	private Map<String,TCComponentItemRevision> ycl_materials;
	/**
	 * Material revisions keyed by the ids that the BOM response returns, used to find the designs
	 * whose state is updated.
	 */
	private Map<String, TCComponentItemRevision> material_revs;
	private Set<TCComponent> set_meops;
	private TCSession session;
	private TCComponentItemRevision rev;
	
	/**
	 * Created per bean, unlike the other collections, so it is not shared with the caller unless
	 * replaced through its setter.
	 */
	private Map<String, YCLMaterialBean> map_xb_YCLBean = new HashMap<String,YCLMaterialBean>();
	
	public String getTxtName() {
		return txtName;
	}

	public void setTxtName(String txtName) {
		this.txtName = txtName;
	}

	public TCComponentItemRevision getRev() {
		return rev;
	}

	public void setRev(TCComponentItemRevision rev) {
		this.rev = rev;
	}

	public Map<String, YCLMaterialBean> getMap_xb_YCLBean() {
		return map_xb_YCLBean;
	}

	public void setMap_xb_YCLBean(Map<String, YCLMaterialBean> map_xb_YCLBean) {
		this.map_xb_YCLBean = map_xb_YCLBean;
	}

	public TCSession getSession() {
		return session;
	}

	public void setSession(TCSession session) {
		this.session = session;
	}

	public List<DT_BOM_PLM_REQLIST> getList() {
		return list;
	}

	/**
	 * Replacing the list here breaks the link with the caller's list, so later additions would no
	 * longer reach the send step.
	 */
	public void setList(List<DT_BOM_PLM_REQLIST> list) {
		this.list = list;
	}

	public List<DT_PROCESSROUTE_S4_REQLIST> getProclist() {
		return proclist;
	}

	public void setProclist(List<DT_PROCESSROUTE_S4_REQLIST> proclist) {
		this.proclist = proclist;
	}

	public String getTxtPath() {
		return txtPath;
	}

	public void setTxtPath(String txtPath) {
		this.txtPath = txtPath;
	}

	public Map<String, TCComponent> getGy_meops() {
		return gy_meops;
	}

	public void setGy_meops(Map<String, TCComponent> gy_meops) {
		this.gy_meops = gy_meops;
	}

	public List<TCComponentMEProcessRevision> getNeedTCM_meops() {
		return needTCM_meops;
	}

	public void setNeedTCM_meops(
			List<TCComponentMEProcessRevision> needTCM_meops) {
		this.needTCM_meops = needTCM_meops;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getNow() {
		return now;
	}

	public void setNow(String now) {
		this.now = now;
	}

	public List<String> getBomISExist() {
		return bomISExist;
	}

	public void setBomISExist(List<String> bomISExist) {
		this.bomISExist = bomISExist;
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

	public Map<String,TCComponentItemRevision> getYcl_materials() {
		return ycl_materials;
	}

	public void setYcl_materials(Map<String,TCComponentItemRevision> ycl_materials) {
		this.ycl_materials = ycl_materials;
	}

	public Map<String, TCComponentItemRevision> getMaterial_revs() {
		return material_revs;
	}

	public void setMaterial_revs(Map<String, TCComponentItemRevision> material_revs) {
		this.material_revs = material_revs;
	}

	public Set<TCComponent> getSet_meops() {
		return set_meops;
	}

	public void setSet_meops(Set<TCComponent> set_meops) {
		this.set_meops = set_meops;
	}

	/**
	 * Stores references, not copies, so the caller and the bean see one set of collections.
	 */
	public SapBOMBean(Map<String, TCComponent> gy_meops,
			List<TCComponentMEProcessRevision> needTCM_meops,
			List<DT_BOM_PLM_REQLIST> list,
			List<DT_PROCESSROUTE_S4_REQLIST> proclist, String txtPath,
			String groupName, String now, List<String> bomISExist,
			String codeRemark, int icsId, Map<String,TCComponentItemRevision> ycl_materials,
			Map<String, TCComponentItemRevision> material_revs,
			Set<TCComponent> set_meops,TCSession session) {
		super();
		this.gy_meops = gy_meops;
		this.needTCM_meops = needTCM_meops;
		this.list = list;
		this.proclist = proclist;
		this.txtPath = txtPath;
		this.groupName = groupName;
		this.now = now;
		this.bomISExist = bomISExist;
		this.codeRemark = codeRemark;
		this.icsId = icsId;
		this.ycl_materials = ycl_materials;
		this.material_revs = material_revs;
		this.set_meops = set_meops;
		this.session= session;
	}
	/**
	 * Empties both request lists in place, which also empties the lists the caller holds.
	 */
	public void clear(){
		list.clear();
		proclist.clear();
	}

}
