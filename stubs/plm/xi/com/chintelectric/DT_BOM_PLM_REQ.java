// Stand-in for the SAP PI data type "BOM request": written from this project's callers.
package plm.xi.com.chintelectric;

public class DT_BOM_PLM_REQ implements java.io.Serializable {

	private DT_BOM_PLM_REQBASEINFO BASEINFO;
	private DT_BOM_PLM_REQLIST[] LIST;

	public DT_BOM_PLM_REQ() {
	}

	public DT_BOM_PLM_REQ(DT_BOM_PLM_REQBASEINFO BASEINFO, DT_BOM_PLM_REQLIST[] LIST) {
		this.BASEINFO = BASEINFO;
		this.LIST = LIST;
	}

	public DT_BOM_PLM_REQBASEINFO getBASEINFO() {
		return BASEINFO;
	}

	public void setBASEINFO(DT_BOM_PLM_REQBASEINFO BASEINFO) {
		this.BASEINFO = BASEINFO;
	}

	public DT_BOM_PLM_REQLIST[] getLIST() {
		return LIST;
	}

	public void setLIST(DT_BOM_PLM_REQLIST[] LIST) {
		this.LIST = LIST;
	}

	/** The fields as one line of JSON, for the logs the callers write. */
	@Override
	public String toString() {
		return sapstub.StubRecorder.text(this);
	}
}
