// Stand-in for the host's project service: creates project objects with their team in hoststub.Store.
package com.teamcenter.services.rac.core;

import java.util.ArrayList;
import java.util.List;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.services.rac.core._2012_09.ProjectLevelSecurity;

import hoststub.Store;

/**
 * Creates projects in the in-memory hoststub.Store, holding the store's lock for the whole batch,
 * instead of on a server; getService ignores its session and returns a new instance each time, so
 * no service is bound to a connection.
 */
public class ProjectLevelSecurityService implements ProjectLevelSecurity {
	/** The project relation a team member goes under, by team member type (0, 1, 2). */
	private static final String[] MEMBER_RELATIONS = { "project_members", "project_privileged_members", "project_team_administrators" };

	private ProjectLevelSecurityService() {
	}

	public static ProjectLevelSecurityService getService(TCSession session) {
		return new ProjectLevelSecurityService();
	}

	/** Creates each project (type TC_Project) unless its id is empty or taken; a refused one is a partial error. */
	@Override
	public ProjectOpsResponse createProjects(ProjectInformation[] projects) {
		ProjectOpsResponse response = new ProjectOpsResponse();
		response.serviceData = new ServiceData();
		List<ProjectOpsOutput> output = new ArrayList<ProjectOpsOutput>();
		Store store = Store.get();
		synchronized (store) {
			for (ProjectInformation info : projects) {
				if (info == null) {
					continue;
				}
				try {
					TCComponentProject project = create(store, info);
					ProjectOpsOutput out = new ProjectOpsOutput();
					out.project = project;
					output.add(out);
					response.serviceData.addCreatedObject(project);
				} catch (TCException e) {
					response.serviceData.addPartialError(info.projectId, e.getMessage());
				}
			}
		}
		response.projectOpsOutputs = output.toArray(new ProjectOpsOutput[0]);
		return response;
	}

	private static TCComponentProject create(Store store, ProjectInformation info) throws TCException {
		if (info.projectId == null || info.projectId.isEmpty()) {
			throw new TCException("项目 ID 为空");
		}
		for (TCComponent c : store.all()) {
			if (c.isTypeOf("TC_Project") && info.projectId.equals(c.props().get("project_id"))) {
				throw new TCException("项目 ID " + info.projectId + " 已存在");
			}
		}
		TCComponent c = store.create("TC_Project");
		if (!(c instanceof TCComponentProject)) {
			store.delete(c);
			throw new TCException("项目类型不可用");
		}
		c.props().put("project_id", info.projectId);
		c.props().put("project_name", info.projectName);
		c.props().put("object_name", info.projectName);
		c.props().put("project_desc", info.projectDescription == null ? "" : info.projectDescription);
		c.props().put("is_active", info.active);
		c.props().put("is_visible", info.visible);
		c.props().put("use_program_context", info.useProgramContext);
		if (info.teamMembers != null) {
			for (TeamMemberInfo m : info.teamMembers) {
				if (m == null || m.teamMember == null) {
					continue;
				}
				if (m.teamMemberType < 0 || m.teamMemberType >= MEMBER_RELATIONS.length) {
					throw new TCException("未知的项目成员类型: " + m.teamMemberType);
				}
				c.add(MEMBER_RELATIONS[m.teamMemberType], m.teamMember);
			}
		}
		return (TCComponentProject) c;
	}
}
