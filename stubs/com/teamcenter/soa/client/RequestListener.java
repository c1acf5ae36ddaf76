// Stand-in for the host's service client listener, told of each service request and response: written from this project's implementation (clientx.AppXRequestListener).
package com.teamcenter.soa.client;

public interface RequestListener {
	/** Which service call a request or response belongs to. */
	public static class Info {
		public int id;
		public String service;
		public String operation;
	}

	void serviceRequest(Info info);

	void serviceResponse(Info info);
}
