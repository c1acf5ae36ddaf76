// Stand-in for the SAP PI factory-number service service: written from this project's callers.
package plm.xi.com.chintelectric;

import javax.xml.rpc.ServiceException;

public interface SI_FACTORY_NUMBER_PLM_OUT_SYNService {

	SI_FACTORY_NUMBER_PLM_OUT_SYN getHTTP_Port() throws ServiceException;
}
