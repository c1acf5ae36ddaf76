// Stand-in for the host's workflow process (job): a stored "Job" object with its root task and template name.
package com.teamcenter.rac.kernel;

public class TCComponentProcess extends TCComponent {
}
