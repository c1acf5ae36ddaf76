// Stand-in for the host's generic create: makes one stored object per input, with the input's property values.
package com.teamcenter.rac.common.create;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import hoststub.Store;

public class SOAGenericCreateHelper {

	public static List<TCComponent> create(TCSession session, BOCreateDefinition definition, List<? extends ICreateInstanceInput> inputs) throws TCException {
		List<TCComponent> created = new ArrayList<TCComponent>();
		for (ICreateInstanceInput input : inputs) {
			BOCreateDefinition d = input.getCreateDefinition() != null ? input.getCreateDefinition() : definition;
			TCComponent c = Store.get().create(d.getTypeName());
			for (Map.Entry<String, Object> e : input.getValues().entrySet()) {
				Object v = e.getValue();
				if (v instanceof TCComponent) {
					c.setReferenceProperty(e.getKey(), (TCComponent) v);
				} else {
					c.props().put(e.getKey(), v);
				}
			}
			created.add(c);
		}
		return created;
	}
}
