package org.drarimex.client.app.noaa;

/**
 *
 * This interface defines the methods that must be implemented by all Models.
 *
 */
public interface IModel extends AppEventHandler 
{
 

}
