/*
 * Opens the Swing windows for alerts on the desktop frame: alert detail frames, the alerts list,
 * attachment dialogs, the quick CAP dialog and NWEM views. It builds on the base controller's
 * fetch methods and its inherited services proxy and operator, and keeps the desktop frame that
 * hosts every window it opens. A window's title doubles as its key: when findAndDisplayWindow
 * reports a window with that title, no new one is built. New alerts are created here with a
 * generated id, the operator's COG and a "DM" identifier, then passed through the same detail path
 * as fetched alerts.
 */
package org.drarimex.client.app.alerts.controller;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.beans.PropertyVetoException;
import java.util.TimeZone;
import java.util.Vector;

import org.drarimex.client.app.alerts.model.AlertBean;
import org.drarimex.client.app.alerts.model.AlertInfoBean;
import org.drarimex.client.app.alerts.view.AlertsDetailIFrame;
import org.drarimex.client.app.alerts.view.AlertsDetailPanel;
import org.drarimex.client.app.alerts.view.AlertsListIFrame;
import org.drarimex.client.app.alerts.view.AlertsQuickCAPJDialog;
import org.drarimex.client.app.attachments.AttachmentGUI;
import org.drarimex.client.app.attachments.DefaultAttachmentController;
import org.drarimex.client.app.noaa.NWEMSwingController;
import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.desktop.CMISDesktopJFrame;
import org.drarimex.client.desktop.CMISDesktopMessage;
import org.drarimex.common.Utilities;

public class AlertsSwingController extends AlertsAppController
{

	/**
	 * Host for every window opened here; also supplies the operator at construction and the
	 * settings read by getOperatorTimeZone.
	 */
	protected CMISDesktopJFrame cmisDesktopJFrame = null;
	
