// Stand-in for the host's input of one object to create: its type and property values.
package com.teamcenter.rac.common.create;

import java.util.Map;

public interface ICreateInstanceInput {
	BOCreateDefinition getCreateDefinition();

	Map<String, Object> getValues();
}
