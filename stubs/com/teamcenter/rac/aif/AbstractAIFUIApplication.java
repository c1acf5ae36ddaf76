// Stand-in for the host's application with a user interface.
package com.teamcenter.rac.aif;

import com.teamcenter.rac.aif.kernel.AbstractAIFSession;

public class AbstractAIFUIApplication extends AbstractAIFApplication {

	public AbstractAIFUIApplication(AbstractAIFSession session) {
		super(session);
	}
}
