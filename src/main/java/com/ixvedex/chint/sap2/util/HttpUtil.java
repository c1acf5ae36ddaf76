/*
 * Posts a JSON string over HTTP with Apache HttpClient and returns the response body as text, but
 * only for a 2xx status. In every other case the method returns null. main sends one sample
 * request and prints the result.
 */
package com.ixvedex.chint.sap2.util;

import com.ixvedex.chint.sap2.material_m.MaterialBean;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2006_03.DataManagement;
import com.teamcenter.soa.client.model.ModelObject;

import java.io.IOException;

import javax.mail.Folder;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.CharsetUtils;
import org.apache.http.util.EntityUtils;

public class HttpUtil {

	/**
	 * Sends one sample payload and prints the reply, or null if the call fails.
	 */
	public static void main(String[] args) {
		String url="http://203.0.113.10:9002/Post/PLM_Soa";
		String data="{\"SoaCompanyCode\":\"M033\",\"SohProject\":\"示例项目开关柜采购\",\"SohProjectCode\":\"P2103417.07.01.0001\",\"SohRecDate\":\"2021-07-30\",\"Task\":[{\"SoaCode\":\"669138-0001\",\"DsName\":\"电气设计\",\"SoaDeviserCode\":\"user01\",\"SoaPGoodsCode\":\"3000018081\",\"SoaFnAbb\":\"DJ12106\",\"Start\":\"0433\",\"Quantity\":\"9\"}]}";
		String req=sendJsonHttpPost(url,data);
		System.out.println("req:"+req);
	}
	public static String sendJsonHttpPost(String url,String json) {
		// Creates a client configured from JVM system properties for each call and closes it in
		// finally, so connections are not reused between calls.
		CloseableHttpClient httpclient = HttpClients.createSystem();
		CloseableHttpResponse response = null;
		String responseInfo = null;
		try {
			HttpPost httpPost = new HttpPost(url);
			String CONTENT_TYPE = "application/json";
			// Both the header and the entity use UTF-8, so non-ASCII text in the JSON is encoded
			// the same way the header declares.
			httpPost.addHeader("Content-Type",CONTENT_TYPE + ";charset=UTF-8");
			ContentType contentType = ContentType.create(CONTENT_TYPE, CharsetUtils.get("UTF-8"));
			StringEntity reqEntity = new StringEntity(json, contentType);
			httpPost.setEntity(reqEntity);
			response = httpclient.execute(httpPost);
			HttpEntity entity = response.getEntity();
			int status=response.getStatusLine().getStatusCode();
			System.out.println("status:"+status);
			// Any non-2xx status leaves the result null, e.g. a 404 or 500 returns null just as an
			// exception does.
			if (status>=200 && status<300){
				if (entity != null) {
					responseInfo = EntityUtils.toString(entity);
				}
			}
		} catch (Exception e) {
			// Network and I/O errors are printed, not thrown, and the method returns null.
			e.printStackTrace();
		} finally{
			try {
				httpclient.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return responseInfo;
	}
	
	public static ModelObject createPart(MaterialBean material,DataManagementService dmService,Folder folder) throws Exception{
		DataManagement.ItemProperties itemProp = new DataManagement.ItemProperties();
		itemProp.clientId = "CreateItem";
		itemProp.itemId = "aaa";
		itemProp.name = "name";
		itemProp.revId = "A";
		itemProp.type = "Part";
		itemProp.description = "22";
		itemProp.uom = "kg";
		DataManagement.ExtendedAttributes ea =new  DataManagement.ExtendedAttributes();
		ea.objectType = "Part Revision";
		DataManagement.ExtendedAttributes[] attributess =new  DataManagement.ExtendedAttributes[1];
		
		itemProp.extendedAttributes = new DataManagement.ExtendedAttributes[] {ea};
		
		return null;
	}
}
