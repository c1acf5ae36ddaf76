// Stand-in for the host's classification application base: an application on the current session.
package com.teamcenter.rac.classification.common;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;

import hoststub.Store;

public class AbstractG4MApplication extends AbstractAIFUIApplication {

	public AbstractG4MApplication() {
		super(Store.get().getSession());
	}
}
