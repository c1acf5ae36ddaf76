/*
 * Sends the selected standard operation revisions to an MES web service. executeOperation takes
 * the application's target components, and getJsonData turns those whose revision type is
 * MEOPRevision into a JSON array of MEOPBean records. The text goes to importWkpcsInfo, and the
 * reply is printed and shown in a message box. A failure while reading is reported and ends the
 * run, and an empty result ends it silently. Exceptions from the web-service call are not caught
 * here and propagate out of executeOperation.
 */
package com.ixvedex.chint.sap2.mes_meop;

import com.ixvedex.chint.sap2.util.KUtil;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.util.MessageBox;
import com.drarivel.mes.intf.core.webservice.WkpcsInfoWebService;
import com.drarivel.mes.intf.core.webservice.WkpcsInfoWebServiceService;
import com.drarivel.mes.intf.core.webservice.WkpcsInfoWebServiceServiceLocator;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;

public class MESStdMEOPOperation extends AbstractAIFOperation{

	private AbstractAIFApplication app;
	
	public MESStdMEOPOperation(AbstractAIFApplication app) {
		super();
		this.app = app;
	}

	@Override
	public void executeOperation() throws Exception {

		InterfaceAIFComponent[] target = app.getTargetComponents();
		if(target == null) {
			return;
		}
		String jsonData = "";
		// The bypass flag is cleared on both the normal path and the exception path, so it is not
		// left set after reading.
		try {
			KUtil.setByPass(true);
			jsonData = getJsonData(target);
			KUtil.setByPass(false);
		} catch (Exception e) {
			e.printStackTrace();
			MessageBox.post("读取标准工序数据发生异常,ERROR:" + e.getMessage(), "", 2);
			KUtil.setByPass(false);
			return;
		} 
		if(KUtil.isEmpty(jsonData)) {
			return;
		}
		System.out.println("准备发送数据：jsonData = " + jsonData);
		
		// A new locator and port are created on every run.
		WkpcsInfoWebServiceService service = new WkpcsInfoWebServiceServiceLocator();
		WkpcsInfoWebService stub = service.getWkpcsInfoWebServicePort();
		String resp = stub.importWkpcsInfo(jsonData);
		System.out.println("执行结束");
		System.out.println("返回信息：" + resp);
		MessageBox.post("发送结束，接受返回信息：\n" + resp, "", 2);
	}

	
	/**
	 * 将选中的标准工序版本(MEOPRevision)转换为JSON数组，
	 * 每项包含 erpcod、des、plant、rtime、ptime、mtime；
	 * 没有可用数据时返回空字符串
	 */
	private String getJsonData(InterfaceAIFComponent[] target) throws Exception {
		
		int len = target == null?0:target.length;
		
		List<MEOPBean> res = new ArrayList<>();
		
		for(int i = 0; i < len; i ++) {
			InterfaceAIFComponent comp = target[i];
			TCComponentItemRevision cRev = null;
			// Takes an item revision directly or the revision behind a BOM line; any other
			// component is skipped.
			if(comp instanceof TCComponentItemRevision) {
				cRev = (TCComponentItemRevision)comp;
			}else if(comp instanceof TCComponentBOMLine) {
				cRev = ((TCComponentBOMLine)comp).getItemRevision();
			}else {
				continue;
			}
			if(cRev != null) {
				System.out.println(">> 加载数据：" + cRev + "|" + cRev.getType());
				// Only revisions whose type is exactly MEOPRevision contribute; other revisions
				// are logged and ignored.
				if("MEOPRevision".equals(cRev.getType())) {
					String erpcod = cRev.getProperty("zt2_ClassificationCode");
				    String des = cRev.getProperty("object_name");
				    String plant = cRev.getTCProperty("zt2_WorkCenter").getStringValue();
				    String rtime = cRev.getProperty("zt2_ReadinessTime");
				    String ptime = cRev.getProperty("zt2_ArtificialTime");
				    String mtime = cRev.getProperty("zt2_MachineTime");
				    MEOPBean bean = new MEOPBean(erpcod, des, plant, rtime, ptime, mtime);
				    res.add(bean);
				}
			}
		}
		// An empty result returns the empty string, which executeOperation treats as nothing to
		// send.
		if(res.size() == 0) {
			return "";
		}

		JSONArray jsonArray = JSONArray.fromObject(res);
		return jsonArray.toString();
	}
	
}
