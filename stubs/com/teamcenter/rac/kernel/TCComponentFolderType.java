// Stand-in for the host's folder type.
package com.teamcenter.rac.kernel;

public class TCComponentFolderType extends TCComponentType {

	public TCComponentFolder create(String name, String desc, String type) throws TCException {
		TCComponentFolder folder = (TCComponentFolder) make(type == null ? "Folder" : type, name);
		folder.props().put("object_desc", desc == null ? "" : desc);
		return folder;
	}
}
