/*
 * Writes each finished service call to standard output as id, service and operation. Outgoing
 * requests produce nothing.
 */
package com.teamcenter.clientx;

import com.teamcenter.soa.client.RequestListener;

public class AppXRequestListener
        implements RequestListener
{
    public void serviceRequest(RequestListener.Info serviceInfo)
    {
    }

    public void serviceResponse(RequestListener.Info serviceInfo)
    {
        System.out.println(serviceInfo.id + ": " + serviceInfo.service + "." + serviceInfo.operation);
    }
}
