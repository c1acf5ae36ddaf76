// Stand-in for the MES PI inventory-query service service: written from this project's callers.
package mes.xi.com.chintelectric;

import javax.xml.rpc.ServiceException;

public interface SI_INVENTORY_QUERY_MES_OUT_SYNService {

	SI_INVENTORY_QUERY_MES_OUT_SYN getHTTP_Port() throws ServiceException;
}
