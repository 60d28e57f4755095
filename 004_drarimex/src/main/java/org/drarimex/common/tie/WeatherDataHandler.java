package org.drarimex.common.tie;

import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Logger;

import org.drarimex.client.app.tie.TIEPanel;
import org.drarimex.common.timesync.TimeSyncManager;

/**
* This is the class that handles the interpretation and display of
* the vector of TIEWO_DataObjects.
*/

public class WeatherDataHandler {

	
	/**
	 * When true, nothing reads this flag; logging goes through the logger instead.
	 */
	private static final boolean DEBUG = false;
	
	private TIEPanel displayPane = null;
	
	//unit ids
	private final long COMPASSUNITS = 11;
	private final long DEGREESUNITS = 12;
	/**
	 * Units with these ids, or id 0, are shown exactly as stored and never get a unit-toggle link.
	 */
	private final long CLOUDUNITS = 4;
	
	private final String NO_OBSERVATIONS = "<HTML>" +
		"<font face=\"verdana\" size=\"3\"><b>Incident On Scene Weather Observations</b><br><br>" +
		"No weather observations have been reported.<br>" +
		"If you would like to create a new weather observation to report<br>" +
		"you may select edit mode,or you may click " +
		"<a href=\"newObserv\">here</a>.</font></HTML>";
	
	private final String POST_NO_OBSERVATIONS = "<HTML><font face=\"verdana\" size=\"3\">" + 
		"<b>Incident On Scene Weather Observations</b><br><br>There are no posted weather " +
		"observations.</HTML>";
	
	/**
	 * displayProperties is replaced by a rank-sorted copy on every getDisplayHTML call, so a row
	 * index always follows display rank order.
	 */
	Vector displayProperties, /*of TIEWeatherProperty*/ propertiesTypes, /*of TIEWeatherProperty*/ weatherObservations; /*of TIEWO_DataObjects*/
	
	// matrix (in vector form) to keep track of how many times unit changes in specific cells that have units...
	Vector matrix = new Vector(); /*containing integers*/
	
	//metric = 0
	//english = 1
	int airTempToggle = 1, 
		baromPressToggle = 1,
		vWindSpeedToggle = 1,
		windSpeedToggle = 1,
		windDirToggle = 1;
		
	private Logger logger = Logger.getLogger("CMIS");
	
	/*
	*  public constructor
	*/
	public WeatherDataHandler(Vector displayProperties, Vector propertiesTypes, Vector weatherObservations, TIEPanel displayPane) {
		this.displayProperties = displayProperties;
		this.propertiesTypes = propertiesTypes;
		this.weatherObservations = weatherObservations;
		this.displayPane = displayPane;
		
		// The matrix is sized once here, so the observation and property counts must not change
		// while this handler is in use.
		initializeMatrix();
	}
	
	
	/**
	* Currently does nothing.
	*/
	public void sendIncidentInfoRequest(long citizenId, long incidentId) {
		
	}
	

