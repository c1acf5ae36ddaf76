// Stand-in for the MES PI inventory-query service locator: written from this project's callers.
package mes.xi.com.chintelectric;

import javax.xml.rpc.ServiceException;

import sapstub.MesStandIn;

/**
 * Its port is the in-process stand-in: each request is recorded to a folder
 * and answered from its own content (see MesStandIn).
 */
public class SI_INVENTORY_QUERY_MES_OUT_SYNServiceLocator implements SI_INVENTORY_QUERY_MES_OUT_SYNService {

	@Override
	public SI_INVENTORY_QUERY_MES_OUT_SYN getHTTP_Port() throws ServiceException {
		// The port is answered in-process, so no call can fail in transport and no RemoteException
		// comes from it, unlike a real SOAP port.
		return MesStandIn::inventory;
	}
}
