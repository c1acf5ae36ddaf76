// Stand-in for the SAP PI data type "factory-number response return line": written from this project's callers.
package plm.xi.com.chintelectric;

public class DT_FACTORY_NUMBER_RSPZTABLE_RETURN implements java.io.Serializable {

	private String SERNR;
	private String TYPE;
	private String MESSAGE;

	public DT_FACTORY_NUMBER_RSPZTABLE_RETURN() {
	}

	public DT_FACTORY_NUMBER_RSPZTABLE_RETURN(String SERNR, String TYPE, String MESSAGE) {
		this.SERNR = SERNR;
		this.TYPE = TYPE;
		this.MESSAGE = MESSAGE;
	}

	public String getSERNR() {
		return SERNR;
	}

	public void setSERNR(String SERNR) {
		this.SERNR = SERNR;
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
