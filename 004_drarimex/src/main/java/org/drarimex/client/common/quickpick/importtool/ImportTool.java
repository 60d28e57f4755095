/*
 * Drives an import from start to end. A constructor shows a modal ImportToolDialog and, unless the
 * user cancels it, runs doImport. doImport reads the chosen file with ImportCSV or ImportFixed
 * according to the type picked in the dialog. For CSV, each row is mapped through the dialog's
 * column order into a QuickPickSite or QuickPickFacility carrying an Address. Blank and duplicate
 * addresses are dropped, and the rest go in one ImportOperationRequestMsg through the services
 * proxy, whose reply and counts are shown to the user. Fixed-width lines are only cut at the
 * dialog's substring points and printed.
 */
package org.drarimex.client.common.quickpick.importtool;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.common.CMISServicesProxyFactory;
import org.drarimex.client.common.quickpick.QuickPickDataItem;
import org.drarimex.client.common.quickpick.QuickPickFacility;
import org.drarimex.client.common.quickpick.QuickPickSite;
import org.drarimex.common.Utilities;
import org.drarimex.common.service.quickpick.importtool.msg.ImportOperationRequestMsg;
import org.drarimex.common.tie.Address;
import org.drarimex.common.tie.StateCode;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.msg.CorrelatedReplyMsg;

/**
 * This class handles importing according to a user specified type from
 * the ImportTool dialog and presents the user with instructions and 
 * file selection.
 * 
 */
public class ImportTool {
	
	// I/O members
	private java.io.File moImportFile;
	
	//import object type static variables
	public static final int TYPE_CSV = 0;
	public static final int TYPE_FIXED = 1;
	public static final int TYPE_XML = 2;
	public static final int TYPE_UNKNOWN = -1;

	//column position static variables
	public static final int NAME = 0;
	/**
	 * These codes, with NAME above, are the values the dialog's column order holds for each file
	 * column; doImport switches on them, and a negative entry leaves that file column unused.
	 */
	public static final int DESCRIPTION = 1;
	public static final int ADDRESS_LINE_1 = 2;
	public static final int ADDRESS_LINE_2 = 3;
	public static final int CITY = 4;
	public static final int STATE = 5;
	public static final int ZIP = 6;
	public static final int CROSS_STREETS = 7;
	public static final int LATITUDE = 8;
	public static final int LONGITUDE = 9;
	

	// object variables
	private int miImportType = TYPE_CSV;
	/**
	 * Holds the rows of the last file read: Vectors of field Strings for CSV, raw line Strings for
	 * fixed format.
	 */
	private java.util.Vector moImportData = new java.util.Vector();
	/**
	 * Indexed by file column; each entry is one of the column codes above or negative to skip the
	 * column.
	 */
	private int[] miaColumnOrder;
	/**
	 * Cut positions into each fixed-width line; doImport reads entries 1 through 6, and a name
	 * always starts at 0.
	 */
	private int[] miaSubstringPoints;
	private ImportToolDialog itDialog = null;

	/**
	 * Sends the import request; it is passed in by the four-argument constructor or created by the
	 * two-argument one, where it stays null if creation fails.
	 */
	private CMISServicesProxy moProxy = null;
	/**
	 * Sent with the request as the incidentId and cogId properties.
	 */
	private long mlIncidentId = 0;
	private long mlCogId = 0;
	/**
	 * Set only by the four-argument constructor, from the dialog's state after it closes.
	 */
	private boolean mbCanceled = false;
	
	/**
	 * When set, it shows a wait cursor while doImport runs and gets the default cursor back before
	 * doImport returns normally.
	 */
	private javax.swing.JFrame moFrame = null;

	 //constructor
	public ImportTool(){
		
		
		
	}

	 //constructor
	public ImportTool(long lIncidentId, long lCogId){
		
	//init the member variables 
	mlIncidentId = lIncidentId;
	mlCogId = lCogId;

	//create the import dialog
	itDialog = new ImportToolDialog(null, "DMIS Import Tool", true);
										
	// The dialog is sized to the screen less 200 pixels each way and centred, so a 1920x1080
	// screen gives 1720x880 placed at (100, 100).
	Dimension oScreenSize = Toolkit.getDefaultToolkit().getScreenSize();				
	
	//create the proxy
		try{
			// A failed proxy creation is only logged; the dialog is still shown and moProxy stays
			// null.
			moProxy = CMISServicesProxyFactory.createProxy();
		}catch (TransportException e){
			
			System.out.println("EXCEPTION Creating proxy: "+e.toString());
			
			e.printStackTrace();
			
		}
	
		//show the dialog
		itDialog.setSize(new Dimension(oScreenSize.width - 200, oScreenSize.height - 200));
		itDialog.setLocation((oScreenSize.width / 2) - (itDialog.getWidth() / 2), (oScreenSize.height / 2) - (itDialog.getHeight() / 2));
		// The dialog is created modal, so show blocks until the user closes it, and its cancel
		// flag and selections are read only after that.
		itDialog.show();
		
		if(!itDialog.getIsCanceled()){//if user selects cancel, just dialog off

			miImportType = itDialog.getType_2();
			doImport();
		}
	
	}

