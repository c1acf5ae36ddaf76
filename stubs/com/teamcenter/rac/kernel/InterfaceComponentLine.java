// Stand-in for the host's line interface (a structure line such as a BOM line): written from this project's callers.
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;

public interface InterfaceComponentLine extends InterfaceAIFComponent {
	/** The stored object the line shows (for a BOM line: its revision). */
	TCComponent getUnderlyingComponent();
}
