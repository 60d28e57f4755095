/*
 * Tabbed panel of performance graphs. The one-argument constructor first runs this() to lay out
 * the tabbed pane. It then builds seven PerformanceGraphPanel tabs from the same
 * DiagnosticContext, each given one or two metric value names to plot. The pnlGraph field is
 * reused for every tab, so after construction it refers only to the last one, Misc.
 */
package org.drarimex.client.util.diagnostic;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class PerformanceMainPanel extends JPanel
{
	private DiagnosticContext diagContext = null;
	private PerformanceGraphPanel pnlGraph = null;

  BorderLayout borderLayout1 = new BorderLayout();
  JTabbedPane graphTabbedPane = new JTabbedPane();
  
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
    // Lays out the tabbed pane before any tab is added to it.
    this();
    this.diagContext = diagContext;

    
    // init performance metrics
    pnlGraph = new PerformanceGraphPanel(diagContext);
    pnlGraph.addNewMetricByValueName("metric_cpucurrentpercentage");
    // Tabs appear in the order added: CPU, Memory, Clients, Database, Messaging, Cluster, Misc.
    graphTabbedPane.add(pnlGraph, "CPU");
    
    pnlGraph = new PerformanceGraphPanel(diagContext);
    pnlGraph.addNewMetricByValueName("metric_ramusage");
    // Metrics added to the same panel share one graph tab.
    pnlGraph.addNewMetricByValueName("metric_totalmemory");
    graphTabbedPane.add(pnlGraph, "Memory");
    
    pnlGraph = new PerformanceGraphPanel(diagContext);
    pnlGraph.addNewMetricByValueName("metric_serverclientcount");
    pnlGraph.addNewMetricByValueName("metric_messageload");
    graphTabbedPane.add(pnlGraph, "Clients");
   
    pnlGraph = new PerformanceGraphPanel(diagContext);
    pnlGraph.addNewMetricByValueName("metric_dbstatementrate");
    graphTabbedPane.add(pnlGraph, "Database");
    
    pnlGraph = new PerformanceGraphPanel(diagContext);
    pnlGraph.addNewMetricByValueName("metric_globalmsgactivityrate");
    graphTabbedPane.add(pnlGraph, "Messaging");
    
    pnlGraph = new PerformanceGraphPanel(diagContext);
    pnlGraph.addNewMetricByValueName("metric_clustersize");
    pnlGraph.addNewMetricByValueName("metric_intercomactivityrate");
    graphTabbedPane.add(pnlGraph, "Cluster");
    
    pnlGraph = new PerformanceGraphPanel(diagContext);
    pnlGraph.addNewMetricByValueName("metric_expirationqueuesize");
    graphTabbedPane.add(pnlGraph, "Misc");
  } 
  
  //------------------------------------------------------------------------------
  void jbInit() throws Exception
  {
    this.setLayout(borderLayout1);
    this.setPreferredSize(new Dimension(600, 500));
    this.add(graphTabbedPane, BorderLayout.CENTER);
  }
  
}
