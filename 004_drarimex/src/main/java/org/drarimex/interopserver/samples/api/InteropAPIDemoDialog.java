/*
 * A Swing dialog where the user picks a TIE method name from a list, presses Go, and sees the
 * result in an output pane. main gets a Tie port from TieServiceLocator, injects it with
 * setService, and shows the dialog. Go calls populateOutput. That method first pings through
 * checkServerStatus, then calls getResult and prints the returned Vector one item per line.
 * getResult only acts for category "TIE" with method getValidCategoryNames; every other pair
 * yields an empty Vector. Each call sets credentials on the shared tie field, so the field must
 * hold a TieSoapBindingStub before Go is pressed.
 */
package org.drarimex.interopserver.samples.api;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.drarimex.interopserver.services.tie.Tie;
import org.drarimex.interopserver.services.tie.TieService;

public class InteropAPIDemoDialog extends JDialog
{
	JPanel             panel1             = new JPanel();
	BorderLayout       borderLayout1      = new BorderLayout();
	BorderLayout       borderLayout2      = new BorderLayout();
	/**
	 * jbInit replaces this list with one built from a Vector, and this initial instance is never
	 * placed in the layout; the same applies to jspAPIList.
	 */
	JList              jlAPI              = new JList();
	JPanel             panel2             = new JPanel();
	JScrollPane        jspAPIList         = new JScrollPane(jlAPI);
	JEditorPane        jepCode            = new JEditorPane();
	JScrollPane        jspCode            = new JScrollPane(jepCode);
	JEditorPane        jepOutput          = new JEditorPane();
	JScrollPane        jspOutput          = new JScrollPane(jepOutput);
	JPanel             buttonPanel        = new JPanel();
	FlowLayout         flowLayout1        = new FlowLayout(FlowLayout.CENTER);
	JButton            jbtnGo             = new JButton("Go");
	JButton            jbtnClose          = new JButton("Close");
	GridBagLayout      gridBagLayout1     = new GridBagLayout();
	/**
	 * The port used by every call. It stays null until setService runs, and the casts below
	 * require it to be a TieSoapBindingStub.
	 */
	Tie                tie                = null;
	
	//TIE Meta-Methods Constants
	
	public static String TIE_CATEGORIES    = "getValidCategoryNames";
	/**
	 * Each constant holds the name of a Tie method, matching the strings that getMethodList
	 * returns.
	 */
	public static String TIE_NOTIFICATIONLEVELS = "getValidNotificationLevelNames";
	public static String TIE_PHASES        = "getValidPhaseNames";
	public static String TIE_SEVERITIES    = "getValidSeverityNames";
	public static String TIE_STATUSES      = "getValidStatusNames";
	public static String TIE_TYPES         = "getValidTypeNames";
	public static String TIE_CONFIDENCES   = "getValidConfidenceNames";
	public static String TIE_ALLINCIDENTS  = "getAllIncidents";
	public static String TIE_ALLCOGS       = "getCogs";
	public static String TIE_MYCOG         = "getMyCog";
	public static String TIE_POSTINCIDENT  = "postIncident";
	public static String TIE_PING          = "ping";
	public static String TIE_ATTACHMENTLIST= "getAttachmentList";
	public static String TIE_ATTACHMENTS   = "getAttachments";
	public static String TIE_POSTEDTOCOGS  = "getCOGsPostedTo";
	public static String TIE_INCIDENTHISTORY= "getIncidentHistory";
	
