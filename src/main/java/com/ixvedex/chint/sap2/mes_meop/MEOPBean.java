/*
 * Carries the six string fields read from one operation revision: erpcod, des, plant and three
 * time values. MESStdMEOPOperation builds one bean per revision and hands the list to
 * JSONArray.fromObject, which reads these getters, so each getter name fixes a key in the JSON
 * that is sent.
 */
package com.ixvedex.chint.sap2.mes_meop;

public class MEOPBean {

	private String  erpcod;
	private String des;
	private String plant;
	private String rtime;
	private String ptime;
	private String mtime;

	public MEOPBean(String erpcod, String des, String plant, String rtime, String ptime, String mtime) {
		super();
		this.erpcod = erpcod;
		this.des = des;
		this.plant = plant;
		this.rtime = rtime;
		this.ptime = ptime;
		this.mtime = mtime;
	}

	public String getErpcod() {
		return erpcod;
	}

	public void setErpcod(String erpcod) {
		this.erpcod = erpcod;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getPlant() {
		return plant;
	}

	public void setPlant(String plant) {
		this.plant = plant;
	}

	public String getRtime() {
		return rtime;
	}

	public void setRtime(String rtime) {
		this.rtime = rtime;
	}

	public String getPtime() {
		return ptime;
	}

	public void setPtime(String ptime) {
		this.ptime = ptime;
	}

	public String getMtime() {
		return mtime;
	}

	public void setMtime(String mtime) {
		this.mtime = mtime;
	}

}
