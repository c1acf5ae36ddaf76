// Stand-in for the MES PI data type "inventory query request": written from this project's callers.
package mes.xi.com.chintelectric;

public class DT_INVENTORY_QUERY_REQ implements java.io.Serializable {

	private DT_INVENTORY_QUERY_REQBASEINFO BASEINFO;
	private DT_INVENTORY_QUERY_REQHEAD[] HEAD;

	public DT_INVENTORY_QUERY_REQ() {
	}

	public DT_INVENTORY_QUERY_REQ(DT_INVENTORY_QUERY_REQBASEINFO BASEINFO, DT_INVENTORY_QUERY_REQHEAD[] HEAD) {
		this.BASEINFO = BASEINFO;
		this.HEAD = HEAD;
	}

	public DT_INVENTORY_QUERY_REQBASEINFO getBASEINFO() {
		return BASEINFO;
	}

	public void setBASEINFO(DT_INVENTORY_QUERY_REQBASEINFO BASEINFO) {
		this.BASEINFO = BASEINFO;
	}

	public DT_INVENTORY_QUERY_REQHEAD[] getHEAD() {
		return HEAD;
	}

	public void setHEAD(DT_INVENTORY_QUERY_REQHEAD[] HEAD) {
		this.HEAD = HEAD;
	}

	/** The fields as one line of JSON, for the logs the callers write. */
	@Override
	public String toString() {
		return sapstub.StubRecorder.text(this);
	}
}
