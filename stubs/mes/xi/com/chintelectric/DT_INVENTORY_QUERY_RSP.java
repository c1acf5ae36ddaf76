// Stand-in for the MES PI data type "inventory query response": written from this project's callers.
package mes.xi.com.chintelectric;

public class DT_INVENTORY_QUERY_RSP implements java.io.Serializable {

	private DT_INVENTORY_QUERY_RSPRSP_BASEINFO RSP_BASEINFO;
	private DT_INVENTORY_QUERY_RSPZTABLE_RETURN[] ZTABLE_RETURN;

	public DT_INVENTORY_QUERY_RSP() {
	}

	public DT_INVENTORY_QUERY_RSPRSP_BASEINFO getRSP_BASEINFO() {
		return RSP_BASEINFO;
	}

	public void setRSP_BASEINFO(DT_INVENTORY_QUERY_RSPRSP_BASEINFO RSP_BASEINFO) {
		this.RSP_BASEINFO = RSP_BASEINFO;
	}

	public DT_INVENTORY_QUERY_RSPZTABLE_RETURN[] getZTABLE_RETURN() {
		return ZTABLE_RETURN;
	}

	public void setZTABLE_RETURN(DT_INVENTORY_QUERY_RSPZTABLE_RETURN[] ZTABLE_RETURN) {
		this.ZTABLE_RETURN = ZTABLE_RETURN;
	}

	/** The fields as one line of JSON, for the logs the callers write. */
	@Override
	public String toString() {
		return sapstub.StubRecorder.text(this);
	}
}
