/*
 * Sends a Request to "applogs" joined onto the "/scp/app/api/version/" module path.
 */
package com.raldavia.scp.service;

public class LogService extends AbstractBaseService{
	@Override
	protected String getModule() {
		return "/scp/app/api/version/";
	}
	
	public Response upload(Request request) {
		return this.sendRequest(this.concatUrl("applogs"), request);
	}
}