	 //constructor
	public ImportTool(JFrame oFrame, CMISServicesProxy oProxy, long lIncidentId, long lCogId){
		
	//init the member variables 
	moProxy = oProxy;
	mlIncidentId = lIncidentId;
	mlCogId = lCogId;
	// Uses the caller's proxy and parents the dialog to the given frame instead of creating a
	// proxy.
	moFrame = oFrame;

	//create the import dialog
	itDialog = new ImportToolDialog(oFrame, "DMIS Import Tool", true);
										
	Dimension oScreenSize = Toolkit.getDefaultToolkit().getScreenSize();				
	
		//show the dialog
		itDialog.setSize(new Dimension(oScreenSize.width - 200, oScreenSize.height - 200));
		itDialog.setLocation((oScreenSize.width / 2) - (itDialog.getWidth() / 2), (oScreenSize.height / 2) - (itDialog.getHeight() / 2));
		itDialog.show();

		// Stored for isCanceled, since the whole import runs inside this constructor before the
		// caller gets the object back.
		mbCanceled = itDialog.getIsCanceled();		
		
		if(!itDialog.getIsCanceled()){//if user selects cancel, just dialog off

			doImport();
		}
	
	}

	
	protected void setFile(java.io.File oFile){
		
		moImportFile = oFile;
		
	}

	protected void setType(int iType){
		
		miImportType = iType;
		
	}

