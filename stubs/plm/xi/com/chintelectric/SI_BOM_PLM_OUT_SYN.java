// Stand-in for the SAP PI BOM service port: written from this project's callers.
package plm.xi.com.chintelectric;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface SI_BOM_PLM_OUT_SYN extends Remote {

	DT_BOM_PLM_RSP SI_BOM_PLM_OUT_SYN(DT_BOM_PLM_REQ req) throws RemoteException;
}
