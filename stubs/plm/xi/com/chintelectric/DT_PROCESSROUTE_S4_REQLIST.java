// Stand-in for the SAP PI data type "one route of a route request": written from this project's callers.
package plm.xi.com.chintelectric;

public class DT_PROCESSROUTE_S4_REQLIST implements java.io.Serializable {

	private DT_PROCESSROUTE_S4_REQLISTHEAD HEAD;
	private DT_PROCESSROUTE_S4_REQLISTITEMSITEM[] ITEMS;

	public DT_PROCESSROUTE_S4_REQLIST() {
	}

	public DT_PROCESSROUTE_S4_REQLIST(DT_PROCESSROUTE_S4_REQLISTHEAD HEAD, DT_PROCESSROUTE_S4_REQLISTITEMSITEM[] ITEMS) {
		this.HEAD = HEAD;
		this.ITEMS = ITEMS;
	}

	public DT_PROCESSROUTE_S4_REQLISTHEAD getHEAD() {
		return HEAD;
	}

	public void setHEAD(DT_PROCESSROUTE_S4_REQLISTHEAD HEAD) {
		this.HEAD = HEAD;
	}

	public DT_PROCESSROUTE_S4_REQLISTITEMSITEM[] getITEMS() {
		return ITEMS;
	}

	public void setITEMS(DT_PROCESSROUTE_S4_REQLISTITEMSITEM[] ITEMS) {
		this.ITEMS = ITEMS;
	}

	/** The fields as one line of JSON, for the logs the callers write. */
	@Override
	public String toString() {
		return sapstub.StubRecorder.text(this);
	}
}
