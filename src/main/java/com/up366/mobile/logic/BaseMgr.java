/*
 * Base for managers built by ServiceFactory; it keeps the factory that created it.
 */
package com.up366.mobile.logic;

public class BaseMgr {

	private final ServiceFactory serviceFactory;
	
	public BaseMgr(ServiceFactory serviceFactory) {
		this.serviceFactory = serviceFactory;
	}

	public ServiceFactory getServiceFactory() {
		return this.serviceFactory;
	}

}
