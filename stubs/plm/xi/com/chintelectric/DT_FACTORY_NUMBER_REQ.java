// Stand-in for the SAP PI data type "factory-number request": written from this project's callers.
package plm.xi.com.chintelectric;

public class DT_FACTORY_NUMBER_REQ implements java.io.Serializable {

	private DT_FACTORY_NUMBER_REQBASEINFO BASEINFO;
	private DT_FACTORY_NUMBER_REQITEMSITEM[] ITEMS;

	public DT_FACTORY_NUMBER_REQ() {
	}

	public DT_FACTORY_NUMBER_REQ(DT_FACTORY_NUMBER_REQBASEINFO BASEINFO, DT_FACTORY_NUMBER_REQITEMSITEM[] ITEMS) {
		this.BASEINFO = BASEINFO;
		this.ITEMS = ITEMS;
	}

	public DT_FACTORY_NUMBER_REQBASEINFO getBASEINFO() {
		return BASEINFO;
	}

	public void setBASEINFO(DT_FACTORY_NUMBER_REQBASEINFO BASEINFO) {
		this.BASEINFO = BASEINFO;
	}

	public DT_FACTORY_NUMBER_REQITEMSITEM[] getITEMS() {
		return ITEMS;
	}

	public void setITEMS(DT_FACTORY_NUMBER_REQITEMSITEM[] ITEMS) {
		this.ITEMS = ITEMS;
	}

	/** The fields as one line of JSON, for the logs the callers write. */
	@Override
	public String toString() {
		return sapstub.StubRecorder.text(this);
	}
}
