// Stand-in for the host's release status type: creates release status objects (type "ReleaseStatus", "name" = status name).
package com.teamcenter.rac.kernel;

public class TCComponentReleaseStatusType extends TCComponentType {

	public TCComponent create(String statusName) throws TCException {
		TCComponent status = make(null, statusName);
		status.props().put("name", statusName);
		status.props().put("date_released", hoststub.Store.now());
		return status;
	}
}
