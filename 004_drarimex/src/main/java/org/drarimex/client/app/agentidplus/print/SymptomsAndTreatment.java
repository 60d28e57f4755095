/*
 * Builds the rows of a symptoms-and-treatment report from the SoapAgentRecord passed under
 * "agent_unique_id". Each evaluation-and-treatment entry starts its own group. Each symptom is
 * then attached to every group whose agent state and exposure route match its own, ignoring case.
 * Symptoms with no matching treatment are grouped by state and route instead. Each group is
 * flattened into one 17-column row of the inherited data vector, so every row has the same column
 * positions.
 */
package org.drarimex.client.app.agentidplus.print;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.drarimex.common.reporting.data.CMISReportDataAdapter;
import org.drarimex.interopserver.beans.agendId.SoapAgentEvalAndTreat;
import org.drarimex.interopserver.beans.agendId.SoapAgentRecord;
import org.drarimex.interopserver.beans.agendId.SoapAgentSymptom;

/**
 * SymptomsAndTreatment
 * 
 *
 */
public class SymptomsAndTreatment extends CMISReportDataAdapter
{

	/* (non-Javadoc)
	 * @see org.drarimex.common.reporting.data.CMISReportDataAdapter#build(java.util.Map)
	 */
	public boolean build( Map p_args )
		throws Exception
	{
		// A new vector is made on each call, so building again never adds to rows from an earlier
		// build.
		this.data = new Vector();
		Vector row = null;
		
		SoapAgentRecord agentData = (SoapAgentRecord)p_args.get("agent_unique_id");

		// Maps each group key to a small map that holds "EVALTREAT", "SYMPTOM" or both. Because it
		// is a HashMap, rows come out in hash order rather than input order.
		Map scenarios = new HashMap(10);
		
		// each "SymptomAndTreat" case in cmis can contain 2 beans eval_treatment, symtom list
		// here grouping them into one
		for (int i = 0; i < agentData.getSoapAgentEvalAndTreats().length; i++)
		{
			// Key is state;route;amount;index, for example "Liquid;Skin;5 ml;0". StringBuffer
			// writes a null field as the text "null". Treatments with the same state, route and
			// amount each keep their own row.
			String grpKey = new StringBuffer().append(agentData.getSoapAgentEvalAndTreats()[i].getSoapAgentMedicalCondition().getCmedcond_agent_state()).append(";").append(agentData.getSoapAgentEvalAndTreats()[i].getSoapAgentMedicalCondition().getCmedcond_exposure_route()).append(";").append(agentData.getSoapAgentEvalAndTreats()[i].getSoapAgentMedicalCondition().getCmedcond_exposure_amt()).append(";").append(i).toString();
			Map temp = new HashMap(3);
			temp.put("EVALTREAT",agentData.getSoapAgentEvalAndTreats()[i]);
			// The index at the end of the key makes each key unique, so this put never overwrites
			// an earlier treatment.
			scenarios.put(grpKey,temp);
		}

		for (int i = 0; i < agentData.getSoapAgentSymptoms().length; i++)
		{
			// several symptoms may match one entry in EvalAndTreat
			boolean bAddedbySequence = false;
			// Symptom keys have only two fields, for example "Gas;Inhalation", while treatment
			// keys have four. In both, state is field 0 and route is field 1, which is all the
			// match below compares.
			String grpKey = new StringBuffer().append(agentData.getSoapAgentSymptoms()[i].getCsymptom_agent_state()).append(";").append(agentData.getSoapAgentSymptoms()[i].getCsymptom_entry_route()).toString();
			
			List tmpList = null;
			for(Iterator it_scenarios = scenarios.keySet().iterator();it_scenarios.hasNext();)
			{	
				String tempKey = (String)it_scenarios.next();
				// The limit of -1 keeps empty trailing fields, so "Gas;" splits to ["Gas",""] and
				// field 1 always exists.
				String[] stCurrent = tempKey.split(";", -1);
				String[] stGrp = grpKey.split(";", -1);
				
				//EvalAndTreatment is matched on the agent state and exposure route
				//if there is a match, add the symtom to the List
				if (stCurrent[0].equalsIgnoreCase(stGrp[0]) &&
					stCurrent[1].equalsIgnoreCase(stGrp[1])
					)
				{
					bAddedbySequence = true;
					// The first matching symptom creates the list and later ones append to it.
					// Only the inner map changes, so iterating over scenarios stays valid.
					if(((Map)scenarios.get(tempKey)).containsKey("SYMPTOM"))
					{	
						((List)((Map)scenarios.get(tempKey)).get("SYMPTOM")).add(agentData.getSoapAgentSymptoms()[i]);
					}	
					else
					{	
						tmpList = new ArrayList(10);
						tmpList.add(agentData.getSoapAgentSymptoms()[i]);
						Map temp = (Map)scenarios.get(tempKey);
						temp.put("SYMPTOM",tmpList);
	 				}	
					// Every treatment with the same state and route gets the symptom.
				}
			}
			
			//create a new entry in the List
			if(!bAddedbySequence)
			{
				// Symptom-only groups keyed "state;route" also take part in the match loop above.
				// A later symptom with the same state and route therefore joins this list; for
				// example, two "Gas;Inhalation" symptoms with no treatment give one row listing
				// both.
				tmpList = new ArrayList(10);
				tmpList.add(agentData.getSoapAgentSymptoms()[i]);
				Map temp = new HashMap(3);
				temp.put("SYMPTOM",tmpList);
				// The put runs only after the key iteration has finished, so the map is not
				// changed while it is being iterated.
				scenarios.put(grpKey,temp);
			}	
		}	
		
		// The zero-based row number is written as text in column 0 and before each of the six text
		// columns that follow.
		int rowNum = 0;		
		for(Iterator it = scenarios.keySet().iterator();it.hasNext();){
			
			row = new Vector(12);
			
			//the key starts with agentstate;exposure_route
			String agentState = (String) it.next();
			String[] st = agentState.split(";", -1);
			String agent_state = st[0];
			String exposure_route = st[1];
			
			row.add(new StringBuffer().append("").append(rowNum).toString());
			// A null state or route was written into the key as the text "null", so it is shown
			// here as blank.
			if(agent_state==null || agent_state.equalsIgnoreCase("null")) row.add("");
			else row.add(agent_state); 
			if(exposure_route==null || exposure_route.equalsIgnoreCase("null")) row.add("");
			else row.add(exposure_route); 
			
			//the value holds the corresponding eval and treat and/or symptoms
			Map value = (Map) scenarios.get(agentState);
			
			//if Evaltreatent exists, add them
			if(value.containsKey("EVALTREAT"))
			{	
				// The columns are number, state, route, amount and duration, then six pairs of
				// (number, text): symptoms, self aid, buddy aid, scene treatment, hospital
				// treatment and triage expectant. That makes 5 + 12 = 17 columns.
				SoapAgentEvalAndTreat etr = (SoapAgentEvalAndTreat) value.get("EVALTREAT");
				row.add(etr.getSoapAgentMedicalCondition().getCmedcond_exposure_amt());
				// A duration of zero is shown as blank rather than "0".
				if(etr.getSoapAgentMedicalCondition().getNmedcond_exposure_duration()==0) row.add("");
				else row.add(new StringBuffer().append("").append(etr.getSoapAgentMedicalCondition().getNmedcond_exposure_duration()).toString());
				row.add(new StringBuffer().append("").append(rowNum).toString());
				//add symptoms
				if(value.containsKey("SYMPTOM"))
				{	
					List symptomList = (List) value.get("SYMPTOM");
					// Each symptom becomes one line: its name, then " --- " and the severity when
					// the severity is not null. For example, Cough/Mild and Rash/null give "Cough
					// --- Mild\nRash\n".
					StringBuffer symList = new StringBuffer();
					for(int i=0;i<symptomList.size();i++)
					{	
						if(((SoapAgentSymptom)symptomList.get(i)).getCsymptom_severity()==null) 
							symList.append(new StringBuffer().append(((SoapAgentSymptom)symptomList.get(i)).getCsympname_name()).append("\n").toString());
						else 
							symList.append(new StringBuffer().append(((SoapAgentSymptom)symptomList.get(i)).getCsympname_name()).append(" --- ").append(((SoapAgentSymptom)symptomList.get(i)).getCsymptom_severity()).append("\n").toString());
					}
					row.add(symList.toString());
				}
				else row.add("");
				
				//add eval and treatment
				row.add(new StringBuffer().append("").append(rowNum).toString());
				if(etr.getCeval_selfaid_desc()!=null) row.add(etr.getCeval_selfaid_desc());
				else row.add("");
				
				row.add(new StringBuffer().append("").append(rowNum).toString());
				if(etr.getCeval_buddyaid_desc()!=null) row.add(etr.getCeval_buddyaid_desc());
				else row.add("");
				
				row.add(new StringBuffer().append("").append(rowNum).toString());
				if(etr.getCeval_scene_treat_desc()!=null) row.add(etr.getCeval_scene_treat_desc());
				else row.add("");
				
				row.add(new StringBuffer().append("").append(rowNum).toString());
				if(etr.getCeval_hospital_treat_desc()!=null) row.add(etr.getCeval_hospital_treat_desc());	
				else row.add("");
					
				row.add(new StringBuffer().append("").append(rowNum).toString());
				if(etr.getCeval_triage_expectant_desc()!=null) row.add(etr.getCeval_triage_expectant_desc());
				else row.add("");
			}
			else if(value.containsKey("SYMPTOM"))
			{	
				 // Symptom-only rows leave amount and duration blank and the five treatment texts
				 // empty, keeping the same 17 columns as treatment rows.
				 row.add("");
				 row.add("");
				 
				 row.add(new StringBuffer().append("").append(rowNum).toString());
				 List symptomList = (List) value.get("SYMPTOM");
				 StringBuffer symList = new StringBuffer();
				 for(int i=0;i<symptomList.size();i++)
				 {
				 	if(((SoapAgentSymptom)symptomList.get(i)).getCsymptom_severity()==null) 
				 		symList.append(new StringBuffer().append(((SoapAgentSymptom)symptomList.get(i)).getCsympname_name()).append("\n").toString());
				 	else
				 		symList.append(new StringBuffer().append(((SoapAgentSymptom)symptomList.get(i)).getCsympname_name()).append(" --- ").append(((SoapAgentSymptom)symptomList.get(i)).getCsymptom_severity()).append("\n").toString());
				 }
				 row.add(symList.toString());
				 row.add(new StringBuffer().append("").append(rowNum).toString());
				 row.add("");
				 row.add(new StringBuffer().append("").append(rowNum).toString());
				 row.add("");
				 row.add(new StringBuffer().append("").append(rowNum).toString());
				 row.add("");
				 row.add(new StringBuffer().append("").append(rowNum).toString());
				 row.add("");
				 row.add(new StringBuffer().append("").append(rowNum).toString());
				 row.add("");
			}
			// row is filled up
			this.data.add(row);
			rowNum++;
		}
		
		// no symptoms and treatments
		if (data.size() == 0)
		{
			row = new Vector();
			// When there are no treatments and no symptoms, one row of 17 empty strings is added,
			// the same width as a filled row.
			for (int jj = 0; jj < 17; jj++) 
					row.add("");
			data.add(row);
		}
		// Always returns true; a failure, such as a missing agent record, comes out as an
		// exception instead.
		return true;
	}
} // SymptomsAndTreatment