	/**
	* this method returns an html representation of the weather observations
	* that it receives as a parameter. It is up to the caller to make sure that
	* the observations vector contains TIEWO_DataObjects. The observations vector
	* contains the observations to display
	*/
	public String getDisplayHTML(Vector observations) {
		
		int tableCount = 0;
		String siteInfo = "";
		Object cellObject = null;
		String blankRow = "";
				
		logger.finest( "WeatherDataServer: Users working directory: " + System.getProperty("user.dir") );
		
		// The row index z below is also the matrix row, so sorting has to happen before any cell
		// is built.
		displayProperties = sortByRank(displayProperties);	// display in order

	    
    	// The base href makes relative image paths in the cells resolve under the images folder of
    	// the working directory.
    	String header = "<HTML><BASE href=\"file:///" + System.getProperty("user.dir") +  "/images/" + "\">" +
    					"<font face=\"verdana\" size=\"3\"><b>Incident On Scene Weather Observations</b></font>" +
    					"<table border=\"0\" celllpadding=\"1\" cellspacing=\"0\" >" +
    					"<tr bgcolor=\"#ffffff\">" +
    					"   <td colspan=\"2\" align=\"left\">" +
    					"   </td></tr>";		
	    
    	String siteInfoCells = "";
    	String dateCells = "";
    	
	    if( observations.size() <= 0 ) { //then there's no data
	    	// A version number above zero means the incident has been posted before, which selects
	    	// the posted wording.
	    	if ( ((IncidentInfo)(displayPane.getData())).getVersionNumber() > 0 /*means it has already been posted before*/ )
	    		return POST_NO_OBSERVATIONS;
	    	else {
	    		return NO_OBSERVATIONS;
	    	}
	    }
	    
		
		//loop through observations and lay out the site and date cells
		for(int x=0; x<observations.size(); x++) {
			
			TIEWO_DataObject currentObservation = (TIEWO_DataObject)(observations.elementAt(x));	// current observation
			
			// lay out the site information cells
			siteInfoCells += "   <td bgcolor=\"#ccccff\" align=\"center\">" +
    						"      <font face=\"arial\" size=\"2\"><b><a href=\"facility/" + currentObservation.getFacilityName() + "\">" 
    						+ currentObservation.getFacilityName() + "</a></b><br></font>" +
    						"      <font face=\"arial\" size=\"2\">"+ displayAddress(currentObservation) + "</font></td>";
    						
    		
    		// lay out the date cells
    		String dateTime = ""; // contains a string representing the date within the database
    		if(currentObservation.getDate() != null) {
    							    		
    			// Stored times are GMT and are shown in the time zone from the user's desktop
    			// settings; a null date leaves the cell empty.
    			Timestamp convertedTime = TimeSyncManager.normalize(currentObservation.getDate(), TimeZone.getTimeZone("GMT"), TimeZone.getTimeZone(displayPane.getTIEBrowserWindow().getDesktopFrame().getSettings().getTimeZoneID()));
    			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
			   	sdf.setLenient(false);
				dateTime = sdf.format(new Date(convertedTime.getTime()));
	    			
    		}
    		logger.finest("DATE SET IN HTML FOR WEATHER OBSERVATION " + currentObservation.getFacilityName() + " is " + currentObservation.getDateString());
    											// the date cell label
    		dateCells += "   <td align=\"center\" width=\"132\">" +
    					"       <font face=\"helvetica,arial\" size=\"2\">" + dateTime + "</font></td>";
    		
    		
		}		
		
		blankRow +=	"<tr><td bgcolor=\"#ccccff\" width=\"132\" align=\"center\">" +
    				"\t\t<font face=\"helvetica,arial\" size=\"2\"><b>Site Info</b></font></td>" + siteInfoCells + "</tr>";	
		
		header = header + blankRow;
			
		blankRow = "<tr>" +
					"   <td width=\"132\" align=\"left\" bgcolor=\"#ffffff\">" +
    				"      <font face=\"helvetica,arial\" size=\"2\">" +
    				"      Date/Time of Observation</font></td>" + dateCells + "</tr>";					
		
		header = header + blankRow;
	   
	   // With no properties the table holds only the site and date rows.
	   if( displayProperties.size() <= 0 ) { //then there's no data and html should be done
	   		header +=	"</table>" +
	   					"<br><br></HTML>";
    		return header;
	   }		
	    
	    
	   	// layout the all the row cells 
	    String finale = "";
	    
	    for(int z=0; z<displayProperties.size(); z++ ) { // outer loop, loops through properties
		
	    	TIEWeatherProperty currentWeatherProperty = (TIEWeatherProperty)(displayProperties.elementAt(z));	//current weather property
	    	String currentRowProperty = ((TIEWeatherProperty)displayProperties.elementAt(z)).getScreenLabel(); //the name of the property for the current row
		
	    	String curRow = "<tr>" +
	    					//the name of the property for the current row is here
	    					"   <td width=\"132\" align=\"center\" bgcolor=\"#ffffcc\">" +
    						"      <font face=\"helvetica,arial\" size=\"2\">" + currentRowProperty + "</font>" +
    						"   </td>";
	    	
	    	// this inner loop lays out the cells for the current row
	    	//for each row property, display cells for it in each weather observation...
	    	for(int oo=0; oo<observations.size(); oo++) { // inner loop, loops through observations
		
	    		TIEWO_DataObject currentObservation = (TIEWO_DataObject)(observations.elementAt(oo));	// current observation
		
	    		Vector observationProperties = currentObservation.getWeatherPropertiesVector();
	
	    		// The observations passed in must have the same count and order as the
	    		// constructor's vector, since matrix positions use that vector's size.
	    		curRow += displayHelper1(observationProperties, currentWeatherProperty, currentRowProperty, z, oo);
	    		
	    	} 
	    	finale += curRow + "</tr>";    
    	}
    	finale +="</table>" +
    				"<br><br></HTML>";
    	
    	finale = header + finale;
    
    	return finale;				   	
	}
	
	
	/**
	* this helper methods provides functionality that is accessed more
	* than once in the getDisplayHTML() method
	*/
	public String displayHelper1(Vector observationProperties, TIEWeatherProperty displayProperty, String rowProperty, int currentRowPosition, int currentCell) {
						// note: currentRowPoistion = the current height we are a cells down from the row label

		String hold = "";
		// Any value other than -1 means no property name matched, and a "--" placeholder cell is
		// added.
		int done = observationProperties.size();	// set to -1 once a matching property is found
		for(int  a=0; a<observationProperties.size(); a++) {
			TIEWeatherProperty curProperty = (TIEWeatherProperty)observationProperties.elementAt(a);	// this represents a weather object property from the current observation
			
			logger.finest("(WeatherDataHandler.java): rowProperty= " + rowProperty);
			logger.finest("(WeatherDataHandler.java): curProperty= " + curProperty.getScreenLabel());
			// The row's screen label is compared case-insensitively with the property name; every
			// match appends its own cell.
			if(rowProperty.equalsIgnoreCase(curProperty.getName())) { // then append a cell for it!
		
				done = -1;	// satisfy the loop condition
				try{
					hold += displayAProperty(displayProperty, curProperty, currentRowPosition, currentCell);
				}
				catch(NullPointerException npe) {
				    logger.warning("Error displaying a weather property at row " + currentRowPosition + " and column " + currentCell);
				    hold += "   <td bgcolor=\"#ffffcc\" align=\"center\" width=\"132\">" + "      <font face=\"helvetica,arial\" size=\"2\"> -- </font></td>";
				}
			}
		}
		if( done != -1 ) { // then the property doesn't exits...
			hold +=	"   <td bgcolor=\"#ffffcc\" align=\"center\" width=\"132\">" +
					"      <font face=\"helvetica,arial\" size=\"2\"> -- </font></td>";
		}
				
		return hold;
	}

	
	/**
	* returns a string for the current cell of a row
	* displayProperty is the call name we are working with
	* dataProperty contains information that will help us determine if there is a translation neccessary 
	* to be done...
	*/	
	public String displayAProperty(TIEWeatherProperty displayProperty, TIEWeatherProperty dataProperty, int currentRowPosition, int currentCell) {
		
		String newString = "";	
		String value = ""; //temp string variable holder
		
		long typeId = dataProperty.getWeatherObsPropTypeId();	//the dataProperties type
		Vector tempUnits = null;								//the allowed units for the dataProperty
		
		TIEWeatherProperty correspondingProperty = null;		//the corresponding weather property within the weatherProperites vector
		
		// The last matching type wins; if none matches, tempUnits and correspondingProperty stay
		// null.
		for(int s=0; s<propertiesTypes.size(); s++) { // loop through properties types to find dataProperty's type's allowed units
			
			TIEWeatherProperty currProp = (TIEWeatherProperty)(propertiesTypes.elementAt(s));
			if(currProp.getWeatherObsPropTypeId() == typeId) {
				correspondingProperty = currProp;				
				tempUnits = currProp.getAllowedUnits();	
			}
		}
		
		// open <td> tag
		newString += "   <td bgcolor=\"#ffffcc\" align=\"center\" width=\"132\">" +
					 "      <font face=\"helvetica,arial\" size=\"2\">";
		
		if(dataProperty.getWeatherUnitsId() == 0 || dataProperty.getWeatherUnitsId() == CLOUDUNITS || dataProperty.getWeatherUnitsId() == DEGREESUNITS ) {
			// then this is a space for a property without convertible units...				
			if(dataProperty.getWeatherUnitsId() != 0) {	// then it has cloud or degrees units
				newString += dataProperty.getValue();
				newString += " " + dataProperty.getUnits() + "</font></td>";
			}
			else {
				value = dataProperty.getValue();
				newString += value;
				newString += "</font></td>";
			}
			return newString;
		}
		
		
		
		// below are filled cells for properties with units...	
		
		if(tempUnits.size() == 1) {
			newString += dataProperty.getValue() + " " + dataProperty.getUnits() + "</font></td>";
			return newString;
		}
		
		int index = 0;
		// If the stored unit id is not among the allowed units, index stays 0.
		for(int i=0; i<tempUnits.size(); i++ ) {	//find the index
						
			if(dataProperty.getWeatherUnitsId() == ((TIEWeatherUnit)(tempUnits.elementAt(i))).getId() ) {
				index = i;
			}
		}
		
		//check and adjust the index with the matrix times adjustment...
		int actualIndex = index + matrixGetValue(currentRowPosition, currentCell);	
		
		while( actualIndex >= tempUnits.size()) {
			actualIndex -= tempUnits.size(); 
		}
		
		// The link carries the next click count, which is the stored count plus one.
		int tempIndex = matrixGetValue(currentRowPosition, currentCell);
		tempIndex++;
		
		long from = ((TIEWeatherUnit)tempUnits.elementAt(index)).getId();	//id of from unit
		long to = ((TIEWeatherUnit)tempUnits.elementAt(actualIndex)).getId();	//id of to unit		
		
		value = dataProperty.getValue();	//the value
		double convVal = 0.0;
		
		if(dataProperty.getWeatherUnitsId() != COMPASSUNITS) {	//then we can cast it to a double just check for exceptions...
			try {
				convVal = Double.parseDouble(dataProperty.getValue());	// get the old value in a double
			}
			catch(NumberFormatException nfe) {
				// A non-numeric value is overwritten with "0" on the property itself, so the
				// change outlasts this render.
				dataProperty.setValue("0");
				value = dataProperty.getValue();
			}
			
			catch(NullPointerException npe) {
				value = "<font color=red><b>ERROR</b></font>";
			}
		}
		
		if(from != to) {
			try{
				 
				// On a conversion failure the cell falls back to the stored value and its unit.
				convVal = WeatherConversionAndValidation.doConversion(from, to, new Object[] {dataProperty.getValue()}, new Class[] {Class.forName("java.lang.String")}, dataProperty.getWeatherUnitsValidationClass());	// complete the conversion and save the double
			}catch (Exception ee) {
				ee.printStackTrace();
				to = from;
				actualIndex = index;
			}				
		}
		
		// A compass target keeps the original string rather than a rounded number.
		if(from != to && to != COMPASSUNITS) { // use the converted value for display
			value =  "" + WeatherConversionAndValidation.precisionRounding(convVal);
		}		

		
		String start = "";
		String end = "";
  		
    	start =		 
    		 	    "   <td bgcolor=\"#ffffcc\" align=\"center\" width=\"132\">" +
		 	    	"      <font face=\"helvetica,arial\" size=\"2\">" + value + "&nbsp<a href=\"UnitCell/" + currentCell + "_" + currentRowPosition +
		 	    	"*" + tempIndex + "\">(" + ((TIEWeatherUnit)tempUnits.elementAt(actualIndex)).getScreenLabel() + ")</a>";
			 	    	
			 	    	
		if(correspondingProperty.hasImage()) {
			String imagePath  = correspondingProperty.getImagePath();
			
			// No image is added while the cell shows degrees.
			if(!((TIEWeatherUnit)tempUnits.elementAt(actualIndex)).getScreenLabel().equals("Degrees")) {
				start += "<br><br><img border=\"0\" src=\"" + imagePath + getImageFileName(dataProperty, value, ((TIEWeatherUnit)tempUnits.elementAt(actualIndex)).getScreenLabel()) +  "\">";
			}
		}
	
		end += "</font></td>";
		
		newString = start + end;
		
		return newString;	
	}
	
	
	
	
	
