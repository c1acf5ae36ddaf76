/*
 * Wraps a locator-built SOAP stub behind the service interface and keeps its endpoint address in
 * step with the stub's endpoint property. Both constructors initialise the stub at once, and each
 * operation re-runs initialisation first if the stub is still null.
 */
package com.drarivel.mes.intf.core.webservice;

import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;
import javax.xml.rpc.Stub;

public class WkpcsInfoWebServiceProxy implements WkpcsInfoWebService {

	/**
	 * Null here means "use the locator's default address"; after initialisation it holds whatever
	 * address the stub actually uses.
	 */
	private String _endpoint = null;
	private WkpcsInfoWebService wkpcsInfoWebService = null;

	public WkpcsInfoWebServiceProxy() {
		_initWkpcsInfoWebServiceProxy();
	}

	public WkpcsInfoWebServiceProxy(String endpoint) {
		_endpoint = endpoint;
		_initWkpcsInfoWebServiceProxy();
	}

	/**
	 * With an explicit endpoint, the address is pushed onto the stub; otherwise the stub's default
	 * is read back so getEndpoint reports it. A ServiceException leaves the stub null, so the next
	 * call tries again.
	 */
	private void _initWkpcsInfoWebServiceProxy() {
		try {
			wkpcsInfoWebService = (new WkpcsInfoWebServiceServiceLocator()).getWkpcsInfoWebServicePort();
			if (wkpcsInfoWebService != null) {
				if (_endpoint != null) {
					((Stub) wkpcsInfoWebService)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
				} else {
					_endpoint = (String) ((Stub) wkpcsInfoWebService)
							._getProperty("javax.xml.rpc.service.endpoint.address");
				}

			}
		} catch (ServiceException serviceexception) {
		}
	}

	public String getEndpoint() {
		return _endpoint;
	}

	/**
	 * If no stub exists yet, the address is only stored and is applied when initialisation next
	 * succeeds.
	 */
	public void setEndpoint(String endpoint) {
		_endpoint = endpoint;
		if (wkpcsInfoWebService != null)
			((Stub) wkpcsInfoWebService)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);

	}

	public WkpcsInfoWebService getWkpcsInfoWebService() {
		if (wkpcsInfoWebService == null)
			_initWkpcsInfoWebServiceProxy();
		return wkpcsInfoWebService;
	}

	@Override
	public String importWkpcsInfo(String jsonData) throws RemoteException, Exception {
		if (wkpcsInfoWebService == null)
			_initWkpcsInfoWebServiceProxy();
		return wkpcsInfoWebService.importWkpcsInfo(jsonData);
	}

	@Override
	public String deleteWkpcsInfo(String erpcod) throws RemoteException, Exception {
		if (wkpcsInfoWebService == null)
			_initWkpcsInfoWebServiceProxy();
		return wkpcsInfoWebService.deleteWkpcsInfo(erpcod);
	}

}
