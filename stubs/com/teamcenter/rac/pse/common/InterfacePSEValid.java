// Stand-in for the host's callback from an item panel: told whether the panel holds a usable choice.
package com.teamcenter.rac.pse.common;

public interface InterfacePSEValid {
	void validCallback();

	void invalidCallback();
}
