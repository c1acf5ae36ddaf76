// Stand-in for the code server client's new-part record: written from this project's callers.
package cn.net.connor.socket.bean;

/** One part to create on the code server. */
public class NewPartInfo {

	private final String partNo;
	private final String category;
	private final String description;
	private final String unit;
	private final String materialNo;

	public NewPartInfo(String partNo, String category, String description, String unit, String materialNo) {
		this.partNo = partNo;
		this.category = category;
		this.description = description;
		this.unit = unit;
		this.materialNo = materialNo;
	}

	public String getPartNo() {
		return partNo;
	}

	public String getCategory() {
		return category;
	}

	public String getDescription() {
		return description;
	}

	public String getUnit() {
		return unit;
	}

	public String getMaterialNo() {
		return materialNo;
	}

	/** The record as the line sent over the socket: its fields joined by "|". */
	public String getSocketStr() {
		return String.join("|", n(partNo), n(category), n(description), n(unit), n(materialNo));
	}

	private static String n(String s) {
		return s == null ? "" : s;
	}
}
