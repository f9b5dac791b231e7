/*
 * Event carrying the org info string of the class just joined.
 */
package com.up366.mobile.common.event_bus;

public class JoinClassSuccess {

	private String orgInfo;

	public JoinClassSuccess(String orgInfo) {
		this.orgInfo = orgInfo;
	}

	public String getOrgInfo() {
		return orgInfo;
	}
}