	//public method for handling an import
	public void importFile(int iMode)throws java.io.FileNotFoundException{
		
		if(moImportFile != null){
			

			
		}
		else
			throw new java.io.FileNotFoundException();
	
	}
	
	
	/**
	 * Takes the file, format, column order and substring points from the dialog, so it needs a
	 * dialog that was shown and closed without cancel.
	 */
	private void doImport(){
		
		// wait cursor
		if(moFrame != null)
			moFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		
		java.io.File oFile = null;
		oFile = itDialog.getFile();

		setFile(oFile);
		setType(itDialog.getType_2());
		
		if( miImportType == TYPE_CSV ){

			int iDupes = 0;
			int iImportCount = 0;
			int iBlankCount = 0;
			java.util.Vector oSiteVector = new java.util.Vector();

			miaColumnOrder = itDialog.getColumnOrder();
			
			ImportCSV oCSV = new ImportCSV();
			oCSV.importFile(moImportFile);
			moImportData = oCSV.getImportData();
			Address oAddress = null;
			QuickPickDataItem oSite = null;
			QuickPickSite oTempSite = new QuickPickSite();

			// An empty or unreadable file yields no rows, so nothing is sent and no summary
			// appears.
			if(moImportData.size() > 0){

				int[] iaDupeIndex = new int[moImportData.size()];

			
				int[] iColumnOrder = itDialog.getColumnOrder();

				//import the data
				for(int iRow = 0; iRow < moImportData.size(); iRow++){
					oSite = null;
					java.util.Vector oRow = null;
					oRow = (java.util.Vector)moImportData.get(iRow);
					
					//check the import type to create a matching object: 1 = sites, 2 = facilities, 0 = nothing selected
					int iType = itDialog.getImportType();
					// The choice is read for each row, but any value other than 1 or 2 stops the
					// whole import at the first row with an error message, before anything is
					// sent.
					if(iType == 1)
						oSite = new QuickPickSite();	
					else if (iType == 2)
						oSite = new QuickPickFacility();
					else if (iType == 0){
						JOptionPane.showMessageDialog(null, "Please select the type of information you want to import from the drop down list at the top of the screen.", "Import", JOptionPane.ERROR_MESSAGE);
						if(moFrame != null)
							moFrame.setCursor(Cursor.getDefaultCursor());
						return;							
					}
					else{
						JOptionPane.showMessageDialog(null, "An unknown error occurred.  Unable to proceed with import.", "Import", JOptionPane.ERROR_MESSAGE);
						if(moFrame != null)
							moFrame.setCursor(Cursor.getDefaultCursor());
						return;							
					}
						
					//import the address
					oAddress = new Address();
					oAddress.setId(Utilities.genUniqueID());

					for(int iCol = 0; iCol < iColumnOrder.length; iCol++){
						// iCol is the file column; fields missing from a short row are left
						// unset. A row with no fields sets
						// nothing and counts as blank.
						if(iColumnOrder[iCol] >= 0 && iCol < oRow.size()){
							switch(iColumnOrder[iCol]){
								case NAME:
									oSite.setName((String)oRow.get(iCol));
									break;	
								case DESCRIPTION:
									oSite.setDescription((String)oRow.get(iCol));
									break;	
								case ADDRESS_LINE_1:
									oAddress.setAddressLine1((String)oRow.get(iCol));
									break;	
								case ADDRESS_LINE_2:
									oAddress.setAddressLine2((String)oRow.get(iCol));
									break;	
								case CITY:
									oAddress.setCity((String)oRow.get(iCol));
									break;	
								case STATE:
									// The same text is given as both StateCode arguments.
									oAddress.setStateCode(new StateCode(((String)oRow.get(iCol)),((String)oRow.get(iCol))));
									break;	
								case ZIP:
									oAddress.setZip((String)oRow.get(iCol));
									break;	
								case CROSS_STREETS:
									oAddress.setCrossStreets((String)oRow.get(iCol));
									break;	
								case LATITUDE:
									// A blank or non-numeric coordinate leaves latitude unset
									// instead of failing the row.
									try{
										String strLatCoord = (String)oRow.get(iCol);
										if(strLatCoord != null && strLatCoord.trim().length() > 0)
											oAddress.setLatitudeCoordinate(new Double(strLatCoord));
									}catch(NumberFormatException nfe){
										
										}
									break;	
								case LONGITUDE:
									// Same handling as latitude.
									try{
										String strLongCoord = (String)oRow.get(iCol);
										if(strLongCoord != null && strLongCoord.trim().length() > 0)
											oAddress.setLongitudeCoordinate(new Double(strLongCoord));
									}catch(NumberFormatException nfe){
										
										}
									break;	
								default:
									break;
							}
						}
					}
				
					 // Attached before the blank check, but only rows kept below reach the
					 // request.
					 oSite.setData(oAddress);

					// verify that this is not a blank address
					if(!oAddress.isEmpty()){
						// Check if duplicate.
						
						boolean bFound = false;
						// A linear scan over the items kept so far, comparing with Address.equals,
						// so the first of several equal addresses is kept and each later one
						// counts as a duplicate.
						for(int j = 0; j < oSiteVector.size(); j++){
							Address oCompAddress = null;
							
							// The cast follows the import type, which decided above which class
							// every kept item was created as.
							if(itDialog.getImportType() == 1){
								QuickPickSite oSiteComp = (QuickPickSite)oSiteVector.get(j);
								oCompAddress = (Address)oSiteComp.getData();
								
							}else{
								QuickPickFacility oSiteComp = (QuickPickFacility)oSiteVector.get(j);
								oCompAddress = (Address)oSiteComp.getData();								
								
							}
							if(oCompAddress.equals(oAddress)){
								bFound = true;
								break;
							}
						}
					
						if(!bFound){
							iImportCount++;
							oSiteVector.add(oSite);	
						}else{
							iDupes++;
						}
	
					}
					else
						iBlankCount++;

				
				}

				// Each row lands in exactly one of the three counts, so the total equals the rows
				// read.
				System.out.println(iImportCount +" records imported.");
				System.out.println(iDupes +" duplicates ignored.");
				System.out.println(iBlankCount +" empty address records ignored.");
				System.out.println((iImportCount + iDupes + iBlankCount) +" total records.");

				StringBuffer strMessage = new StringBuffer();
				strMessage.append("\n"+iImportCount +" records imported.");
				strMessage.append("\n"+iDupes +" duplicates ignored.");
				strMessage.append("\n"+iBlankCount +" empty address records ignored.");
				strMessage.append("\n"+(iImportCount + iDupes + iBlankCount) +" total records.");

				int iMaxX = 0;
				int iMaxY = 0;

				int iType = itDialog.getImportType();
				int iSites = itDialog.getImportSubType();
					
				// The summary text is added after the server's message in the success dialog.
				populateDatabase(oSiteVector, strMessage.toString(), iType, iSites);
		
			}
		
		}

		if( miImportType == TYPE_FIXED ){

			miaSubstringPoints = itDialog.getSubstringPoints();
			
		}
		
		if( miImportType == TYPE_CSV ){
			ImportCSV oCSV = new ImportCSV();
			oCSV.importFile(moImportFile);
			moImportData = oCSV.getImportData();
			Address oAddress = new Address();

		}

		// Fixed-format lines are only cut and printed; nothing is sent for them.
		if( miImportType == TYPE_FIXED ){

			ImportFixed oFIXED = new ImportFixed();
			
			oFIXED.importFile(moImportFile);  	
			moImportData = oFIXED.getImportData();
			//import the data
			
			// indexes 1 through 6 are used below
			if( miaSubstringPoints.length >= 7){
				for(int iRecord = 0; iRecord < moImportData.size(); iRecord++){
					Address oAddress = new Address();
					String sAdd1 = null;
					String sAdd2 = null;
					String sCity = null;
					String sState = "01";
					StateCode oState = null;
					String sZip = null;
					String sName = null;
					String sDescription = null;
					String sImportLine = (String)moImportData.get(iRecord);
					
					sName = sImportLine.substring(0, miaSubstringPoints[1]);				
					sDescription = sImportLine.substring(miaSubstringPoints[1],miaSubstringPoints[2]);  	
					sAdd1 = sImportLine.substring(miaSubstringPoints[2],miaSubstringPoints[3]);
					sAdd2 = sImportLine.substring(miaSubstringPoints[3],miaSubstringPoints[4]);
					sCity = sImportLine.substring(miaSubstringPoints[4],miaSubstringPoints[5]);
					sState = sImportLine.substring(miaSubstringPoints[5],miaSubstringPoints[6]);
					sZip = sImportLine.substring(miaSubstringPoints[6]);

					oState = new StateCode(sState, sState);
		
					// add the object
					oAddress.setAddressLine1(sAdd1.trim());
					oAddress.setAddressLine2(sAdd2.trim());
					oAddress.setCity(sCity.trim());
					oAddress.setStateCode(oState);
					oAddress.setZip(sZip.trim());

					System.out.println("Name = "+sName.trim());

					System.out.println("Description = "+sDescription.trim());

					System.out.println("Address = "+oAddress.toString());

				}
			}
			
		}


		// default cursor
		if(moFrame != null)
			moFrame.setCursor(Cursor.getDefaultCursor());
		
		
		
	}

