// Stand-in for the host's dataset type: creates datasets.
package com.teamcenter.rac.kernel;

public class TCComponentDatasetType extends TCComponentType {

	/** A new dataset of the given dataset type (this type when null) with name and description. */
	public TCComponentDataset create(String name, String desc, String type) throws TCException {
		TCComponent c = make(type, name);
		if (!(c instanceof TCComponentDataset)) {
			throw new TCException(c.getType() + " 不是数据集类型");
		}
		c.props().put("object_desc", desc == null ? "" : desc);
		return (TCComponentDataset) c;
	}
}