		/**
	* just takes a TIEWO_DataObject and tells
	* you the address that is associated with it.
	* This information is used to determine what to
	* display within the facility site cell within the
	* weather properties html display window
	*/
	public String displayAddress(TIEWO_DataObject ee) {
		String rtr = "";
		
		if(ee.getAddress().getAddressLine1() != null)
			rtr += ee.getAddress().getAddressLine1() + "<br>";
			
		if(ee.getAddress().getAddressLine2() != null)
			rtr += ee.getAddress().getAddressLine2() + "<br>";
			
		// The separator after the city depends on what follows: a comma before a state code, a
		// space before a zip, otherwise a line break. getStateCode() must not return null.
		if(ee.getAddress().getCity() != null && ee.getAddress().getStateCode().getCode() != null)
			rtr += ee.getAddress().getCity() + ", ";
		else if(ee.getAddress().getCity() != null && ee.getAddress().getZip() != null)
			rtr += ee.getAddress().getCity() + " ";
		else if(ee.getAddress().getCity() != null)
			rtr += ee.getAddress().getCity() + "<br>";
		
		if(ee.getAddress().getStateCode().getCode() != null)
			rtr += ee.getAddress().getStateCode().getCode() + " ";
			
		if(ee.getAddress().getZip() != null)
			rtr += ee.getAddress().getZip() + "<br>"; 
			
		if(ee.getAddress().getCountry() != null)
			rtr += ee.getAddress().getCountry().toString() + "<br>";
			
		// Coordinates are always appended, even when every text field is null.
		rtr += "Latitude:  " + Double.toString(ee.getAddress().getLatitudeCoordinate()) + "<br>";	// latitude coordinate			
		rtr += "Longitude: " + Double.toString(ee.getAddress().getLongitudeCoordinate());	// longitude coordinate			
			
		return rtr;
	} 
	
	
	/****
	* asks the property's validation class for the image file name
	* and returns it
	****/
	public String getImageFileName(TIEWeatherProperty dataProperty, String value, String conversionToLabel) {
		
		Object o = null;
		try{
			
			dataProperty.getWeatherUnitsValidationClass();
			Class objectClass = null;
			
			// The validation class needs a no-argument constructor.
			objectClass = Class.forName(dataProperty.getWeatherUnitsValidationClass());
    		Object objectInstance = objectClass.newInstance();
		    		
		    Class[] params = new Class[] {Class.forName(TIEConstants.WEATHER_PROPERTY_CLASS), class$java$lang$String == null ? class$java$lang$String = classForName("java.lang.String") : class$java$lang$String,  class$java$lang$String == null ? class$java$lang$String = classForName("java.lang.String") : class$java$lang$String};
		    // getDeclaredMethod finds only methods declared on that class itself, not inherited
		    // ones.
		    Method validate = objectClass.getDeclaredMethod("getImageFileName",params); //create a Method 
		    Object[] args = new Object[] {dataProperty, value, conversionToLabel};		 
		    o = validate.invoke(objectInstance,args);	// get the image file name
		    			
		} catch (Exception e) {
		    	e.printStackTrace();
		}
		
		
		// Any reflection failure gives null, which then appears as "null" in the image path.
		return (String)o;
	}
	


