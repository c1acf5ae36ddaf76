/*
 * Holds a type code and a message text as a plain bean; main parses a sample JSON reply with
 * json-lib and prints both keys.
 */
package com.ixvedex.chint.sap2.sap;

import net.sf.json.JSONObject;

public class PushBOMMessage {
  private String ztype;
  private String message;
public String getZtype() {
	return ztype;
}
public void setZtype(String ztype) {
	this.ztype = ztype;
}
public String getMessage() {
	return message;
}
public void setMessage(String message) {
	this.message = message;
}
/**
 * Reads values by key from the parsed JSONObject; no PushBOMMessage instance is filled here.
 */
public static void main(String[] args) {
	String str ="{\"ztype\":\"E\",\"message\":\"E PLM输入数据为空\"}";
	JSONObject obj = JSONObject.fromObject(str);
	System.out.println("ztype:"+obj.get("ztype"));
	System.out.println("message:"+obj.get("message"));
}

}
