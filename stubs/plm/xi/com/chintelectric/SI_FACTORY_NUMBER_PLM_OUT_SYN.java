// Stand-in for the SAP PI factory-number service port: written from this project's callers.
package plm.xi.com.chintelectric;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface SI_FACTORY_NUMBER_PLM_OUT_SYN extends Remote {

	DT_FACTORY_NUMBER_RSP SI_FACTORY_NUMBER_PLM_OUT_SYN(DT_FACTORY_NUMBER_REQ req) throws RemoteException;
}