	/**
	 * Builds the components with jbInit and then sizes the dialog with pack. An exception is only
	 * printed, so the dialog can exist partly built.
	 */
	public InteropAPIDemoDialog(Frame parent, String title, boolean modal)
	{
		super(parent, title, modal);
		try
		{
			jbInit();
			pack();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * jbInit later calls setModal(true) and setTitle, so the non-modal flag and empty title passed
	 * here do not last.
	 */
	public InteropAPIDemoDialog()
	{
		this(null, "", false);
	}
	private void jbInit() throws Exception
	{
		panel1.setLayout(borderLayout1);
		panel2.setLayout(gridBagLayout1);
		panel1.setPreferredSize(new Dimension(612, 300));
		panel1.setRequestFocusEnabled(true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setModal(true);
		setTitle("DMIS Interoperable API Demo");
		getContentPane().add(panel1);
		// The list offers a single entry, which is also the only method getResult handles.
		Vector items = new Vector();
		items.add("getValidCategoryNames");
		jlAPI = new JList(items);
		jspAPIList = new JScrollPane(jlAPI);
		// Row 0 splits its extra width 0.3 to 0.7 between the method list and the code pane.
		panel2.add(
			jspAPIList,
			new GridBagConstraints(
				0,
				0,
				1,
				1,
				0.3,
				1.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH,
				new Insets(5, 0, 5, 5),
				0,
				0));
				
		panel2.add(
			jspCode,
			new GridBagConstraints(
				1,
				0,
				1,
				1,
				0.7,
				1.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH,
				new Insets(5, 0, 5, 0),
				0,
				0));
				
		// The output pane spans both columns in row 1. Its weighty of 0.4 against 1.0 gives it
		// about 0.4/1.4, roughly 29 percent, of the extra height.
		panel2.add(
			jspOutput,
			new GridBagConstraints(
				0,
				1,
				2,
				1,
				0.9,
				0.4,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH,
				new Insets(5, 0, 5, 0),
				0,
				0));
				
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		panel1.add(panel2, BorderLayout.CENTER);
		buttonPanel.setLayout(flowLayout1);
		buttonPanel.add(jbtnGo);
		buttonPanel.add(jbtnClose);
		// The listener runs on the event dispatch thread, so the remote calls in populateOutput
		// block the UI until they return.
		jbtnGo.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					populateOutput();
				}
			});
		jbtnClose.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					dispose();
				}
			});
	}

	/**
	 * Sets credentials and pings the server. It returns true only when the reply equals "pong"
	 * ignoring case. A null, empty or other reply, or a RemoteException, gives false. The boolean
	 * is also written to the output pane, where a later successful result replaces it.
	 */
	public boolean checkServerStatus()
	{
		String status = "";
		boolean isAwake = false;
		((org.drarimex.interopserver.services.tie.TieSoapBindingStub) tie).setUsername("1000/jdoe");
  	((org.drarimex.interopserver.services.tie.TieSoapBindingStub) tie).setPassword("YOUR_PASSWORD");
  	try
  	{
  		status=tie.ping();
  	}
  	catch(RemoteException e)
  	{
  		System.out.println("Remote exception on ping: "+e.toString());
  	}
  	// If ping throws, status keeps its initial empty string and lands in this branch. A non-empty
  	// reply other than "pong" keeps the default false.
  	if((status==null)||(status.length()==0))
  		isAwake=false;
  	else if(status.equalsIgnoreCase("pong"))
  		isAwake=true;
  		
  	jepOutput.setText(String.valueOf(isAwake));
  	
  	return isAwake;
	}
	
	/**
	 * Does nothing when no method is selected or the ping check fails. Otherwise it replaces the
	 * output pane with the result.
	 */
	public void populateOutput()
	{
		//Check to see that it is up.
		//review the selected method
		if(jlAPI.getSelectedValue()==null)
			return;
		//Are the resources available?
		if(!checkServerStatus())
		{
			
			return;
		}
		((org.drarimex.interopserver.services.tie.TieSoapBindingStub) tie).setUsername("1000/jdoe");
  	((org.drarimex.interopserver.services.tie.TieSoapBindingStub) tie).setPassword("YOUR_PASSWORD");
  
		// getResult always returns a Vector, so the branch below always runs. An empty Vector
		// clears the pane, including the ping status.
		Object result=getResult("TIE",jlAPI.getSelectedValue().toString());
		if(result instanceof Vector)
		{
			StringBuffer buffer=new StringBuffer();
			for(int i=0;i<((Vector)result).size();i++)
			{
				// A null entry is appended as "Null" with no newline, so it shares a line with the
				// next entry.
				if (((Vector)result).get(i)!=null)
					buffer.append(((Vector)result).get(i).toString()+"\n");
				else
					buffer.append("Null");
			}
			jepOutput.setText(buffer.toString());
		}
	}
	
	/**
	 * The category argument is ignored. Each call returns a new Vector of the same 16 method names
	 * in a fixed order.
	 */
	public static Vector getMethodList(String category)
	{
		Vector methods=new Vector();
			methods.add("getValidCategoryNames");
			methods.add("getValidNotificationLevelNames");
			methods.add("getValidPhaseNames");
			methods.add("getValidSeverityNames");
			methods.add("getValidStatusNames");
			methods.add("getValidTypeNames");
			methods.add("getValidConfidenceNames");
			methods.add("getAllIncidents");
			methods.add("getCogs");
			methods.add("getMyCog");
			methods.add("postIncident");
			methods.add("ping");
			methods.add("getAttachmentList");
			methods.add("getAttachments");
			methods.add("getCOGsPostedTo");
			methods.add("getIncidentHistory");
		return methods;
	}
	
	/**
	 * Calls the selected method on tie and copies its array into a Vector. Unmatched category or
	 * method names skip every call and return an empty Vector.
	 */
	public Object getResult(String category,String method)
	{
		Vector result=new Vector();
		Object foo=null;
		
		try
		{
		
  		((org.drarimex.interopserver.services.tie.TieSoapBindingStub) tie).setUsername("1000/jdoe");
  		((org.drarimex.interopserver.services.tie.TieSoapBindingStub) tie).setPassword("YOUR_PASSWORD");
  		if(category.equalsIgnoreCase("TIE"))
  		{
  			if(method.equalsIgnoreCase("getValidCategoryNames"))
  			{
  				try{
  				 
  				  String[] data=tie.getValidCategoryNames();
  				  // A null array throws here. The outer catch prints it, and the Vector is
  				  // returned empty.
  				  for(int i=0;i<data.length;i++)
  				  	result.add(data[i]);
					
				}
				catch(RemoteException re)
				{
				   System.out.println("Remote Exception: "+re.toString());
				   // Resetting the Vector makes the caller see no data, while the message box
				   // reports the error to the user.
				   result=new Vector();
				   JOptionPane.showMessageDialog(this, "Remote Exception: "+re.toString(), "Error", JOptionPane.ERROR_MESSAGE);
				}
				
			}
		}
		
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
  	
		return result;
	}

	public void setService(Tie tie)
	{
		this.tie=tie;
	}

	/**
	 * If getTie throws, tie stays null, and the null is passed to setService.
	 */
	public static void main(String[] args)
	{
		InteropAPIDemoDialog dialog = new InteropAPIDemoDialog();
		dialog.setSize(new Dimension(800,600));
		
		TieService service=new org.drarimex.interopserver.services.tie.TieServiceLocator();
		String url="http://localhost:8080/axis/services/Tie";
		Tie tie=null;
		try
		{
			tie=service.getTie();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		dialog.setService(tie);
		
		// jbInit made the dialog modal, so show blocks until it is closed.
		dialog.show();
		// Exits only after the modal dialog has closed.
		System.exit(0);
	}
}
