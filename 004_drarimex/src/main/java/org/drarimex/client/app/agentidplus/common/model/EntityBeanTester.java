/*
 * Command-line timing run against AgentSessionFacade. main prints the current time before and
 * between single-record lookups by id and one batch lookup, so the gaps between printed times show
 * how long each fetch took. Each lookup prints only the record's nagentrec_id, except that the
 * full toString of the first batch entry is also printed. Ids 10, 17, 21 and 43 to 46 are fetched
 * twice, so first and repeated fetches of the same record can be compared. Any exception from any
 * lookup ends the whole run at the single catch block.
 */
package org.drarimex.client.app.agentidplus.common.model;

import java.util.Date;

import org.drarimex.interopserver.beans.agendId.SoapAgentRecord;

public class EntityBeanTester {

    /**
     * Has no state; main creates one instance and does not use it afterwards.
     */
    public EntityBeanTester() {
    }


    public static void main(String[] v) {
        new EntityBeanTester();
        try {
       System.out.println(new Date(System.currentTimeMillis()));
        // If a lookup returns null, this dereference throws NullPointerException, and every later
        // lookup is skipped.
        System.out.println(AgentSessionFacade.getInstance().getSoapAgentRecord(10).getNagentrec_id());

            long ids[] = new long[3];
            ids[0] = 10;
            ids[1] = 17;
            ids[2] = 21;
            SoapAgentRecord[] soapAgentRecord = new SoapAgentRecord[3];
            // The batch call replaces the array allocated above. The three reads below need the
            // result to hold at least three entries; otherwise ArrayIndexOutOfBoundsException ends
            // the run.
            soapAgentRecord = AgentSessionFacade.getInstance().getSoapAgentRecords(ids);
        System.out.println(soapAgentRecord[0].getNagentrec_id());
        System.out.println(soapAgentRecord[1].getNagentrec_id());
        System.out.println(soapAgentRecord[2].getNagentrec_id());
        System.out.println(soapAgentRecord[0].toString());

        System.out.println(new Date(System.currentTimeMillis()));
        System.out.println(AgentSessionFacade.getInstance().getSoapAgentRecord(17).getNagentrec_id());

                 System.out.println(new Date(System.currentTimeMillis()));
         System.out.println(AgentSessionFacade.getInstance().getSoapAgentRecord(21).getNagentrec_id());
             System.out.println(new Date(System.currentTimeMillis()));
           System.out.println(AgentSessionFacade.getInstance().getSoapAgentRecord(43).getNagentrec_id());
                 System.out.println(new Date(System.currentTimeMillis()));
          System.out.println(AgentSessionFacade.getInstance().getSoapAgentRecord(44).getNagentrec_id());
                 System.out.println(new Date(System.currentTimeMillis()));

           System.out.println(AgentSessionFacade.getInstance().getSoapAgentRecord(45).getNagentrec_id());
               System.out.println(new Date(System.currentTimeMillis()));

           System.out.println(AgentSessionFacade.getInstance().getSoapAgentRecord(46).getNagentrec_id());
                 System.out.println(new Date(System.currentTimeMillis()));
           System.out.println(AgentSessionFacade.getInstance().getSoapAgentRecord(51).getNagentrec_id());
                System.out.println(new Date(System.currentTimeMillis()));
           System.out.println(AgentSessionFacade.getInstance().getSoapAgentRecord(52).getNagentrec_id());
                System.out.println(new Date(System.currentTimeMillis()));
           System.out.println(AgentSessionFacade.getInstance().getSoapAgentRecord(53).getNagentrec_id());
           System.out.println(new Date(System.currentTimeMillis()));
           System.out.println(AgentSessionFacade.getInstance().getSoapAgentRecord(54).getNagentrec_id());
             System.out.println(new Date(System.currentTimeMillis()));
           System.out.println(AgentSessionFacade.getInstance().getSoapAgentRecord(55).getNagentrec_id());
         System.out.println(new Date(System.currentTimeMillis()));
         System.out.println(AgentSessionFacade.getInstance().getSoapAgentRecord(56).getNagentrec_id());
               System.out.println(new Date(System.currentTimeMillis()));
           System.out.println(AgentSessionFacade.getInstance().getSoapAgentRecord(57).getNagentrec_id());

                  // The second pass over the earlier ids starts again from 10 and adds id 11.
                  System.out.println(new Date(System.currentTimeMillis()));
            System.out.println(AgentSessionFacade.getInstance().getSoapAgentRecord(10).getNagentrec_id());
               System.out.println(new Date(System.currentTimeMillis()));
           System.out.println(AgentSessionFacade.getInstance().getSoapAgentRecord(11).getNagentrec_id());
                 System.out.println(new Date(System.currentTimeMillis()));
           System.out.println(AgentSessionFacade.getInstance().getSoapAgentRecord(17).getNagentrec_id());
            System.out.println(new Date(System.currentTimeMillis()));
         System.out.println(AgentSessionFacade.getInstance().getSoapAgentRecord(21).getNagentrec_id());
                System.out.println(new Date(System.currentTimeMillis()));
           System.out.println(AgentSessionFacade.getInstance().getSoapAgentRecord(43).getNagentrec_id());
                  System.out.println(new Date(System.currentTimeMillis()));
           System.out.println(AgentSessionFacade.getInstance().getSoapAgentRecord(44).getNagentrec_id());
             // From here on, the time is printed as raw epoch milliseconds rather than as a
             // formatted Date, so differences can be read directly.
             System.out.println(System.currentTimeMillis());
           System.out.println(AgentSessionFacade.getInstance().getSoapAgentRecord(45).getNagentrec_id());
             System.out.println(System.currentTimeMillis());
           System.out.println(AgentSessionFacade.getInstance().getSoapAgentRecord(46).getNagentrec_id());
             System.out.println(System.currentTimeMillis());
        } catch (Exception e) {
            // Only the stack trace is printed; there is no retry and no exit status.
            e.printStackTrace();
        }
       }

}
