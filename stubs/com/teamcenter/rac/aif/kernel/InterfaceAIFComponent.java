// Stand-in for the host's component interface: written from this project's callers.
package com.teamcenter.rac.aif.kernel;

public interface InterfaceAIFComponent {
	String getUid();

	String getType();

	AbstractAIFSession getSession();

	String getProperty(String name) throws com.teamcenter.rac.kernel.TCException;

	AIFComponentContext[] getChildren() throws com.teamcenter.rac.kernel.TCException;
}
