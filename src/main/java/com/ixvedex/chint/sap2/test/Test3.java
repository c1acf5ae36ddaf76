/*
 * Calls the SAP web-service stubs directly. main2 builds a request with a fixed trace id and an
 * empty payload and sends it through the port from the BOM-push service locator. pushUpdate prints
 * the beans as JSON, then sends the separate data string through the update service and prints the
 * reply. main builds a PartBean and calls test1 through both its own type and a SAPPushBOMBean
 * reference.
 */
package com.ixvedex.chint.sap2.test;

import com.ixvedex.chint.sap2.sap.SAPPushBOMBean;
import com.ixvedex.chint.sap2.sap_zy.PartBean;

import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import plm.xi.com.chintelectric.DT_JSON_REQ;
import plm.xi.com.chintelectric.DT_JSON_REQBASEINFO;
import plm.xi.com.chintelectric.DT_JSON_REQJSONINFO;
import plm.xi.com.chintelectric.DT_JSON_RSP;
import plm.xi.com.chintelectric.DT_JSON_RSPJSONINFO;
import plm.xi.com.chintelectric.SI_PUSH_BOM_PLM_OUT_SYN;
import plm.xi.com.chintelectric.SI_PUSH_BOM_PLM_OUT_SYNService;
import plm.xi.com.chintelectric.SI_PUSH_BOM_PLM_OUT_SYNServiceLocator;
import plm.xi.com.chintelectric.SI_PUSH_UPDATE_PLM_OUT_SYN;
import plm.xi.com.chintelectric.SI_PUSH_UPDATE_PLM_OUT_SYNService;
import plm.xi.com.chintelectric.SI_PUSH_UPDATE_PLM_OUT_SYNServiceLocator;

public class Test3 {
	public static void main2(String[] args) {
		PushBean pushbean = new PushBean("01234","1","P2017010.001","M006","河源","2","300110","3x4x5","200232","22","3","20202","33","4",
				"A","A01","废弃","admin","2020-11-04 13:57:36");
		String str = "[{Item:{\"CHANGE_NO\":\"1\",\"CHANGE_ORDER\":\"01234\",\"DATE\":\"2020-11-04 13:57:36\",\"FLAG\":\"2\",\"MAKTX\":\"3x4x5\",\"MATNR\":\"300110\",\"NAME\":\"admin\",\"NEW_IDNRK\":\"20202\",\"NEW_MAKTX\":\"33\",\"NEW_UNIT\":\"4\",\"OLD_IDNRK\":\"200232\",\"OLD_MAKTX\":\"22\",\"OLD_UNIT\":\"3\",\"POST1\":\"河源\",\"PROCESS_TYPE\":\"废弃\",\"WBS\":\"P2017010.001\",\"WERK\":\"M006\",\"ZZYYDL\":\"A\",\"ZZYYXL\":\"A01\"} }]";
		
		System.out.println("str:"+str);
		try {
			SI_PUSH_BOM_PLM_OUT_SYNService service = new  SI_PUSH_BOM_PLM_OUT_SYNServiceLocator();
			SI_PUSH_BOM_PLM_OUT_SYN stub = service.getHTTP_Port();
			
			
			String REQ_TRACE_ID = "123456";
			String data = "";
			
			// Each request pairs base info, which carries the trace id, with JSON info, which
			// carries the payload string.
			DT_JSON_REQBASEINFO BASEINFO = new DT_JSON_REQBASEINFO(REQ_TRACE_ID);
			DT_JSON_REQJSONINFO JSONINFO = new DT_JSON_REQJSONINFO(data);
			DT_JSON_REQ req = new DT_JSON_REQ(BASEINFO,JSONINFO);
			
			stub.SI_PUSH_UPDATE_PLM_OUT_SYN(req);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * beans must be non-empty, because beans.get(0) throws on an empty list.
	 */
	public static void pushUpdate(List<PushBean> beans,String data)throws Exception {
		
		JSONArray jsonArray = JSONArray.fromObject(beans);
		String json1 = jsonArray.toString();
		System.out.println("json1:"+json1);
		
		JSONObject object2 = JSONObject.fromObject(beans.get(0));
		String json2 = jsonArray.toString();
		
		System.out.println("json2:"+json2);
		
		
		SI_PUSH_UPDATE_PLM_OUT_SYNService service = new  SI_PUSH_UPDATE_PLM_OUT_SYNServiceLocator();
		SI_PUSH_UPDATE_PLM_OUT_SYN stub = service.getHTTP_Port();
		
		
		String REQ_TRACE_ID = "123456";
		
		DT_JSON_REQBASEINFO BASEINFO = new DT_JSON_REQBASEINFO(REQ_TRACE_ID);
		// The payload sent is the data argument, not the JSON built from beans above.
		DT_JSON_REQJSONINFO JSONINFO = new DT_JSON_REQJSONINFO(data);
		DT_JSON_REQ req = new DT_JSON_REQ(BASEINFO,JSONINFO);
		
		DT_JSON_RSP dt_JSON_RSP = stub.SI_PUSH_UPDATE_PLM_OUT_SYN(req);
		printResp(dt_JSON_RSP); 
		
		int len = beans.size();
		
		for(int i=0; i<len; i++){
			
		}
		
	}
	
	public static void printResp(DT_JSON_RSP dt_JSON_RSP){
		// Returns early on a null reply, so the getters below only run on a real response.
		if(dt_JSON_RSP == null){
			System.out.println("DT_JSON_RSP为null");
			return;
		}
		
		
		dt_JSON_RSP.getBASEINFO();
		DT_JSON_RSPJSONINFO jsoninfo = dt_JSON_RSP.getJSONINFO();
		String data = jsoninfo.getDATA();
		
		System.out.println(jsoninfo.getDATA());
	}
	
	
	public static void main(String[] args) {
		PartBean bean1 = new PartBean(null,1);
		bean1.setMATNR("material");
		bean1.setPOSID("posid");
		bean1.setWERKS("M007");
		bean1.setZDATE("2021-04-28 16:58:22");
		bean1.setZNAME("user01");
		
		// The static type changes but the object does not, so Java dispatch sends both test1 calls
		// to the same runtime implementation.
		SAPPushBOMBean bean = bean1;
		
		System.out.println("bean1:"+bean1.test1());
		System.out.println("bean:"+bean.test1());
		System.out.println(bean.getMATNR());
		
	}
}
