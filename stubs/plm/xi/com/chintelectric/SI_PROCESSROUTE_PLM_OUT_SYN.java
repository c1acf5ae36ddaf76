// Stand-in for the SAP PI process-route service port: written from this project's callers.
package plm.xi.com.chintelectric;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface SI_PROCESSROUTE_PLM_OUT_SYN extends Remote {

	DT_PROCESSROUTE_S4_RSP SI_PROCESSROUTE_PLM_OUT_SYN(DT_PROCESSROUTE_S4_REQ req) throws RemoteException;
}
