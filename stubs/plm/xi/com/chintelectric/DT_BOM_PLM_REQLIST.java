// Stand-in for the SAP PI data type "one BOM of a BOM request": written from this project's callers.
package plm.xi.com.chintelectric;

public class DT_BOM_PLM_REQLIST implements java.io.Serializable {

	private DT_BOM_PLM_REQLISTHEAD HEAD;
	private DT_BOM_PLM_REQLISTITEMSITEM[] ITEMS;

	public DT_BOM_PLM_REQLIST() {
	}

	public DT_BOM_PLM_REQLIST(DT_BOM_PLM_REQLISTHEAD HEAD, DT_BOM_PLM_REQLISTITEMSITEM[] ITEMS) {
		this.HEAD = HEAD;
		this.ITEMS = ITEMS;
	}

	public DT_BOM_PLM_REQLISTHEAD getHEAD() {
		return HEAD;
	}

	public void setHEAD(DT_BOM_PLM_REQLISTHEAD HEAD) {
		this.HEAD = HEAD;
	}

	public DT_BOM_PLM_REQLISTITEMSITEM[] getITEMS() {
		return ITEMS;
	}

	public void setITEMS(DT_BOM_PLM_REQLISTITEMSITEM[] ITEMS) {
		this.ITEMS = ITEMS;
	}

	/** The fields as one line of JSON, for the logs the callers write. */
	@Override
	public String toString() {
		return sapstub.StubRecorder.text(this);
	}
}
