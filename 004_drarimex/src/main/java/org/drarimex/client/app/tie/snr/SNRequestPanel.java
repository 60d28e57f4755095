/*
 * Sets up an otherwise empty TIEPanel with a BorderLayout. Each constructor hands the proxy, and
 * the operator where given, to the superclass, sets them again through the setters, then runs
 * jbInit; any exception jbInit throws is printed and swallowed. Of the overrides, only setEditMode
 * does anything, passing the flag to the superclass.
 */
package org.drarimex.client.app.tie.snr;

import java.awt.BorderLayout;

import org.drarimex.client.app.tie.TIEPanel;
import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.service.registration.CMISOperator;

public class SNRequestPanel extends TIEPanel
{
  private BorderLayout borderLayout1 = new BorderLayout();

    public SNRequestPanel()
    {
      try
      {
        jbInit();
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
    }
    public SNRequestPanel(CMISServicesProxy cmisProxy)
    {
        super(cmisProxy);
        this.setProxy(cmisProxy);
      try
      {
        jbInit();
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
    }
    public SNRequestPanel(CMISServicesProxy cmisProxy,CMISOperator cmisUser)
    {
        super(cmisProxy,cmisUser);
        this.setProxy(cmisProxy);
        this.setCMISOperator(cmisUser);
        try
        {
          jbInit();
        }
        catch(Exception e)
        {
          e.printStackTrace();
        }
    }
    void jbInit() throws Exception
    {
      this.setLayout(borderLayout1);
    }
    /**
     * Left empty, so update and set calls change nothing in this panel.
     */
    public void updateInformation(){

    }public void setInformation(Object tiePanelInformation){

    }public void setEditMode(boolean tieEditMode){
        super.setEditMode(tieEditMode);

    }
}
