// Stand-in for the SAP PI data type "route header": written from this project's callers.
package plm.xi.com.chintelectric;

public class DT_PROCESSROUTE_S4_REQLISTHEAD implements java.io.Serializable {

	private String PSPNR;
	private String MATNR;
	private String WERKS;
	private String DATUV;
	private String PLNAL;
	private String STATU;
	private String VERWE;

	public DT_PROCESSROUTE_S4_REQLISTHEAD() {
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

	public String getPLNAL() {
		return PLNAL;
	}

	public void setPLNAL(String PLNAL) {
		this.PLNAL = PLNAL;
	}

	public String getSTATU() {
		return STATU;
	}

	public void setSTATU(String STATU) {
		this.STATU = STATU;
	}

	public String getVERWE() {
		return VERWE;
	}

	public void setVERWE(String VERWE) {
		this.VERWE = VERWE;
	}

	/** The fields as one line of JSON, for the logs the callers write. */
	@Override
	public String toString() {
		return sapstub.StubRecorder.text(this);
	}
}
