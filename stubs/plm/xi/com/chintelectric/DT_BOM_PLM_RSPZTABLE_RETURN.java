// Stand-in for the SAP PI data type "BOM response return line": written from this project's callers.
package plm.xi.com.chintelectric;

public class DT_BOM_PLM_RSPZTABLE_RETURN implements java.io.Serializable {

	private String MATNR;
	private String WERKS;
	private String STLAN;
	private String TYPE;
	private String MESSAGE;

	public DT_BOM_PLM_RSPZTABLE_RETURN() {
	}

	public DT_BOM_PLM_RSPZTABLE_RETURN(String MATNR, String WERKS, String STLAN, String TYPE, String MESSAGE) {
		this.MATNR = MATNR;
		this.WERKS = WERKS;
		this.STLAN = STLAN;
		this.TYPE = TYPE;
		this.MESSAGE = MESSAGE;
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

	public String getSTLAN() {
		return STLAN;
	}

	public void setSTLAN(String STLAN) {
		this.STLAN = STLAN;
	}

	public String getTYPE() {
		return TYPE;
	}

	public void setTYPE(String TYPE) {
		this.TYPE = TYPE;
	}

	public String getMESSAGE() {
		return MESSAGE;
	}

	public void setMESSAGE(String MESSAGE) {
		this.MESSAGE = MESSAGE;
	}

	/** The fields as one line of JSON, for the logs the callers write. */
	@Override
	public String toString() {
		return sapstub.StubRecorder.text(this);
	}
}
