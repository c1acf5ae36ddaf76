// Stand-in for the SAP PI data type "route sequence": written from this project's callers.
package plm.xi.com.chintelectric;

/**
 * Setters store their arguments as given and getters return them unchecked; SUBITEMS holds the
 * caller's array reference itself, and toString passes the object to StubRecorder.text.
 */
public class DT_PROCESSROUTE_S4_REQLISTITEMSITEM implements java.io.Serializable {

	private String PLNAL;
	private String PLNFL;
	private String DATUV;
	private String FLGAT;
	private String BEZFL;
	private String VORNR1;
	private String VORNR2;
	private DT_PROCESSROUTE_S4_REQLISTITEMSITEMSUBITEMSSUBITEM[] SUBITEMS;

	public DT_PROCESSROUTE_S4_REQLISTITEMSITEM() {
	}

	public String getPLNAL() {
		return PLNAL;
	}

	public void setPLNAL(String PLNAL) {
		this.PLNAL = PLNAL;
	}

	public String getPLNFL() {
		return PLNFL;
	}

	public void setPLNFL(String PLNFL) {
		this.PLNFL = PLNFL;
	}

	public String getDATUV() {
		return DATUV;
	}

	public void setDATUV(String DATUV) {
		this.DATUV = DATUV;
	}

	public String getFLGAT() {
		return FLGAT;
	}

	public void setFLGAT(String FLGAT) {
		this.FLGAT = FLGAT;
	}

	public String getBEZFL() {
		return BEZFL;
	}

	public void setBEZFL(String BEZFL) {
		this.BEZFL = BEZFL;
	}

	public String getVORNR1() {
		return VORNR1;
	}

	public void setVORNR1(String VORNR1) {
		this.VORNR1 = VORNR1;
	}

	public String getVORNR2() {
		return VORNR2;
	}

	public void setVORNR2(String VORNR2) {
		this.VORNR2 = VORNR2;
	}

	public DT_PROCESSROUTE_S4_REQLISTITEMSITEMSUBITEMSSUBITEM[] getSUBITEMS() {
		return SUBITEMS;
	}

	public void setSUBITEMS(DT_PROCESSROUTE_S4_REQLISTITEMSITEMSUBITEMSSUBITEM[] SUBITEMS) {
		this.SUBITEMS = SUBITEMS;
	}

	/** The fields as one line of JSON, for the logs the callers write. */
	@Override
	public String toString() {
		return sapstub.StubRecorder.text(this);
	}
}
