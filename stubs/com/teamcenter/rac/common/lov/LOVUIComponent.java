// Stand-in for the host's list-of-values field: gives its chosen value.
package com.teamcenter.rac.common.lov;

public interface LOVUIComponent {
	Object getValue();
}
