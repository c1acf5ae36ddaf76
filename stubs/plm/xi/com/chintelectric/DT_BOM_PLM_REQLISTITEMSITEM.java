// Stand-in for the SAP PI data type "BOM item line": written from this project's callers.
package plm.xi.com.chintelectric;

public class DT_BOM_PLM_REQLISTITEMSITEM implements java.io.Serializable {

	private String DATUV;
	private String POSTP;
	private String POSNR;
	private String IDNRK;
	private String MENGE;
	private String MEINS;
	private String SORTF;
	private String POTX1;

	public DT_BOM_PLM_REQLISTITEMSITEM() {
	}

	public DT_BOM_PLM_REQLISTITEMSITEM(String DATUV, String POSTP, String POSNR, String IDNRK, String MENGE, String MEINS, String SORTF, String POTX1) {
		this.DATUV = DATUV;
		this.POSTP = POSTP;
		this.POSNR = POSNR;
		this.IDNRK = IDNRK;
		this.MENGE = MENGE;
		this.MEINS = MEINS;
		this.SORTF = SORTF;
		this.POTX1 = POTX1;
	}

	public String getDATUV() {
		return DATUV;
	}

	public void setDATUV(String DATUV) {
		this.DATUV = DATUV;
	}

	public String getPOSTP() {
		return POSTP;
	}

	public void setPOSTP(String POSTP) {
		this.POSTP = POSTP;
	}

	public String getPOSNR() {
		return POSNR;
	}

	public void setPOSNR(String POSNR) {
		this.POSNR = POSNR;
	}

	public String getIDNRK() {
		return IDNRK;
	}

	public void setIDNRK(String IDNRK) {
		this.IDNRK = IDNRK;
	}

	public String getMENGE() {
		return MENGE;
	}

	public void setMENGE(String MENGE) {
		this.MENGE = MENGE;
	}

	public String getMEINS() {
		return MEINS;
	}

	public void setMEINS(String MEINS) {
		this.MEINS = MEINS;
	}

	public String getSORTF() {
		return SORTF;
	}

	public void setSORTF(String SORTF) {
		this.SORTF = SORTF;
	}

	public String getPOTX1() {
		return POTX1;
	}

	public void setPOTX1(String POTX1) {
		this.POTX1 = POTX1;
	}

	/** The fields as one line of JSON, for the logs the callers write. */
	@Override
	public String toString() {
		return sapstub.StubRecorder.text(this);
	}
}
