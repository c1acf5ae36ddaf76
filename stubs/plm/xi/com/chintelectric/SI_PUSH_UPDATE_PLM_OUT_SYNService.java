// Stand-in for the SAP PI update push service service: written from this project's callers.
package plm.xi.com.chintelectric;

import javax.xml.rpc.ServiceException;

public interface SI_PUSH_UPDATE_PLM_OUT_SYNService {

	SI_PUSH_UPDATE_PLM_OUT_SYN getHTTP_Port() throws ServiceException;
}
