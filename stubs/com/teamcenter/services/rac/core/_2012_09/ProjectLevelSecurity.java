// Stand-in for the host's project service: project input/output structures and createProjects, written from this project's callers.
package com.teamcenter.services.rac.core._2012_09;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentProject;

public interface ProjectLevelSecurity {
	/** One team member: a group member or user; type 0 regular member, 1 privileged member, 2 team administrator. */
	public static class TeamMemberInfo {
		public TCComponent teamMember;
		public int teamMemberType;
	}

	public static class ProjectInformation {
		public String projectId;
		public String projectName;
		public String projectDescription;
		public boolean active;
		public boolean useProgramContext;
		public boolean visible;
		public TeamMemberInfo[] teamMembers;
	}

	public static class ProjectOpsOutput {
		public TCComponentProject project;
	}

	public static class ProjectOpsResponse {
		public ProjectOpsOutput[] projectOpsOutputs;
		public ServiceData serviceData;
	}

	ProjectOpsResponse createProjects(ProjectInformation[] projects);
}
