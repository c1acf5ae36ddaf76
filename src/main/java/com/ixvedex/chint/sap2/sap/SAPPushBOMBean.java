package com.ixvedex.chint.sap2.sap;

import com.ixvedex.chint.sap2.util.KUtil;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Carries one finished product's data for a BOM push, meaning project, plant and material number
 * plus confirmation state, confirmer and date. A bean is filled from an item revision by readUser.
 * The confirmer's name is resolved through a saved user query. pushBOM turns a list of beans into
 * a JSON array.
 */
public class SAPPushBOMBean {

	private String POSID;
	private String WERKS;
	private String MATNR;
	
	private String zt2_SapBomState;
	private String ZNAME;
	private String ZDATE;
	private  String userName;
	private Date zt2_SapBomDate;
	private TCComponentItemRevision rev;
	

	
	public TCComponentItemRevision getRev() {
		return rev;
	}
	public void setRev(TCComponentItemRevision rev) {
		this.rev = rev;
	}
	public String getPOSID() {
		return POSID;
	}
	public void setPOSID(String pOSID) {
		POSID = pOSID;
	}
	public String getWERKS() {
		return WERKS;
	}
	public void setWERKS(String wERKS) {
		WERKS = wERKS;
	}
	public String getMATNR() {
		return MATNR;
	}
	public void setMATNR(String mATNR) {
		MATNR = mATNR;
	}
	public String getZNAME() {
		return ZNAME;
	}
	public void setZNAME(String zNAME) {
		ZNAME = zNAME;
	}
	public String getZDATE() {
		return ZDATE;
	}
	public void setZDATE(String zDATE) {
		ZDATE = zDATE;
	}
	public String getZt2_SapBomState() {
		return zt2_SapBomState;
	}
	public void setZt2_SapBomState(String zt2_SapBomState) {
		this.zt2_SapBomState = zt2_SapBomState;
	}


	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	


	
	/**
	 * Lists only the SAP-facing fields; userName, rev and the Date field are left out.
	 */
	public String test1() {
        return "SAPPushBOMBean [POSID=" + POSID + ", WERKS=" + WERKS + ", MATNR=" + MATNR + 
        		", zt2_SapBomState=" + zt2_SapBomState
        		+ ", ZNAME=" + ZNAME
                + ", ZDATE=" + ZDATE + "]";
    }
	
	public Date getZt2_SapBomDate() {
		return zt2_SapBomDate;
	}
	public void setZt2_SapBomDate(Date zt2_SapBomDate) {
		this.zt2_SapBomDate = zt2_SapBomDate;
	}
	
	
	
	/**
	 * Resolves a user ID to its display name with the saved query "__WEB_find_user"; the map key
	 * must match that query's entry name. Returns "" for an empty ID or when the query finds no
	 * user, otherwise "user_name" of the first hit.
	 */
	public static String getUserName(String userID,TCSession session) throws Exception {
		if(KUtil.isEmpty(userID))
			return "";
		Map<String,String> fields = new HashMap<String,String>();
		// The key is the query's entry label and has to stay exactly as written for the lookup to
		// match.
		fields.put("用户 ID", userID);
		TCComponentContextList quertList = KUtil.query(session, "__WEB_find_user", fields);
		if (quertList.getListCount() > 0) {
			return quertList.get(0).getComponent()
					.getProperty("user_name");
		}
		
		return "";
	}
	
	/**
	 * The first displayable value of "zt2_SapBomUser" is taken as the confirmer's ID, or "" when
	 * there is none, which makes getUserName return "". The plant comes from groupID, not from the
	 * revision. ZDATE receives the date property as its string form.
	 */
	public static void readUser(SAPPushBOMBean bean,TCComponentItemRevision rev,String groupID,TCSession session) throws Exception{
		List<String> users = rev.getPropertyDisplayableValues("zt2_SapBomUser");
		String userID = users.size()>0?users.get(0):"";
		bean.setMATNR(rev.getProperty("zt2_MaterialNo"));
		bean.setPOSID(rev.getProperty("zt2_WBSNo"));
		bean.setWERKS(groupID);
		bean.setZDATE(rev.getProperty("zt2_SapBomDate")
		);
		bean.setZt2_SapBomState(rev.getProperty("zt2_SapBomState"));
		bean.setUserName(getUserName(userID, session));
	}
	/**
	 * Stops at the first bean whose state is already "已确认", shows a warning and returns false, so
	 * the array is never completed for that batch. Every entry gets the same ZDATE, the moment the
	 * method started. On success the JSON is only printed to standard output and true is returned.
	 */
	public static boolean pushBOM(List<SAPPushBOMBean> beans,AbstractAIFDialog dialog){
		JSONArray datas = new JSONArray();
		Date time = new Date();
		for(int i=0,len=beans.size();i<len;i++){
			SAPPushBOMBean bean = beans.get(i);
			if("已确认".equals(bean.getZt2_SapBomState())){
				MessageBox.post(dialog,"BOM已确认,不能重复确认", "", 2);
				return false;
			}
			JSONObject data = new JSONObject();
			data.element("POSID", bean.getPOSID());
			data.element("WERKS", bean.getWERKS());
			data.element("MATNR", bean.getMATNR());
			data.element("ZNAME", bean.getZNAME());
			data.element("ZDATE", time);
			datas.add(data);
		}
		
		System.out.println("jsons:"+datas.toString());
		return true;
	}

	
}
