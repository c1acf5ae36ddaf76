// Stand-in for the ERP web service's service interface: written from this project's callers.
package org.tempuri;

import javax.xml.rpc.ServiceException;

public interface ErpWebService {

	ErpWebServiceSoap getErpWebServiceSoap() throws ServiceException;
}
