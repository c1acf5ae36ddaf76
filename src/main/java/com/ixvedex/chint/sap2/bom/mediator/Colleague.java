/*
 * Base type that keeps the mediator it works through, set once at construction.
 */
package com.ixvedex.chint.sap2.bom.mediator;

//同事
public abstract class Colleague {
	protected AbstractMediator m_Mediator;
	
	public Colleague(AbstractMediator _Mediator) {
		super();
		this.m_Mediator = _Mediator;
	}

}
