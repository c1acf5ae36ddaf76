// Stand-in for the SAP PI data type "route operation": written from this project's callers.
package plm.xi.com.chintelectric;

/**
 * Thirteen String fields, each stored and returned exactly as the caller gives it, with no checks,
 * trimming or conversion; toString passes the object to StubRecorder.text.
 */
public class DT_PROCESSROUTE_S4_REQLISTITEMSITEMSUBITEMSSUBITEM implements java.io.Serializable {

	private String VORNR;
	private String ARBPL;
	private String STEUS;
	private String LTXA1;
	private String USR00;
	private String BMSCH;
	private String PLNME;
	private String VGW01;
	private String VGE01;
	private String VGW02;
	private String VGE02;
	private String VGW05;
	private String VGE05;

	public DT_PROCESSROUTE_S4_REQLISTITEMSITEMSUBITEMSSUBITEM() {
	}

	public String getVORNR() {
		return VORNR;
	}

	public void setVORNR(String VORNR) {
		this.VORNR = VORNR;
	}

	public String getARBPL() {
		return ARBPL;
	}

	public void setARBPL(String ARBPL) {
		this.ARBPL = ARBPL;
	}

	public String getSTEUS() {
		return STEUS;
	}

	public void setSTEUS(String STEUS) {
		this.STEUS = STEUS;
	}

	public String getLTXA1() {
		return LTXA1;
	}

	public void setLTXA1(String LTXA1) {
		this.LTXA1 = LTXA1;
	}

	public String getUSR00() {
		return USR00;
	}

	public void setUSR00(String USR00) {
		this.USR00 = USR00;
	}

	public String getBMSCH() {
		return BMSCH;
	}

	public void setBMSCH(String BMSCH) {
		this.BMSCH = BMSCH;
	}

	public String getPLNME() {
		return PLNME;
	}

	public void setPLNME(String PLNME) {
		this.PLNME = PLNME;
	}

	public String getVGW01() {
		return VGW01;
	}

	public void setVGW01(String VGW01) {
		this.VGW01 = VGW01;
	}

	public String getVGE01() {
		return VGE01;
	}

	public void setVGE01(String VGE01) {
		this.VGE01 = VGE01;
	}

	public String getVGW02() {
		return VGW02;
	}

	public void setVGW02(String VGW02) {
		this.VGW02 = VGW02;
	}

	public String getVGE02() {
		return VGE02;
	}

	public void setVGE02(String VGE02) {
		this.VGE02 = VGE02;
	}

	public String getVGW05() {
		return VGW05;
	}

	public void setVGW05(String VGW05) {
		this.VGW05 = VGW05;
	}

	public String getVGE05() {
		return VGE05;
	}

	public void setVGE05(String VGE05) {
		this.VGE05 = VGE05;
	}

	/** The fields as one line of JSON, for the logs the callers write. */
	@Override
	public String toString() {
		return sapstub.StubRecorder.text(this);
	}
}
