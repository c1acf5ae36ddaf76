// Stand-in for the message web service's service interface: written from this project's callers.
package nc.itf.chintwebservices.msg.ISendMsgServices;

import javax.xml.rpc.ServiceException;

public interface ISendMsgServices {

	ISendMsgServicesPortType getISendMsgServicesSOAP11port_http() throws ServiceException;
}
