// Stand-in for the host's list of query results: (parent, object, context) entries in order.
package com.teamcenter.rac.kernel;

import java.util.ArrayList;
import java.util.List;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;

public class TCComponentContextList {
	private final List<AIFComponentContext> list = new ArrayList<AIFComponentContext>();

	/** A list of the given objects, each found under the given parent (e.g. the query that found them). */
	public TCComponentContextList(InterfaceAIFComponent parent, List<? extends InterfaceAIFComponent> components, Object context) {
		for (InterfaceAIFComponent c : components) {
			list.add(new AIFComponentContext(parent, c, context));
		}
	}

	public int getListCount() {
		return list.size();
	}

	public AIFComponentContext get(int index) {
		return list.get(index);
	}

	public AIFComponentContext[] toArray() {
		return list.toArray(new AIFComponentContext[0]);
	}

	public List<InterfaceAIFComponent> toComponentVector() {
		List<InterfaceAIFComponent> v = new java.util.Vector<InterfaceAIFComponent>();
		for (AIFComponentContext c : list) {
			v.add(c.getComponent());
		}
		return v;
	}

	public TCComponent[] toTCComponentArray() {
		List<TCComponent> v = new ArrayList<TCComponent>();
		for (AIFComponentContext c : list) {
			v.add((TCComponent) c.getComponent());
		}
		return v.toArray(new TCComponent[0]);
	}

}
