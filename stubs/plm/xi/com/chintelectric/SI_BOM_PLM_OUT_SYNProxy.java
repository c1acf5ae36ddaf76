// Stand-in for the SAP PI BOM service proxy: written from this project's callers.
package plm.xi.com.chintelectric;

import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;

/** Hands each call to the locator's port. */
public class SI_BOM_PLM_OUT_SYNProxy implements SI_BOM_PLM_OUT_SYN {

	@Override
	public DT_BOM_PLM_RSP SI_BOM_PLM_OUT_SYN(DT_BOM_PLM_REQ req) throws RemoteException {
		try {
			return new SI_BOM_PLM_OUT_SYNServiceLocator().getHTTP_Port().SI_BOM_PLM_OUT_SYN(req);
		} catch (ServiceException e) {
			throw new RemoteException(e.getMessage(), e);
		}
	}
}
