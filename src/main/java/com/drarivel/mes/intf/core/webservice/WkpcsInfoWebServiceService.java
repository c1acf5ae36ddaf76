/*
 * Locator contract that exposes the configured port address and returns a service stub bound to
 * either that address or a given URL.
 */
package com.drarivel.mes.intf.core.webservice;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface WkpcsInfoWebServiceService extends Service {
    String getWkpcsInfoWebServicePortAddress();

    WkpcsInfoWebService getWkpcsInfoWebServicePort() throws ServiceException;

    WkpcsInfoWebService getWkpcsInfoWebServicePort(URL portAddress) throws ServiceException;

}
