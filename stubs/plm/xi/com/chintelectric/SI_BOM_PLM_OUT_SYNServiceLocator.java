// Stand-in for the SAP PI BOM service locator: written from this project's callers.
package plm.xi.com.chintelectric;

import javax.xml.rpc.ServiceException;

import sapstub.SapPiStandIn;

/**
 * Its port is the in-process stand-in: each request is recorded to a folder
 * and answered from its own content (see SapPiStandIn).
 */
public class SI_BOM_PLM_OUT_SYNServiceLocator implements SI_BOM_PLM_OUT_SYNService {

	@Override
	public SI_BOM_PLM_OUT_SYN getHTTP_Port() throws ServiceException {
		// This port never throws ServiceException and needs no endpoint address, unlike an Axis
		// locator, which throws it when the endpoint URL is malformed.
		return SapPiStandIn::bom;
	}
}
