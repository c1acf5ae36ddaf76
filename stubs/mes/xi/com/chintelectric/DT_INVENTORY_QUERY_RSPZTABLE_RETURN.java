// Stand-in for the MES PI data type "inventory query return line (one stock row)": written from this project's callers.
package mes.xi.com.chintelectric;

public class DT_INVENTORY_QUERY_RSPZTABLE_RETURN implements java.io.Serializable {

	private String MATNR;
	private String MAKTX;
	private String WERKS;
	private String LGORT;
	private String LABST;
	private String PSPNR;
	private String NAME1;
	private String LIFNR;
	private String SOBKZ;
	private String CHARG;

	public DT_INVENTORY_QUERY_RSPZTABLE_RETURN() {
	}

	public String getMATNR() {
		return MATNR;
	}

	public void setMATNR(String MATNR) {
		this.MATNR = MATNR;
	}

	public String getMAKTX() {
		return MAKTX;
	}

	public void setMAKTX(String MAKTX) {
		this.MAKTX = MAKTX;
	}

	public String getWERKS() {
		return WERKS;
	}

	public void setWERKS(String WERKS) {
		this.WERKS = WERKS;
	}

	public String getLGORT() {
		return LGORT;
	}

	public void setLGORT(String LGORT) {
		this.LGORT = LGORT;
	}

	public String getLABST() {
		return LABST;
	}

	public void setLABST(String LABST) {
		this.LABST = LABST;
	}

	public String getPSPNR() {
		return PSPNR;
	}

	public void setPSPNR(String PSPNR) {
		this.PSPNR = PSPNR;
	}

	public String getNAME1() {
		return NAME1;
	}

	public void setNAME1(String NAME1) {
		this.NAME1 = NAME1;
	}

	public String getLIFNR() {
		return LIFNR;
	}

	public void setLIFNR(String LIFNR) {
		this.LIFNR = LIFNR;
	}

	public String getSOBKZ() {
		return SOBKZ;
	}

	public void setSOBKZ(String SOBKZ) {
		this.SOBKZ = SOBKZ;
	}

	public String getCHARG() {
		return CHARG;
	}

	public void setCHARG(String CHARG) {
		this.CHARG = CHARG;
	}

	/** The fields as one line of JSON, for the logs the callers write. */
	@Override
	public String toString() {
		return sapstub.StubRecorder.text(this);
	}
}
