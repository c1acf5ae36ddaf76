/*
 * Plain holder for one search row: package-private String fields, each starting as an empty
 * string, with no methods.
 */
package com.ixvedex.zt.h.plm.dialogs;

public class SearchGydyBean {
	String XH = "";//序号
	String XXDH="";
	String BBH="";//版本号
	String FBZT="";//发布状态
	String SYZ="";

	String PUID = "";//uid

	String CPXH = "";
	String WLBM="";//物料编码
	String JSCS="";//是否计算
	String YGJSSJXH="";
	String HB = "";
	String WHDJ = "";
	String PL = "";
	String JYSP  ="";
	String BZ  ="";
	String HJWD  ="";//环境温度
	String DRQWDLB  ="";
	String EDDYYS  ="";//额定电压(V)

}
