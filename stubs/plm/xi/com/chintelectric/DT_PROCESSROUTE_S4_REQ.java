// Stand-in for the SAP PI data type "route request": written from this project's callers.
package plm.xi.com.chintelectric;

public class DT_PROCESSROUTE_S4_REQ implements java.io.Serializable {

	private DT_PROCESSROUTE_S4_REQBASEINFO BASEINFO;
	private DT_PROCESSROUTE_S4_REQLIST[] LIST;

	public DT_PROCESSROUTE_S4_REQ() {
	}

	public DT_PROCESSROUTE_S4_REQ(DT_PROCESSROUTE_S4_REQBASEINFO BASEINFO, DT_PROCESSROUTE_S4_REQLIST[] LIST) {
		this.BASEINFO = BASEINFO;
		this.LIST = LIST;
	}

	public DT_PROCESSROUTE_S4_REQBASEINFO getBASEINFO() {
		return BASEINFO;
	}

	public void setBASEINFO(DT_PROCESSROUTE_S4_REQBASEINFO BASEINFO) {
		this.BASEINFO = BASEINFO;
	}

	public DT_PROCESSROUTE_S4_REQLIST[] getLIST() {
		return LIST;
	}

	public void setLIST(DT_PROCESSROUTE_S4_REQLIST[] LIST) {
		this.LIST = LIST;
	}

	/** The fields as one line of JSON, for the logs the callers write. */
	@Override
	public String toString() {
		return sapstub.StubRecorder.text(this);
	}
}
