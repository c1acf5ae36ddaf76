// Stand-in for the SAP PI BOM-confirmation push service port: written from this project's callers.
package plm.xi.com.chintelectric;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface SI_PUSH_BOM_PLM_OUT_SYN extends Remote {

	DT_JSON_RSP SI_PUSH_UPDATE_PLM_OUT_SYN(DT_JSON_REQ req) throws RemoteException;
}