	/****
	* find the minimum element and places it at the front of a new vector of TIEWeatherProperty objects
	****/
	public Vector sortByRank(Vector beforeVec) {
		
		// Only the copy is consumed, so the caller's vector keeps its elements.
		Vector holdVec = (Vector)(beforeVec.clone());
		Vector hold = new Vector();
		
		/*Take current min in beforeVec and place it into hold, updating beforeVec with the min one removed*/
		while(holdVec.size() > 0) {
			TIEWeatherProperty temp = getSortMin(holdVec);
			hold.add(temp);
		}
		
		return hold;
	}
	
	/****
	* removes and returns the property with the lowest display rank
	****/
	public TIEWeatherProperty getSortMin(Vector holdVec) {
		
		TIEWeatherProperty min = null;
		int minRank = -1;
		
		for(int s=0; s<holdVec.size(); s++) {
			TIEWeatherProperty current = (TIEWeatherProperty)(holdVec.elementAt(s));
			// -1 marks that no minimum has been chosen yet.
			if(minRank == -1) { // initiate min
			    
				minRank = current.getDisplayRank();
				min = current;
			}
			
			int cmpr = current.getDisplayRank();
			
			// A strict comparison keeps the earliest of equal ranks, so ties keep their input
			// order.
			if(cmpr < minRank) {// then set the minumum
			    
				minRank = cmpr;
				min = current;
			}
		}
		// remove(Object) takes out the first element equal to min.
		holdVec.remove(min);
		
		return min;
	}
	
	
	/**
	* sets the given row and cel x,y position in the matix to v
	**/ 
	public void updateMatrixAt(int x, int y, int v) {
		// (number of cells in the row (which correspond to the number of observation)) * the current row (x) + current cell up the row
			
		int item = weatherObservations.size() * x + y;
	
		matrix.setElementAt(new Integer(v),item);
	
	}

	
	/**
	* retrieves the value at the given row and cel x,y position in the matix
	**/
	public int matrixGetValue(int x, int y) {
		
		int item = weatherObservations.size() * x + y;
		
		return ((Integer)matrix.elementAt(item)).intValue();		//weatherObservations.size() * x + y
	}
	
	
	/**
	* adjust the toggels to english
	**/
	public void setEnglish() {
		airTempToggle = 1; 
		baromPressToggle = 1;
		vWindSpeedToggle = 1;
		windSpeedToggle = 1;
		windDirToggle = 1;
	}
	
