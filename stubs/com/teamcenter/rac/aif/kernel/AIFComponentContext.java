// Stand-in for the host's (parent, child, relation) triple: written from this project's callers.
package com.teamcenter.rac.aif.kernel;

public class AIFComponentContext {
	private final InterfaceAIFComponent parent;
	private InterfaceAIFComponent component;
	private final Object context;

	public AIFComponentContext(InterfaceAIFComponent parent, InterfaceAIFComponent component, Object context) {
		this.parent = parent;
		this.component = component;
		this.context = context;
	}

	public InterfaceAIFComponent getComponent() {
		return component;
	}

	public void setComponent(InterfaceAIFComponent component) {
		this.component = component;
	}

	public InterfaceAIFComponent getParentComponent() {
		return parent;
	}

	public Object getContext() {
		return context;
	}

	public String getContextDisplayName() {
		return String.valueOf(context);
	}

	@Override
	public String toString() {
		return String.valueOf(component);
	}
}
