package com.fentalin.plm.common.pojo;

/**
 * An entry of a combo box: shows its name and carries an id and an object.
 */
public class ComboItem {

	private String id;
	private String name;
	private Object object;

	/**
	 * The id and object stay null until they are set.
	 */
	public ComboItem() {
	}

	public ComboItem(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	@Override
	public String toString() {
		// The combo box shows this text, so a null name shows as an empty entry rather than
		// "null".
		return name == null ? "" : name;
	}
}
