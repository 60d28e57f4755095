package gov.noaa.nws.hazcollect.services.hazcollectmanager;

import javax.xml.rpc.ServiceException;

/**
 * Stand-in for the HazCollect manager SOAP service locator, which no registry serves. The
 * HazCollect server cannot be had, so the locator hands out the in-process stand-in
 * HazCollectManagerSoapBindingImplStub instead of a SOAP proxy.
 */
public class HazCollectManagerServiceLocator
{
	public HazCollectManagerSoapBindingImplStub getHazCollectManager() throws ServiceException
	{
		return new HazCollectManagerSoapBindingImplStub();
	}
}