	/**
	* adjust the toggles to metric
	**/
	public void setMetric() {
		airTempToggle = 0; 
		baromPressToggle = 0;
		vWindSpeedToggle = 0;
		windSpeedToggle = 0;
		windDirToggle = 0;
	}

	public void setAirTempToggle(int a) {
		airTempToggle = a;
	}

	public void setBaromPressToggle(int b) {
		baromPressToggle = b;
	}

	public void setVWindSpeedToggle(int c) {
		vWindSpeedToggle = c;
	}

	public void setWindSpeedToggle(int d) {
		windSpeedToggle = d;
	}

	public void setWindDirToggle(int e) {
		windDirToggle = e;
	}


	
	/**
	* private void intitalizeMatrix
	* initializes the "matix" vector with a zero
	* for every cell
	**/
	private void initializeMatrix() {
		for(int k=0; k < weatherObservations.size() * displayProperties.size(); k++) {
			matrix.add(new Integer(0));
		}
	}
	
	/**
	 * Cached String class for the parameter lookup in getImageFileName.
	 */
	static Class class$java$lang$String; /*synthetic static field*/

	/**
	* static Class classForName(String)
	* looks up a class by name, rethrowing a missing class as NoClassDefFoundError
	**/
	static Class classForName(String s) {
		
		try {
   		return Class.forName(s);
		} catch(ClassNotFoundException cnfe) {
   		// A missing class is turned into an unchecked error so callers need not catch
   		// ClassNotFoundException.
   		throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cnfe);
		}
	}
}
