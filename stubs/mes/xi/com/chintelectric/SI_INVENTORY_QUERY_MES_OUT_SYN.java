// Stand-in for the MES PI inventory-query service port: written from this project's callers.
package mes.xi.com.chintelectric;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface SI_INVENTORY_QUERY_MES_OUT_SYN extends Remote {

	DT_INVENTORY_QUERY_RSP SI_INVENTORY_QUERY_MES_OUT_SYN(DT_INVENTORY_QUERY_REQ req) throws RemoteException;
}
