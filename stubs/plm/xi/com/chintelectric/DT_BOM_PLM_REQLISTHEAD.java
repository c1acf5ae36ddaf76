// Stand-in for the SAP PI data type "BOM header": written from this project's callers.
package plm.xi.com.chintelectric;

public class DT_BOM_PLM_REQLISTHEAD implements java.io.Serializable {

	private String PSPNR;
	private String MATNR;
	private String WERKS;
	private String DATUV;
	private String STLAN;
	private String STLAL;
	private String BMENG;
	private String BMEIN;
	private String STKTX;

	public DT_BOM_PLM_REQLISTHEAD() {
	}

	public DT_BOM_PLM_REQLISTHEAD(String PSPNR, String MATNR, String WERKS, String DATUV, String STLAN, String STLAL, String BMENG, String BMEIN, String STKTX) {
		this.PSPNR = PSPNR;
		this.MATNR = MATNR;
		this.WERKS = WERKS;
		this.DATUV = DATUV;
		this.STLAN = STLAN;
		this.STLAL = STLAL;
		this.BMENG = BMENG;
		this.BMEIN = BMEIN;
		this.STKTX = STKTX;
	}

	public String getPSPNR() {
		return PSPNR;
	}

	public void setPSPNR(String PSPNR) {
		this.PSPNR = PSPNR;
	}

	public String getMATNR() {
		return MATNR;
	}

	public void setMATNR(String MATNR) {
		this.MATNR = MATNR;
	}

	public String getWERKS() {
		return WERKS;
	}

	public void setWERKS(String WERKS) {
		this.WERKS = WERKS;
	}

	public String getDATUV() {
		return DATUV;
	}

	public void setDATUV(String DATUV) {
		this.DATUV = DATUV;
	}

	public String getSTLAN() {
		return STLAN;
	}

	public void setSTLAN(String STLAN) {
		this.STLAN = STLAN;
	}

	public String getSTLAL() {
		return STLAL;
	}

	public void setSTLAL(String STLAL) {
		this.STLAL = STLAL;
	}

	public String getBMENG() {
		return BMENG;
	}

	public void setBMENG(String BMENG) {
		this.BMENG = BMENG;
	}

	public String getBMEIN() {
		return BMEIN;
	}

	public void setBMEIN(String BMEIN) {
		this.BMEIN = BMEIN;
	}

	public String getSTKTX() {
		return STKTX;
	}

	public void setSTKTX(String STKTX) {
		this.STKTX = STKTX;
	}

	/** The fields as one line of JSON, for the logs the callers write. */
	@Override
	public String toString() {
		return sapstub.StubRecorder.text(this);
	}
}
