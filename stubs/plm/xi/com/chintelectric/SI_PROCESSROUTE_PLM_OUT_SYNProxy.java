// Stand-in for the SAP PI process-route service proxy: written from this project's callers.
package plm.xi.com.chintelectric;

import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;

/** Hands each call to the locator's port. */
public class SI_PROCESSROUTE_PLM_OUT_SYNProxy implements SI_PROCESSROUTE_PLM_OUT_SYN {

	@Override
	public DT_PROCESSROUTE_S4_RSP SI_PROCESSROUTE_PLM_OUT_SYN(DT_PROCESSROUTE_S4_REQ req) throws RemoteException {
		try {
			return new SI_PROCESSROUTE_PLM_OUT_SYNServiceLocator().getHTTP_Port().SI_PROCESSROUTE_PLM_OUT_SYN(req);
		} catch (ServiceException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}
}
