// Stand-in for the SAP PI data type "JSON push response": written from this project's callers.
package plm.xi.com.chintelectric;

public class DT_JSON_RSP implements java.io.Serializable {

	private DT_JSON_RSPBASEINFO BASEINFO;
	private DT_JSON_RSPJSONINFO JSONINFO;

	public DT_JSON_RSP() {
	}

	public DT_JSON_RSP(DT_JSON_RSPBASEINFO BASEINFO, DT_JSON_RSPJSONINFO JSONINFO) {
		this.BASEINFO = BASEINFO;
		this.JSONINFO = JSONINFO;
	}

	public DT_JSON_RSPBASEINFO getBASEINFO() {
		return BASEINFO;
	}

	public void setBASEINFO(DT_JSON_RSPBASEINFO BASEINFO) {
		this.BASEINFO = BASEINFO;
	}

	public DT_JSON_RSPJSONINFO getJSONINFO() {
		return JSONINFO;
	}

	public void setJSONINFO(DT_JSON_RSPJSONINFO JSONINFO) {
		this.JSONINFO = JSONINFO;
	}

	/** The fields as one line of JSON, for the logs the callers write. */
	@Override
	public String toString() {
		return sapstub.StubRecorder.text(this);
	}
}
