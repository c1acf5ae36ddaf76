/*
 * Holds one record of nineteen String values, with a getter and a setter for each and one
 * constructor that fills them all. Nothing is validated, converted or defaulted: every value is
 * stored and returned exactly as given, null included.
 */
package com.ixvedex.chint.sap2.test;

public class PushBean {

	/**
	 * Each field stays null until the constructor or a setter assigns it; the OLD_ and NEW_ fields
	 * form parallel IDNRK, MAKTX and UNIT sets.
	 */
	private String CHANGE_ORDER;
	private String CHANGE_NO;
	private String WBS;
	private String WERK;
	private String POST1;
	private String FLAG;
	private String MATNR;
	private String MAKTX;
	private String OLD_IDNRK;
	private String OLD_MAKTX;
	private String OLD_UNIT;
	private String NEW_IDNRK;
	private String NEW_MAKTX;
	private String NEW_UNIT;
	private String ZZYYDL;
	private String ZZYYXL;
	private String PROCESS_TYPE;
	private String NAME;
	/**
	 * DATE is kept as free text, and no format is checked or parsed.
	 */
	private String DATE;

	public String getCHANGE_ORDER() {
		return CHANGE_ORDER;
	}

	/**
	 * Each setter replaces one value and leaves the other eighteen untouched, so a record built by
	 * the constructor can be adjusted field by field afterwards.
	 */
	public void setCHANGE_ORDER(String cHANGE_ORDER) {
		CHANGE_ORDER = cHANGE_ORDER;
	}

	public String getCHANGE_NO() {
		return CHANGE_NO;
	}

	public void setCHANGE_NO(String cHANGE_NO) {
		CHANGE_NO = cHANGE_NO;
	}

	public String getWBS() {
		return WBS;
	}

	public void setWBS(String wBS) {
		WBS = wBS;
	}

	public String getWERK() {
		return WERK;
	}

	public void setWERK(String wERK) {
		WERK = wERK;
	}

	public String getPOST1() {
		return POST1;
	}

	public void setPOST1(String pOST1) {
		POST1 = pOST1;
	}

	public String getFLAG() {
		return FLAG;
	}

	public void setFLAG(String fLAG) {
		FLAG = fLAG;
	}

	public String getMATNR() {
		return MATNR;
	}

	public void setMATNR(String mATNR) {
		MATNR = mATNR;
	}

	public String getMAKTX() {
		return MAKTX;
	}

	public void setMAKTX(String mAKTX) {
		MAKTX = mAKTX;
	}

	public String getOLD_IDNRK() {
		return OLD_IDNRK;
	}

	public void setOLD_IDNRK(String oLD_IDNRK) {
		OLD_IDNRK = oLD_IDNRK;
	}

	public String getOLD_MAKTX() {
		return OLD_MAKTX;
	}

	public void setOLD_MAKTX(String oLD_MAKTX) {
		OLD_MAKTX = oLD_MAKTX;
	}

	public String getOLD_UNIT() {
		return OLD_UNIT;
	}

	public void setOLD_UNIT(String oLD_UNIT) {
		OLD_UNIT = oLD_UNIT;
	}

	public String getNEW_IDNRK() {
		return NEW_IDNRK;
	}

	public void setNEW_IDNRK(String nEW_IDNRK) {
		NEW_IDNRK = nEW_IDNRK;
	}

	public String getNEW_MAKTX() {
		return NEW_MAKTX;
	}

	public void setNEW_MAKTX(String nEW_MAKTX) {
		NEW_MAKTX = nEW_MAKTX;
	}

	public String getNEW_UNIT() {
		return NEW_UNIT;
	}

	public void setNEW_UNIT(String nEW_UNIT) {
		NEW_UNIT = nEW_UNIT;
	}

	public String getZZYYDL() {
		return ZZYYDL;
	}

	public void setZZYYDL(String zZYYDL) {
		ZZYYDL = zZYYDL;
	}

	public String getZZYYXL() {
		return ZZYYXL;
	}

	public void setZZYYXL(String zZYYXL) {
		ZZYYXL = zZYYXL;
	}

	public String getPROCESS_TYPE() {
		return PROCESS_TYPE;
	}

	public void setPROCESS_TYPE(String pROCESS_TYPE) {
		PROCESS_TYPE = pROCESS_TYPE;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String nAME) {
		NAME = nAME;
	}

	public String getDATE() {
		return DATE;
	}

	public void setDATE(String dATE) {
		DATE = dATE;
	}

	/**
	 * This is the only constructor, so every instance needs all nineteen values. Parameters follow
	 * the field declaration order, and because all are String, swapping two arguments still
	 * compiles and silently stores values in the wrong fields.
	 */
	public PushBean(String cHANGE_ORDER, String cHANGE_NO, String wBS,
			String wERK, String pOST1, String fLAG, String mATNR,
			String mAKTX, String oLD_IDNRK, String oLD_MAKTX,
			String oLD_UNIT, String nEW_IDNRK, String nEW_MAKTX,
			String nEW_UNIT, String zZYYDL, String zZYYXL,
			String pROCESS_TYPE, String nAME, String dATE) {
		// super() only runs Object's constructor; the assignments below match the setters one to
		// one.
		super();
		CHANGE_ORDER = cHANGE_ORDER;
		CHANGE_NO = cHANGE_NO;
		WBS = wBS;
		WERK = wERK;
		POST1 = pOST1;
		FLAG = fLAG;
		MATNR = mATNR;
		MAKTX = mAKTX;
		OLD_IDNRK = oLD_IDNRK;
		OLD_MAKTX = oLD_MAKTX;
		OLD_UNIT = oLD_UNIT;
		NEW_IDNRK = nEW_IDNRK;
		NEW_MAKTX = nEW_MAKTX;
		NEW_UNIT = nEW_UNIT;
		ZZYYDL = zZYYDL;
		ZZYYXL = zZYYXL;
		PROCESS_TYPE = pROCESS_TYPE;
		NAME = nAME;
		DATE = dATE;
	}



}
