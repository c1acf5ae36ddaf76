// Stand-in for the SAP PI data type "JSON push request data": written from this project's callers.
package plm.xi.com.chintelectric;

public class DT_JSON_REQJSONINFO implements java.io.Serializable {

	private String DATA;

	public DT_JSON_REQJSONINFO() {
	}

	public DT_JSON_REQJSONINFO(String DATA) {
		this.DATA = DATA;
	}

	public String getDATA() {
		return DATA;
	}

	public void setDATA(String DATA) {
		this.DATA = DATA;
	}

	/** The fields as one line of JSON, for the logs the callers write. */
	@Override
	public String toString() {
		return sapstub.StubRecorder.text(this);
	}
}
