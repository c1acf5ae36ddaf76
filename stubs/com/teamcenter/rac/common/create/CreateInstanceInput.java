// Stand-in for the host's input of one object to create: property values collected by add().
package com.teamcenter.rac.common.create;

import java.util.LinkedHashMap;
import java.util.Map;

public class CreateInstanceInput implements ICreateInstanceInput {
	private final BOCreateDefinition definition;
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public CreateInstanceInput(BOCreateDefinition definition) {
		this.definition = definition;
	}

	public void add(String property, Object value) {
		values.put(property, value);
	}

	@Override
	public BOCreateDefinition getCreateDefinition() {
		return definition;
	}

	@Override
	public Map<String, Object> getValues() {
		return values;
	}
}
