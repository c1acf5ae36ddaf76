// Stand-in for the SAP PI data type "JSON push request": written from this project's callers.
package plm.xi.com.chintelectric;

public class DT_JSON_REQ implements java.io.Serializable {

	private DT_JSON_REQBASEINFO BASEINFO;
	private DT_JSON_REQJSONINFO JSONINFO;

	public DT_JSON_REQ() {
	}

	public DT_JSON_REQ(DT_JSON_REQBASEINFO BASEINFO, DT_JSON_REQJSONINFO JSONINFO) {
		this.BASEINFO = BASEINFO;
		this.JSONINFO = JSONINFO;
	}

	public DT_JSON_REQBASEINFO getBASEINFO() {
		return BASEINFO;
	}

	public void setBASEINFO(DT_JSON_REQBASEINFO BASEINFO) {
		this.BASEINFO = BASEINFO;
	}

	public DT_JSON_REQJSONINFO getJSONINFO() {
		return JSONINFO;
	}

	public void setJSONINFO(DT_JSON_REQJSONINFO JSONINFO) {
		this.JSONINFO = JSONINFO;
	}

	/** The fields as one line of JSON, for the logs the callers write. */
	@Override
	public String toString() {
		return sapstub.StubRecorder.text(this);
	}
}
