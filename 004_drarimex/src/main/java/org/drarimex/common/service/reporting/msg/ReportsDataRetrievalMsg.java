package org.drarimex.common.service.reporting.msg;

import java.util.Map;
import java.util.Vector;

import org.drarimex.transport.msg.OperationRequestMsg;

public class ReportsDataRetrievalMsg extends OperationRequestMsg
{

	/**
	 * builtObjects always starts empty. With the no-argument constructor, unbuiltObjects and
	 * params stay null.
	 */
	private Vector builtObjects = new Vector();
	private Vector unbuiltObjects = null;
	private Map params = null;

	/**
	 * Creates a ReportsDataRetrievalMsg
	 */
	public ReportsDataRetrievalMsg()
	{

	}
	
	/**
	 * Creates a ReportsDataRetrievalMsg
	 *
	 * @param unbuilt the objects to build data for
	 * @param params map of parameters to be used in building the objects
	 */
	public ReportsDataRetrievalMsg(Vector unbuilt, Map params)
	{
	    super();
		// The vector and map are kept by reference. The reporting service removes built entries
		// from unbuilt and may add ERROR_MESSAGE to params in place.
		this.unbuiltObjects = unbuilt;
		this.params = params;
	}
	
	/**
	 * Gets the unbuilt objects vector 
	 */
	public Vector getUnbuiltObjects()
	{
		return unbuiltObjects;
	}
	
	/**
	 * Gets the successfully built objects
	 */
	 public Vector getBuiltObjects()
	 {
		return builtObjects;
	 }
	 
	 /**
	  * gets the parameters for generation
	  */
	 public Map getParams()
	{
		return params;
	}


}
