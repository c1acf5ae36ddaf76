// Stand-in for the SAP PI data type "route response return line": written from this project's callers.
package plm.xi.com.chintelectric;

public class DT_PROCESSROUTE_S4_RSPZTABLE_RETURN implements java.io.Serializable {

	private String MATNR;
	private String TYPE;
	private String MESSAGE;

	public DT_PROCESSROUTE_S4_RSPZTABLE_RETURN() {
	}

	public DT_PROCESSROUTE_S4_RSPZTABLE_RETURN(String MATNR, String TYPE, String MESSAGE) {
		this.MATNR = MATNR;
		this.TYPE = TYPE;
		this.MESSAGE = MESSAGE;
	}

	public String getMATNR() {
		return MATNR;
	}

	public void setMATNR(String MATNR) {
		this.MATNR = MATNR;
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
