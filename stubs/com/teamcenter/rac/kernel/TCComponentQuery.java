// Stand-in for the host's saved query: its clauses and results come from the data file's "queries" (see hoststub.Store#query).
package com.teamcenter.rac.kernel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.alibaba.fastjson2.JSONObject;

public class TCComponentQuery extends TCComponent {

	private String queryName() {
		return String.valueOf(props().get("query_name"));
	}

	/** Runs the query with entry labels and values; "*" matches everything, empty values are left out. */
	public TCComponentContextList getExecuteResultsList(String[] entries, String[] values) throws TCException {
		return new TCComponentContextList(this, store().query(queryName(), entries, values), null);
	}

	/** One clause per entry of the query ("entries", then "defaults"), with the default value the data file gives it. */
	public TCQueryClause[] describe() throws TCException {
		List<TCQueryClause> list = new ArrayList<TCQueryClause>();
		JSONObject q = store().section("queries").getJSONObject(queryName());
		JSONObject entries = q == null ? null : q.getJSONObject("entries");
		JSONObject defaults = q == null ? null : q.getJSONObject("defaults");
		Set<String> labels = new LinkedHashSet<String>();
		if (entries != null) {
			labels.addAll(entries.keySet());
		}
		if (defaults != null) {
			labels.addAll(defaults.keySet());
		}
		for (String label : labels) {
			list.add(new TCQueryClause(label, defaults == null ? null : defaults.getString(label)));
		}
		return list.toArray(new TCQueryClause[0]);
	}

	@Override
	public String toString() {
		return queryName();
	}
}