	/**
	 *  Constructor for the AlertsSwingController object
	 *
	 * @param  oProxy  services proxy
	 * @param  frame   desktop frame, also supplies the operator
	 */
	public AlertsSwingController( CMISServicesProxy oProxy, CMISDesktopJFrame frame )
	{
		// The operator is read from the frame, so the frame must not be null.
		super(oProxy, frame.getCMISOperator());
		cmisDesktopJFrame = frame;
	}

	
	/**
	 * Shared path for showing an alert: load the status, scope and type pick lists, hand NWEM
	 * alerts to the NWEM controller, otherwise build a titled detail frame. With event "Flood" and
	 * version 2 the title is "Alert - Flood v2"; with no event and version 0 it is "Alert - CAP
	 * Alert".
	 */
	protected void openAlertDetail (AlertBean oAlert, boolean bIsEditing  )
	{
		Vector vStatuses = super.fetchQuickPickData( "fetchAlertStatuses" );
		Vector vScopes = super.fetchQuickPickData( "fetchAlertScopes" );
		Vector vTypes = super.fetchQuickPickData( "fetchAlertTypes" );
		
		if( oAlert.getIsNwem() )
		{
			// If the NWEM controller throws, the exception is swallowed and the alert falls
			// through to the generic CAP detail frame below.
			try
			{
				NWEMSwingController control = new NWEMSwingController(cmisServicesProxy,cmisDesktopJFrame );
				
				control.openNWEMDetail(oAlert);
				return;
			}
			catch( Exception ex )
			{
			}
		}
		
		String strTitle = "Alert";
		if( oAlert != null && oAlert.getAlertInfoList() != null )
		{
			String strEvent = "";
			if( oAlert.getAlertInfoList().size() > 0 )
			{
				AlertInfoBean alertInfoBean = (AlertInfoBean)oAlert.getAlertInfoList().get(0);
				strEvent = alertInfoBean.getEvent();
			}
			
			if( strEvent == null || strEvent.equals("") )
			{
				strTitle += " - CAP Alert"; 
				if( oAlert.getVersionNum() > 0 )
					strTitle += " v" + oAlert.getVersionNum();
				
			}
			else
			{
				strTitle += " - " + strEvent; 
				if( oAlert.getVersionNum() > 0 )
					strTitle += " v" + oAlert.getVersionNum();
				
			}
		}
		else
		{
			strTitle = "New Alert";
		}
		
		// A frame with this exact title is reused, so a second alert that yields the same title
		// brings up the existing frame instead.
		if( !cmisDesktopJFrame.findAndDisplayWindow( strTitle ) )
		{
			AlertsDetailIFrame alertsDetailIFrame =
				new AlertsDetailIFrame( strTitle,
						cmisDesktopJFrame,
						this, oAlert);
			
			AlertsDetailPanel alertsDetailPanel = alertsDetailIFrame.getAlertsDetailPanel();
			
			alertsDetailPanel.addQuickPickData(vStatuses);
			alertsDetailPanel.addQuickPickData(vScopes);
			alertsDetailPanel.addQuickPickData(vTypes);

			alertsDetailPanel.setInformation(oAlert);
			// In edit mode the frame is marked not yet saved and its add and delete actions are
			// switched on; in view mode only editability is set.
			if( bIsEditing )
			{
				alertsDetailPanel.setIsEditable(true);
   			    alertsDetailIFrame.setNewAndSaved(false);
			    alertsDetailIFrame.getAddAction().setEnabled(true);
			    alertsDetailIFrame.getDeleteAction().setEnabled(true);
			}
			else
			{
				alertsDetailPanel.setIsEditable(false);
			}
					
			
			// A failed session start is only printed; the frame is still added to the desktop.
			try
			{
				alertsDetailIFrame.kickoffSession();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			alertsDetailIFrame.addToDesktopPane();
			// If un-maximizing is vetoed, the frame is sized to the screen minus a margin, e.g. a
			// 1920x1080 screen gives 1880x1000.
			try
			{ alertsDetailIFrame.setMaximum(false); }
			catch (PropertyVetoException e)
			{ 
				Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
	            alertsDetailIFrame.setSize( new Dimension( (dim.width-40), (dim.height-80)));
			}
			
			// In edit mode, an alert with at least one info entry has that info opened at once.
			if( bIsEditing && !oAlert.getAlertInfoList().isEmpty() )
			{
				alertsDetailPanel.openAlertInfo();
			}
		}
	}
	

	
	/**
	 * Re-fetches the alert shown in the frame by its id, COG id and version number, and replaces
	 * the panel's contents with the fresh copy.
	 */
	public void updateAlertDetail( AlertsDetailIFrame alertDetailIFrame )
	{
		AlertsDetailPanel alertDetailPanel = alertDetailIFrame.getAlertsDetailPanel();
		
		AlertBean alertBean = alertDetailPanel.getInformation();
		
		AlertBean updatedBean = super.fetchAlertDetail( alertBean.getId(),
				alertBean.getCogId(),
				alertBean.getVersionNum() );
		
		alertDetailPanel.setInformation(updatedBean);
		alertDetailIFrame.repaint();
		
	}
	
	/**
	 * Only one list window exists, keyed by the title "Alerts List"; it opens maximized, with the
	 * same screen-minus-margin fallback.
	 */
	public void openAlertsList()
	{
		if( !cmisDesktopJFrame.findAndDisplayWindow( "Alerts List" ))
		{
			AlertsListIFrame alertsList =
				new AlertsListIFrame( "Alerts List",
						cmisDesktopJFrame,
						this );
			
			alertsList.addToDesktopPane();
			try
			{ alertsList.setMaximum(true); }
			catch (PropertyVetoException e)
			{ 
				Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
				alertsList.setSize( new Dimension( (dim.width-40), (dim.height-80)));
			}
		}
		
	}
	
	/**
	 * A new alert with generated id 12345 gets identifier "DM12345", the operator's COG id, and
	 * the COG name as both COG name and sender; it opens in edit mode.
	 */
	public void openNewAlert()
	{
		AlertBean newAlert = new AlertBean();
		long id = org.drarimex.common.Utilities.genUniqueID();
		newAlert.setId(id);
		newAlert.setCogId( cmisOperator.getCOGID() );
		newAlert.setCogName( super.fetchOperatorCogName() );
		newAlert.setSender( super.fetchOperatorCogName() );
		newAlert.setIdentifier( "DM" + String.valueOf(id) );
		
		openAlertDetail( newAlert, true);
	}
	
	
	/**
	 * Loads a stored alert read-only; when the fetch returns null, a warning dialog is shown in
	 * place of a frame.
	 */
	public void openAlertDetail( long id,
			long lCogId,
			long lVersionNum )
	{
		AlertBean bean = super.fetchAlertDetail( id, lCogId, lVersionNum );
		if( bean != null )
		{
			openAlertDetail(bean, false );
		}
		else
		{
			CMISDesktopMessage.getInstance().showWarning(cmisDesktopJFrame.getMainJDesktopPane(),
					"There was an error opening this alert.",
					"Alert Error");
		}
	}
	
	public void openAlertDetail( AlertBean bean )
	{
		openAlertDetail(bean, false);
	}
	
	public void openNewIncidentAlert(long incidentId, long cogId,
			long versionNum, String name, String type, String desc)
		{
		
		AlertBean newAlert = new AlertBean();
		long id = Utilities.genUniqueID();
		newAlert.setId(id);
		newAlert.setCogId( cmisOperator.getCOGID() );
		newAlert.setCogName( super.fetchOperatorCogName() );
		newAlert.setSender( super.fetchOperatorCogName() );
		newAlert.setIdentifier( "DM" + String.valueOf(id) );
		AlertInfoBean infoBean = null;
		// Uses the first info entry if getting it succeeds; if getting it throws, as it would for
		// an empty list, a new entry is created and added, so the alert always has an info entry
		// to receive the event and description.
		try
		{
			infoBean = (AlertInfoBean)newAlert.getAlertInfoList().get(0);
		}
		catch (Exception e)
		{
			infoBean = new AlertInfoBean ();
			newAlert.addAlertInfo( infoBean );
		}
		infoBean.setEvent( name );
		infoBean.setDescription( desc );
		newAlert.setIncidents( type );
		
		openAlertDetail( newAlert, true);
		}

	public void openIncidentAlertDetail (long id, long cogId, long verNum)
	{
		
	}
	
	/**
	 * Add and delete follow bAllowEdit only if the connection is alive, the operator's COG owns
	 * the alert, its version is zero or less, and the operator holds permission (3, 200);
	 * otherwise both are turned off.
	 */
	public void openAlertAttachments( AlertBean oAlert, boolean bAllowEdit )
	{
		DefaultAttachmentController oDefController = new DefaultAttachmentController( cmisServicesProxy,
				cmisOperator,
				6L,
				oAlert.getId(),
				oAlert.getCogId(),
				oAlert.getVersionNum() );

		if( (cmisServicesProxy.getIsConnectionAlive() ) && ( cmisOperator.getCOGID()  == oAlert.getCogId() ) &&
			( oAlert.getVersionNum() <= 0 ) && ( cmisOperator.hasPermission( 3, 200 )  ))
		{	
			oDefController.allowAdd(bAllowEdit);
			oDefController.allowDelete(bAllowEdit);
		}
		else
		{
			oDefController.allowAdd(false);
			oDefController.allowDelete(false);
		}
		
		AttachmentGUI gui = new AttachmentGUI(oDefController,
				"Alerts Attachments",
				cmisDesktopJFrame );
	}

	/**
	 * Builds a new alert as openNewAlert does, but the second setSender call replaces the COG name
	 * with the operator's name. It shows the quick CAP dialog with severity, certainty and
	 * category pick lists.
	 */
	public void openNewQuickCAP()
	{
		AlertBean newAlert = new AlertBean();
		long id = org.drarimex.common.Utilities.genUniqueID();
		newAlert.setId(id);
		newAlert.setCogId( cmisOperator.getCOGID() );
		newAlert.setCogName( super.fetchOperatorCogName() );
		newAlert.setSender( super.fetchOperatorCogName() );
		newAlert.setIdentifier( "DM" + String.valueOf(id) );
		newAlert.setVersionNum( 0 );
		newAlert.setSender( cmisOperator.getName() );
		
		Vector vSeverities = super.fetchQuickPickData( "fetchAlertSeverities" );
		Vector vCertainties = super.fetchQuickPickData( "fetchAlertCertainties" );
		Vector vCategories = super.fetchQuickPickData( "fetchAlertCategories" );
		
		String strTitle = "Alert";
		if( newAlert != null && newAlert.getAlertInfoList() != null )
		{
			String strEvent = "";
			if( newAlert.getAlertInfoList().size() > 0 )
			{
				AlertInfoBean alertInfoBean = (AlertInfoBean)newAlert.getAlertInfoList().get(0);
				strEvent = alertInfoBean.getEvent();
			}
			
			if( strEvent == null || strEvent.equals("") )
			{
				strTitle += " - CAP Alert"; 
				if( newAlert.getVersionNum() > 0 )
					strTitle += " v" + newAlert.getVersionNum();
				
			}
			else
			{
				strTitle += " - " + strEvent; 
				if( newAlert.getVersionNum() > 0 )
					strTitle += " v" + newAlert.getVersionNum();
				
			}
		}
		else
		{
			strTitle = "New Alert";
		}
		
		if( !cmisDesktopJFrame.findAndDisplayWindow( strTitle ) )
		{
			AlertsQuickCAPJDialog alertDetailPanel = new AlertsQuickCAPJDialog(cmisDesktopJFrame,
					strTitle, true);
			alertDetailPanel.setController(this);
			alertDetailPanel.addQuickPickData(vSeverities);
			alertDetailPanel.addQuickPickData(vCertainties);
			alertDetailPanel.addQuickPickData(vCategories);
			alertDetailPanel.setInformation(newAlert);
			alertDetailPanel.setResizable(true);
			
			Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

			// Centers the dialog on the screen: on a 1920-wide screen a 600-wide dialog gets x =
			// 960 - 300 = 660.
			alertDetailPanel.setLocation( dim.width/2 - alertDetailPanel.getWidth()/2,
					dim.height/2 - alertDetailPanel.getHeight()/2 );
			alertDetailPanel.show();
		}
	}
	
	public TimeZone getOperatorTimeZone()
	{
		// TimeZone.getTimeZone returns GMT for an ID it does not recognize, so a bad setting falls
		// back to GMT without an error.
		return TimeZone.getTimeZone(cmisDesktopJFrame.getSettings().getTimeZoneID() );
	}

	public void openNewNwemView() {
		// Any failure opening the NWEM view is only reported on standard output.
		try
		{
			NWEMSwingController control = new NWEMSwingController(cmisServicesProxy,cmisDesktopJFrame );
			control.openNewNWEM ( );
		}
		catch( Exception ex )
		{
		System.out.println ("Exception in AlertsSwingController.openNewNwem()");	
		}
	}

	
}
