// Stand-in for the SAP PI data type "factory-number request line": written from this project's callers.
package plm.xi.com.chintelectric;

public class DT_FACTORY_NUMBER_REQITEMSITEM implements java.io.Serializable {

	private String PSPID;
	private String ZPSPID;
	private String MATNR;
	private String RSPOS;
	private String SERNR;
	private String WERKS;
	private String ZGH;
	private String ZZD;

	public DT_FACTORY_NUMBER_REQITEMSITEM() {
	}

	public String getPSPID() {
		return PSPID;
	}

	public void setPSPID(String PSPID) {
		this.PSPID = PSPID;
	}

	public String getZPSPID() {
		return ZPSPID;
	}

	public void setZPSPID(String ZPSPID) {
		this.ZPSPID = ZPSPID;
	}

	public String getMATNR() {
		return MATNR;
	}

	public void setMATNR(String MATNR) {
		this.MATNR = MATNR;
	}

	public String getRSPOS() {
		return RSPOS;
	}

	public void setRSPOS(String RSPOS) {
		this.RSPOS = RSPOS;
	}

	public String getSERNR() {
		return SERNR;
	}

	public void setSERNR(String SERNR) {
		this.SERNR = SERNR;
	}

	public String getWERKS() {
		return WERKS;
	}

	public void setWERKS(String WERKS) {
		this.WERKS = WERKS;
	}

	public String getZGH() {
		return ZGH;
	}

	public void setZGH(String ZGH) {
		this.ZGH = ZGH;
	}

	public String getZZD() {
		return ZZD;
	}

	public void setZZD(String ZZD) {
		this.ZZD = ZZD;
	}

	/** The fields as one line of JSON, for the logs the callers write. */
	@Override
	public String toString() {
		return sapstub.StubRecorder.text(this);
	}
}
