package org.drarimex.common.service.tie;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.drarimex.common.configuration.Configuration;
import org.drarimex.common.configuration.ConfigurationException;
import org.drarimex.common.configuration.ConfigurationManager;
import org.drarimex.common.tie.TIESimpleCOG;

public class COGSelection {

/**
 * Static; cleared and refilled on each (synchronized) call, so it holds only the COGs passed to the
 * current call.
 */
private static Hashtable htCOGMap = new Hashtable();


public static synchronized ArrayList getAllowedCOGs(long userCOG, ArrayList userCOGMemberships)
{
  /*
  *Given a user COG ID and a list of user COGs of which the user is a member,
  *return a list of allowed user COGs
  */
  ArrayList allowedCOGs=new ArrayList();
  
  // The map must be filled before the configuration lookups below use it.
  setupHashtable(userCOGMemberships);
  ConfigurationManager cogConfig=new ConfigurationManager();
  // With no matching cogId, or when the configuration fails to load, the caller's own list object
  // is returned unchanged.
  allowedCOGs=userCOGMemberships;
  
  
  try
  {
    Configuration config=cogConfig.getConfiguration("COGSelectionConfig.xml");
    
    long cog=-1;
    
    List cogs=config.getSubConfigurations("cog");
    
    for(int i=0;i<cogs.size();i++)
    {
        Configuration newConfig=(Configuration)cogs.get(i);
        List newList=newConfig.getSubConfigurations("allowedCOG");
        long configCOG=newConfig.getLongDef("cogId",-1);
        
        // A matching entry replaces the result with only the listed COGs that are in the map. A
        // later matching entry replaces an earlier one.
        if(userCOG==configCOG) {
          allowedCOGs=new ArrayList();
          System.out.println("cog = "+newConfig.getIntDef("cogId",-1));
          for(int j=0;j<newList.size();j++)
          {
            // An allowedCOG entry without an id falls back to 1000. The map keys are Long, so the
            // int id is wrapped in Long; an Integer key would never match.
            int cogId=((Configuration)newList.get(j)).getIntDef("id",1000);
            if(htCOGMap.get(new Long(cogId))!=null) 
            {
              allowedCOGs.add(htCOGMap.get(new Long(cogId)));
              System.out.println("Allowed cog id = "+cogId);
            }
          }
        }
    }
      
}
catch(ConfigurationException e)
{
  System.out.println("Exception: "+e.toString());
}

return allowedCOGs;

}

private static void setupHashtable(ArrayList userCOGs)
{
	/*
	*Set up a hastable using the user COG ID as the key
	*and the TIESimpleCOG object as the value
	*/
	htCOGMap.clear();
	for(int i=0;i<userCOGs.size();i++)
	{
    htCOGMap.put(new Long(((TIESimpleCOG)(userCOGs.get(i))).getId()),userCOGs.get(i));
  }
}

public static void main(String[] args)
{
  ArrayList al=new ArrayList();
  al.add(new TIESimpleCOG(1000L,"DMIS Project Team"));
  al.add(new TIESimpleCOG(1737L,"DMIS Interoperability COG"));
  al.add(new TIESimpleCOG(1727L,"DMIS Responder Liaison COG"));

  
  COGSelection.getAllowedCOGs(2,al);

  
}


}
