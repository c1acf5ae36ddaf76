// Stand-in for the host's project: a stored object (type "TC_Project"), e.g. "project_id", "object_name".
package com.teamcenter.rac.kernel;

public class TCComponentProject extends TCComponent {
}
