// Stand-in for the host's saved-query type: finds the data file's saved queries ("queries") by name.
package com.teamcenter.rac.kernel;

public class TCComponentQueryType extends TCComponentType {

	/** The saved query of that name, or null when there is none. */
	public TCComponent find(String name) throws TCException {
		if (name == null || !store2().section("queries").containsKey(name)) {
			return null;
		}
		TCComponentQuery query = new TCComponentQuery();
		query.init("query:" + name, "ImanQuery");
		query.props().put("query_name", name);
		query.props().put("object_name", name);
		return query;
	}

	/** Queries are read from the data file every time, so there is no cache to clear. */
	public void clearCache() {
	}
}
