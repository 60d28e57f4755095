/*
 * Serializable holder for evacuation figures. The estimated count and area id start at -1 until
 * set, and the disposition and description start as null. A clone method copies part of the state
 * into a new instance.
 */
package org.drarimex.common.tie;

import java.io.Serializable;

public class EvacuationInfoObject implements Serializable  {


    public EvacuationInfoObject () { }

    long 	estNumberEvacuated = -1; 	 
    String 	dispositionOfEvacuation; 	 
    long 	areaEvacuatedId = -1; 			 
    String 	description; 	

    public void setEstNumberEvacuated ( long estNumberEvacuated ) { this.estNumberEvacuated = estNumberEvacuated; } 	 
    public long getEstNumberEvacuated () { return estNumberEvacuated; } 
    
    public void setDispositionOfEvacuation ( String disp ) { this.dispositionOfEvacuation = disp; } 	 
    public String getDispositionOfEvacuation () { return dispositionOfEvacuation; } 
    
    public void setAreaEvacuatedId ( long areaEvacuatedId ) { this.areaEvacuatedId = areaEvacuatedId; } 	 
    public long getAreaEvacuatedId () { return areaEvacuatedId; } 
    
    public void setDescription ( String description ) { this.description = description; } 	 
    public String getDescription () { return description; } 
    
    
    /**
     * The copy gets the description, disposition and estimated count. areaEvacuatedId is not
     * copied, so the new object keeps its default of -1.
     */
    public EvacuationInfoObject evacuationInfoClone()
    {
        EvacuationInfoObject mobject = new EvacuationInfoObject();
        mobject.setDescription( this.getDescription() );
        mobject.setDispositionOfEvacuation( this.getDispositionOfEvacuation() );
        mobject.setEstNumberEvacuated( this.getEstNumberEvacuated() );
        return mobject;
    }

}
