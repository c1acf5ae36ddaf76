// Stand-in for the MES PI data type "inventory query request base info": written from this project's callers.
package mes.xi.com.chintelectric;

public class DT_INVENTORY_QUERY_REQBASEINFO implements java.io.Serializable {

	private String REQ_TRACE_ID;

	public DT_INVENTORY_QUERY_REQBASEINFO() {
	}

	public DT_INVENTORY_QUERY_REQBASEINFO(String REQ_TRACE_ID) {
		this.REQ_TRACE_ID = REQ_TRACE_ID;
	}

	public String getREQ_TRACE_ID() {
		return REQ_TRACE_ID;
	}

	public void setREQ_TRACE_ID(String REQ_TRACE_ID) {
		this.REQ_TRACE_ID = REQ_TRACE_ID;
	}

	/** The fields as one line of JSON, for the logs the callers write. */
	@Override
	public String toString() {
		return sapstub.StubRecorder.text(this);
	}
}
