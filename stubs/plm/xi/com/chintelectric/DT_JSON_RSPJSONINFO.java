// Stand-in for the SAP PI data type "JSON push response data": written from this project's callers.
package plm.xi.com.chintelectric;

public class DT_JSON_RSPJSONINFO implements java.io.Serializable {

	private String DATA;

	public DT_JSON_RSPJSONINFO() {
	}

	public DT_JSON_RSPJSONINFO(String DATA) {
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
