// Stand-in for the SAP PI data type "BOM response base info": written from this project's callers.
package plm.xi.com.chintelectric;

public class DT_BOM_PLM_RSPRSP_BASEINFO implements java.io.Serializable {

	private String REQ_TRACE_ID;

	public DT_BOM_PLM_RSPRSP_BASEINFO() {
	}

	public DT_BOM_PLM_RSPRSP_BASEINFO(String REQ_TRACE_ID) {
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
