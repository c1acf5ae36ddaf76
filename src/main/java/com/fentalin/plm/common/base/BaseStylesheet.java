/*
 * Abstract rendering base that caches the session of the component or type it is built for, so
 * subclasses can query the server without fetching the session again.
 */
package com.fentalin.plm.common.base;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.stylesheet.AbstractRendering;

/**
 * 定义一个基类以便继承
 * 
 * 1. 定义TC会话
 * 
 */
public abstract class BaseStylesheet extends AbstractRendering {
	
	private static final long serialVersionUID = -7938990622118832145L;

	
	/**
	 * TC会话
	 */
	protected TCSession session;

	
	/**
	 * The session field stays null with this constructor.
	 */
	public BaseStylesheet() throws Exception {
		super();
	}

	
	public BaseStylesheet(TCComponent component) throws Exception {		
		super(component);
        session = component.getSession();
	}

	
	public BaseStylesheet(TCComponentType type) throws Exception {
		super(type);
        session = type.getSession();
	}
	
	
	
	
}
