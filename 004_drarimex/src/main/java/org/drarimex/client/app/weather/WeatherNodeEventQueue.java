package org.drarimex.client.app.weather;

import java.awt.AWTEvent;
import java.awt.EventQueue;

/** 
 * <h2>DESCRIPTION</h2>
 * WeatherNodeEventQueue maintains event queue for the weather tree nodes.
 * Requests to the weather tree nodes are processed in FIFO manner by this event queue.
 * 
 */

public class WeatherNodeEventQueue extends EventQueue
{
    // tree panel 
    private WeatherDisplayTreePanel treePanel = null;
    private boolean isNullConst = false;

   /**
    * Constructor
    * @param treePanel WeatherDisplayTreePanel containing tree nodes to be manipulated 
    */
    public WeatherNodeEventQueue(WeatherDisplayTreePanel treePanel) {
        this.treePanel = treePanel;
    }

   /**
    * Constructor for entirely uninitalized WeatherNodeEventQueue
    */
    public WeatherNodeEventQueue() {
        isNullConst = true;
    }

   /**
    * Adds a node operation request (in the form of an event object) to event dispatch queue
    * @param tempEvent the weather tree node operation request
    */
    public void addToQueue(WeatherNodeEvent tempEvent) {
        // Runs the request at once on the calling thread through the dispatchEvent override below;
        // it is not posted to the system event queue.
        this.dispatchEvent(tempEvent);
    }

   /** 
    * This method is called during the application exiting procedures.  Removes all events in dispachting queue before exiting
    */
    private void stopQueueProcessing() {
        // Drains and discards pending events without dispatching them. peekEvent is checked first
        // because getNextEvent blocks on an empty queue.
        AWTEvent temp = null;
        
        do
        {
            try {
                if (this.peekEvent() != null) 
                {
                    temp = this.getNextEvent();
                }
                else
                {
                    temp = null;
                }
            } catch(InterruptedException ie) { // need a catch block here, this exception is thrown by the getnextevent method
                temp = null;
            }
            try 
            {
                // Once the queue is empty or the wait is interrupted, pop hands dispatching back
                // to the queue this one was pushed over. If it was never pushed, the exception
                // from pop is swallowed and the loop ends.
                if(temp == null)
                {
                    this.pop();
                }
            } catch (Exception e) {}
        }
        while(temp != null);

    }

    /**
     * Must be called before any event with id 1 to 7 arrives when built with the no-argument
     * constructor, since those ids call into the panel.
     */
    public void setTreePanel(WeatherDisplayTreePanel treePanel)
    {
        this.treePanel = treePanel;
    }
    
    /**
     * Ids 1 to 8 map to the actions below; any other id is ignored.
     */
    protected void dispatchEvent(AWTEvent event) {

        switch (event.getID())
        {            
            case WeatherNodeEvent.FORECAST_ADD_NODE_EVENT:             
                treePanel.addForecastNodes();
                break;

            case WeatherNodeEvent.FORECAST_REMOVE_NODE_EVENT:
                treePanel.removeForecastNode();
                break;

            case WeatherNodeEvent.RADAR_ADD_NODE_EVENT:            
                treePanel.addRadarNode();                
                break;

            case WeatherNodeEvent.RADAR_REMOVE_NODE_EVENT:
                treePanel.removeRadarNode();
                break;

            case WeatherNodeEvent.ALERT_ADD_NODE_EVENT:
                treePanel.addAlertNode();
                break;

            case WeatherNodeEvent.ALERT_REMOVE_NODE_EVENT:
                treePanel.removeAlertNode();
                break;
                
            case WeatherNodeEvent.REMOVE_ALL_NODES_EVENT:
                treePanel.removeAllTreeNodes();
                break;
                
            case WeatherNodeEvent.STOP_PROCESSING_EVENT:
                stopQueueProcessing();
                break;
        }
    }
}
