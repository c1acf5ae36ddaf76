// Stand-in for the host's form type.
package com.teamcenter.rac.kernel;

public class TCComponentFormType extends TCComponentType {

	public TCComponentForm create(String name, String desc, String type) throws TCException {
		TCComponentForm form = (TCComponentForm) make(type, name);
		form.props().put("object_desc", desc == null ? "" : desc);
		return form;
	}

	/**
	 * The save flag is ignored in this stub.
	 */
	public TCComponentForm create(String name, String desc, String type, boolean save) throws TCException {
		return create(name, desc, type);
	}
}