	/**
	 * Packs the items with the dialog's type and subtype into one request, waits for the
	 * correlated reply and shows one message dialog over the import dialog.
	 */
	private void populateDatabase(java.util.Vector oVector, String strSummaryMessage, int iType, int iSubType){

		// Build the import request.
		ImportOperationRequestMsg oRequest =
			new ImportOperationRequestMsg();

		oRequest.setIntProperty("IMPORTTYPE",iType);
		oRequest.setIntProperty("IMPORTTYPE_SUBTYPE",iSubType);	
		oRequest.setLongProperty("cogId",mlCogId);
		oRequest.setLongProperty("incidentId",mlIncidentId);
		oRequest.setContent(oVector);

		// Initialize the "result" values.
		int iMsgType = JOptionPane.INFORMATION_MESSAGE;
		String strMessage = "";


		try
		{
			// Send the message and wait for reply.
			CorrelatedReplyMsg oReply = moProxy.sendMessageAndWait(oRequest);
			// A false result shows the server's message as an error, or a fixed text when reading
			// that message throws.
			if(!oReply.getBooleanProperty("result"))
			{
				iMsgType = JOptionPane.ERROR_MESSAGE;

				try{
					strMessage = (oReply.getStringProperty("message"));
				}catch(Exception e){
					strMessage = "No data provided by server.";
				}

				
			}
			else{

				StringBuffer strMsg = new StringBuffer();
				
				// When the reply carries no message, the text is just Success! followed by the
				// local counts.
				String oData = oReply.getStringProperty("message");
			
				strMsg.append("Success!");
				if(oData != null){
					strMsg.append("\n\n");
					strMsg.append(oData);
				}

				strMsg.append(strSummaryMessage);				
				strMessage = strMsg.toString();
			}


		}
		catch (Exception e)
		{
			iMsgType = JOptionPane.ERROR_MESSAGE;
			strMessage = "Error populating database: "+ e.toString();
			System.out.println("Error populating database: "+ e.toString());
			e.printStackTrace();
			// The return still runs the finally block, so the error text is shown to the user.
			return;
		}
		finally
		{
			JOptionPane.showMessageDialog(itDialog,strMessage,
				"Import", iMsgType);
		}


		
	}
	
	/**
	 * Returns null for a negative index, otherwise that row of the last data read.
	 */
	private java.util.Vector getDataRow(int iMapIndex){
		
		if(iMapIndex < 0)
			return null;
		else
			return (java.util.Vector)moImportData.get(iMapIndex);

	}
	
	/**
	 * Returns null for a negative row or for a negative column mapping.
	 */
	private Object getDataItem(int iRow, int iColumn){

		if(iRow < 0)
			return null;
		
		java.util.Vector oDataRow = getDataRow(iRow);
		Object oTextItem =null;
		
		if(miaColumnOrder[iColumn] >=0)
			oTextItem = oDataRow.get(miaColumnOrder[iColumn]);
		
		return oTextItem;
		
	}

	/**
	 * Runs the whole flow with -1 for both ids and a freshly created proxy.
	 */
	public static void main(String args[]){
		
		ImportTool impTool = new ImportTool(-1,-1);
		
		
	}
	
	/**
	 * Always false for objects built with the two-argument constructor.
	 */
	public boolean isCanceled(){
		
		return mbCanceled;
		
	}


	
}
