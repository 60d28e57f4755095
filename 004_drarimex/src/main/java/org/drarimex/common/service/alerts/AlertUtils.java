/*
 * Command-line tool that reads the CAP alerts for one COG id and reports those whose Sent value is
 * null or blank, printing each one's identifier and source. main first sets the database config
 * file and the CMIS logger, and only then builds AlertUtils and its AlertsService. It then parses
 * the arguments into an option map and dispatches on the "op" value.
 */
package org.drarimex.common.service.alerts;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.drarimex.common.database.DatabaseManager;
import org.drarimex.common.logging.CMISLoggerFunctions;
import org.drarimex.interopserver.services.cap.CAPAlert;

public class AlertUtils
{
    // Data Fields

    private AlertsService svc = new AlertsService();

    // Constructors

    public AlertUtils()
    {
        // Replaces the instance made by the field initializer, then sets the "CMIS" logger
        // directly on its logger field.
        svc = new AlertsService();
        svc.logger = Logger.getLogger("CMIS");
    }

    // Main Function List
    
    public void handleScrubNoSent(int cog) throws Exception
    {
        // Start date is January 1, 1903
        GregorianCalendar start = new GregorianCalendar();
        // Date(3,0,1) counts the year from 1900 and the month from zero; its epoch milliseconds
        // become the start passed to getCAPFromDate.
        start.setTime(new Date(3,0,1));
        
        System.out.println("Reading CAP alerts from database");
        CAPAlert[] capAlerts = svc.getCAPFromDate(start.getTime().getTime(), cog);

        List noSentList = new ArrayList();
        for (int i = 0; i < capAlerts.length; i++)
        {
            // Null is tested first so trim is never called on null; a Sent value of only spaces
            // counts as missing.
            if ((capAlerts[i].getSent() == null) ||
                (capAlerts[i].getSent().trim().length() == 0))
            {
                noSentList.add(capAlerts[i]);
            }
        }
        System.out.println("CAP alerts from database with missing Sent field: " + noSentList.size() + " alert(s)");
        if (noSentList.size() > 0)
        {
            System.out.println("Scrubbing CAP alerts:");
            for (int i = 0; i < noSentList.size(); i++)
            {
                CAPAlert capAlert = (CAPAlert)noSentList.get(i);
                System.out.println("   identifier=" + capAlert.getIdentifier() +
                    ", source=" + capAlert.getSource());
            }
        }
        System.out.println("Done.");
    }

    // main Function

    public static void main(String[] args)
    {
        try
        {
            DatabaseManager.setConfigFileName("RemoteDatabaseManagerConfig.xml");
            CMISLoggerFunctions.establishCMISLogger();

            // Read the command line arguments
            String optName = "op";
            Map optValueMap = new Hashtable();
            // An argument starting with "-" names the option for the next value, and a bare value
            // is stored under that name, which then resets to "op". Example: "-op scrub.nosent
            // -cog 5" gives {op=scrub.nosent, cog=5}.
            for (int i = 0; i < args.length; i++)
            {
                if (args[i].startsWith("-"))
                    optName = args[i].substring(1);
                else
                {
                    optValueMap.put(optName, args[i]);
                    optName = "op";
                }
            }

            // Exercise the requested function
            AlertUtils utils = new AlertUtils();
            String opName = (String)optValueMap.get("op");
            if ("scrub.nosent".equals(opName))
            {
                // If cog is absent, parseInt receives null and throws NumberFormatException, which
                // reaches the generic handler rather than the usage text.
                int cog = Integer.parseInt((String)optValueMap.get("cog"));
                utils.handleScrubNoSent(cog);
            }
            else
            {
                throw new UsageException();
            }
        }
        catch (UsageException exc)
        {
            System.out.println("Usage:");
            System.out.println("javac org.drarimex.common.service.alerts.AlertUtils -op [opname] <options>");
            System.out.println();
            System.out.println("   -op scrub.nosent -cog [cogId]  ===> Deletes all alerts with no Sent field");
        }
        catch (Exception exc)
        {
            System.out.println("Unexpected error:");
            exc.printStackTrace();
        }
        // Every path reaches this exit, including after errors, and the status is always 0.
        System.exit(0);
    }

    // Nested Classes

    public static class UsageException extends Exception { }

}
