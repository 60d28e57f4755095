package org.drarimex.client.util.diagnostic;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Tabbed panel of performance graphs; the metrics added to one graph panel share that tab.
 */
public class PerformanceMainPanel extends JPanel
{
	private DiagnosticContext diagContext = null;
	private PerformanceGraphPanel pnlMemory = null;

  BorderLayout borderLayout1 = new BorderLayout();
  JTabbedPane jTabbedPane1 = new JTabbedPane();
  
  //------------------------------------------------------------------------------
  public PerformanceMainPanel()
  {
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  //------------------------------------------------------------------------------
  public PerformanceMainPanel(DiagnosticContext diagContext)
  {
    // this() sets the layout first so the tabbed pane is in place before tabs are added.
    this();
    this.diagContext = diagContext;

    
    // init performance metrics
    pnlMemory = new PerformanceGraphPanel(diagContext);
    pnlMemory.addNewMetricByValueName("metric_cpucurrentpercentage");
    jTabbedPane1.add(pnlMemory, "CPU");
    
    pnlMemory = new PerformanceGraphPanel(diagContext);
    pnlMemory.addNewMetricByValueName("metric_ramusage");
    pnlMemory.addNewMetricByValueName("metric_totalmemory");
    jTabbedPane1.add(pnlMemory, "Memory");
    
    pnlMemory = new PerformanceGraphPanel(diagContext);
    pnlMemory.addNewMetricByValueName("metric_serverclientcount");
    pnlMemory.addNewMetricByValueName("metric_messageload");
    jTabbedPane1.add(pnlMemory, "Clients");
   
    pnlMemory = new PerformanceGraphPanel(diagContext);
    pnlMemory.addNewMetricByValueName("metric_dbstatementrate");
    jTabbedPane1.add(pnlMemory, "Database");
    
    pnlMemory = new PerformanceGraphPanel(diagContext);
    pnlMemory.addNewMetricByValueName("metric_globalmsgactivityrate");
    jTabbedPane1.add(pnlMemory, "Messaging");
    
    pnlMemory = new PerformanceGraphPanel(diagContext);
    pnlMemory.addNewMetricByValueName("metric_clustersize");
    pnlMemory.addNewMetricByValueName("metric_intercomactivityrate");
    jTabbedPane1.add(pnlMemory, "Cluster");
    
    pnlMemory = new PerformanceGraphPanel(diagContext);
    pnlMemory.addNewMetricByValueName("metric_expirationqueuesize");
    jTabbedPane1.add(pnlMemory, "Misc");
  } 
  
  //------------------------------------------------------------------------------
  void jbInit() throws Exception
  {
    this.setLayout(borderLayout1);
    this.setPreferredSize(new Dimension(600, 500));
    this.add(jTabbedPane1, BorderLayout.CENTER);
  }
  
}
