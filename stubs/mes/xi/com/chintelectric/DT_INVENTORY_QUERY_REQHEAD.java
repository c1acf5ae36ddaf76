// Stand-in for the MES PI data type "inventory query line": written from this project's callers.
package mes.xi.com.chintelectric;

public class DT_INVENTORY_QUERY_REQHEAD implements java.io.Serializable {

	private String MATNR;
	private String WERKS;

	public DT_INVENTORY_QUERY_REQHEAD() {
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

	/** The fields as one line of JSON, for the logs the callers write. */
	@Override
	public String toString() {
		return sapstub.StubRecorder.text(this);
	}
}
