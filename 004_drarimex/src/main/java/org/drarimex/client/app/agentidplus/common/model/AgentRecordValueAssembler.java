/*
 * Converts one agent record entity, read through its local interface, into a SoapAgentRecord
 * object graph for the SOAP side. The one method first copies the record's own columns. It then
 * builds a nested reference object and a nested source object from further columns of that same
 * record. Last, it walks eleven child collections in a fixed order (effects, decontaminants,
 * hazard labels, hazards, identifiers, evaluation-and-treatment entries, properties, responses,
 * symptoms, synonyms, toxicity), turning each element into a new SOAP bean. One index and one
 * iterator variable are reused across these sections and reset before each one.
 */
package org.drarimex.client.app.agentidplus.common.model;

import java.util.Calendar;
import java.util.Iterator;

import org.drarimex.client.app.agentidplus.common.model.entitybeans.Tr_agent_recordsLocal;
import org.drarimex.client.app.agentidplus.common.model.entitybeans.Tr_decontaminantsLocal;
import org.drarimex.client.app.agentidplus.common.model.entitybeans.Tr_effectsLocal;
import org.drarimex.client.app.agentidplus.common.model.entitybeans.Tr_eval_and_treatLocal;
import org.drarimex.client.app.agentidplus.common.model.entitybeans.Tr_hazard_labelsLocal;
import org.drarimex.client.app.agentidplus.common.model.entitybeans.Tr_hazardsLocal;
import org.drarimex.client.app.agentidplus.common.model.entitybeans.Tr_identifiersLocal;
import org.drarimex.client.app.agentidplus.common.model.entitybeans.Tr_propertiesLocal;
import org.drarimex.client.app.agentidplus.common.model.entitybeans.Tr_responsesLocal;
import org.drarimex.client.app.agentidplus.common.model.entitybeans.Tr_symptomsLocal;
import org.drarimex.client.app.agentidplus.common.model.entitybeans.Tr_synonymsLocal;
import org.drarimex.client.app.agentidplus.common.model.entitybeans.Tr_toxicityLocal;
import org.drarimex.interopserver.beans.agendId.SoapAgentDecontaminant;
import org.drarimex.interopserver.beans.agendId.SoapAgentEffect;
import org.drarimex.interopserver.beans.agendId.SoapAgentEvalAndTreat;
import org.drarimex.interopserver.beans.agendId.SoapAgentHazard;
import org.drarimex.interopserver.beans.agendId.SoapAgentHazardLabel;
import org.drarimex.interopserver.beans.agendId.SoapAgentIdentifier;
import org.drarimex.interopserver.beans.agendId.SoapAgentMedicalCondition;
import org.drarimex.interopserver.beans.agendId.SoapAgentProperty;
import org.drarimex.interopserver.beans.agendId.SoapAgentProtectEquip;
import org.drarimex.interopserver.beans.agendId.SoapAgentRecord;
import org.drarimex.interopserver.beans.agendId.SoapAgentReference;
import org.drarimex.interopserver.beans.agendId.SoapAgentResponse;
import org.drarimex.interopserver.beans.agendId.SoapAgentResponseCondition;
import org.drarimex.interopserver.beans.agendId.SoapAgentSource;
import org.drarimex.interopserver.beans.agendId.SoapAgentSymptom;
import org.drarimex.interopserver.beans.agendId.SoapAgentSynonym;
import org.drarimex.interopserver.beans.agendId.SoapAgentToxicity;

/**
 * Holds no fields, so nothing carries over from one conversion to the next, and any instance gives
 * the same result for the same entity.
 */
public class AgentRecordValueAssembler
{

	/**
	 * Every child collection becomes an array of exactly its size, in the collection's iteration
	 * order. An empty collection therefore yields a zero-length array, not null. A failure in any
	 * section is thrown to the caller, which gets no partly filled record.
	 */
	public SoapAgentRecord beanToSoap( Tr_agent_recordsLocal tr_agent_RecordLoc )
	{
		// Declared before the try so it is still in scope for the return after it. That return is
		// reached only when the try block completes, because the catch always rethrows.
		SoapAgentRecord soapRec = new SoapAgentRecord( );
		try
		{
			// A null entity fails here with a NullPointerException on the first getter, before any
			// child section runs; the catch below prints it and rethrows it.
			soapRec.setNagentrec_id( tr_agent_RecordLoc.getNagentrec_id( ) );
			soapRec.setCagentrec_category( tr_agent_RecordLoc.getCagentrec_category( ) );
			soapRec.setCagentrec_common_name( tr_agent_RecordLoc.getCagentrec_common_name( ) );
			soapRec.setCagentrec_pretreat_desc( tr_agent_RecordLoc.getCagentrec_pretreat_desc( ) );
			soapRec.setCagenttype_desc( tr_agent_RecordLoc.getCagenttype_desc( ) );
			soapRec.setCagenttype_name( tr_agent_RecordLoc.getCagenttype_name( ) );
			// A NULL parent id or rating leaves the record's 0.
			if( tr_agent_RecordLoc.getNagentrec_parent_id( ) != null )
				soapRec.setNagentrec_parent_id( tr_agent_RecordLoc.getNagentrec_parent_id( ) );
			if( tr_agent_RecordLoc.getNagentrec_rating( ) != null )
				soapRec.setNagentrec_rating( tr_agent_RecordLoc.getNagentrec_rating( ) );
			// The reference object is created even when all of its columns are null, so a
			// converted record never has a null reference. The next lines fetch it back through
			// the getter, so it must be set before them.
			soapRec.setSoapAgentReference( new SoapAgentReference( ) );
			soapRec.getSoapAgentReference( ).setNref_id( tr_agent_RecordLoc.getNref_id( ) );
			soapRec.getSoapAgentReference( ).setCref_remarks( tr_agent_RecordLoc.getCref_remarks( ) );
			soapRec.getSoapAgentReference( ).setCref_source_page( tr_agent_RecordLoc.getCref_source_page( ) );
			// The reference's source id is read from the same csource id column that the source
			// section below copies, so both nested objects carry one key.
			soapRec.getSoapAgentReference( ).setCref_source_id( tr_agent_RecordLoc.getCsource_id( ) );
			// Like the reference, the source object is always present on the result and must be
			// set before its fields are filled through the getter.
			soapRec.setSoapAgentSource( new SoapAgentSource( ) );			
			soapRec.getSoapAgentSource( ).setCsource_authors( tr_agent_RecordLoc.getCsource_authors( ) );
			soapRec.getSoapAgentSource( ).setCsource_classification( tr_agent_RecordLoc.getCsource_classification( ) );
			soapRec.getSoapAgentSource( ).setCsource_id( tr_agent_RecordLoc.getCsource_id( ) );
			soapRec.getSoapAgentSource( ).setCsource_org_location( tr_agent_RecordLoc.getCsource_org_location( ) );
			soapRec.getSoapAgentSource( ).setCsource_org_name( tr_agent_RecordLoc.getCsource_org_name( ) );
			soapRec.getSoapAgentSource( ).setCsource_remarks( tr_agent_RecordLoc.getCsource_remarks( ) );
			soapRec.getSoapAgentSource( ).setCsource_title( tr_agent_RecordLoc.getCsource_title( ) );
			soapRec.getSoapAgentSource( ).setCsource_type( tr_agent_RecordLoc.getCsource_type( ) );
			soapRec.getSoapAgentSource( ).setCsource_url( tr_agent_RecordLoc.getCsource_url( ) );
			// Calendar.setTime throws a NullPointerException on a null date. A record without a
			// publication date therefore leaves the source date unset and mapping continues.
			// The Calendar uses the default time zone but holds the same instant as the date.
			if( tr_agent_RecordLoc.getDsource_pub_date( ) != null )
			{
				// getInstance starts at the current time, but setTime on the next line replaces
				// that instant. A new Calendar per record means no two results share one mutable
				// date.
				Calendar date = Calendar.getInstance( );	
				date.setTime( tr_agent_RecordLoc.getDsource_pub_date( ) );
				soapRec.getSoapAgentSource( ).setDsource_pub_date( date );
			}
			
			// i is the array slot for the element the iterator has just returned. It is declared
			// once here and reused by every later section.
			int i = 0;
			// The array length comes from size() and the filling from a separate iterator() call
			// on the same getter, so both calls must describe the same set of children. For
			// example, three effects give length 3, slots 0 to 2 are filled, and i ends at 3.
			int length = tr_agent_RecordLoc.getTr_effectsLocals( ).size( );
			Iterator iterGenLocals = tr_agent_RecordLoc.getTr_effectsLocals( ).iterator( );
			soapRec.setSoapAgentEffects( new SoapAgentEffect[length] );
			while( iterGenLocals.hasNext( ) )		
			{				
				Tr_effectsLocal tr_effectsGen = ( Tr_effectsLocal ) iterGenLocals.next( );
				// A new object array holds only nulls, so each slot gets a fresh bean before its
				// setters run; writing fields through an empty slot would throw a
				// NullPointerException.
				soapRec.getSoapAgentEffects( )[i] = new SoapAgentEffect( );							
					
					soapRec.getSoapAgentEffects( )[i].setCeffect_durtime_mild( tr_effectsGen.getCeffect_durtime_mild( ) );
					soapRec.getSoapAgentEffects( )[i].setCeffect_durtime_severe( tr_effectsGen.getCeffect_durtime_severe( ) );
					soapRec.getSoapAgentEffects( )[i].setCeffect_effect( tr_effectsGen.getCeffect_effect( ) );
					soapRec.getSoapAgentEffects( )[i].setCeffect_exposure( tr_effectsGen.getCeffect_exposure( ) );
					soapRec.getSoapAgentEffects( )[i].setCeffect_impact( tr_effectsGen.getCeffect_impact( ) );
					soapRec.getSoapAgentEffects( )[i].setCeffect_onset_time( tr_effectsGen.getCeffect_onset_time( ) );
					soapRec.getSoapAgentEffects( )[i].setCeffect_remarks( tr_effectsGen.getCeffect_remarks( ) );
					soapRec.getSoapAgentEffects( )[i].setCeffect_route( tr_effectsGen.getCeffect_route( ) );
					soapRec.getSoapAgentEffects( )[i].setCeffect_state( tr_effectsGen.getCeffect_state( ) );					
				// Advancing i once per element, at the end of the body, keeps the slot index in
				// step with the iterator.
				i++;
			}
			// Without this reset the decontaminant loop would start at the previous section's
			// count. After three effects and with two decontaminants, it would write slot 3 of a
			// length-2 array and throw ArrayIndexOutOfBoundsException.
			i = 0;
			length = tr_agent_RecordLoc.getTr_decontaminantsLocals( ).size( );
			iterGenLocals = tr_agent_RecordLoc.getTr_decontaminantsLocals( ).iterator( );
			soapRec.setSoapAgentDecontaminants( new SoapAgentDecontaminant[length] );
			while( iterGenLocals.hasNext( ) )		
			{				
				Tr_decontaminantsLocal tr_decontaminantsGen = ( Tr_decontaminantsLocal ) iterGenLocals.next( );
				// Each decontaminant gets its own bean. Its response condition below is likewise a
				// new object per element, not one shared among them.
				soapRec.getSoapAgentDecontaminants( )[i] = new SoapAgentDecontaminant( );		
				
				soapRec.getSoapAgentDecontaminants( )[i].setCdecon_name( tr_decontaminantsGen.getCdecon_name( ) );
				soapRec.getSoapAgentDecontaminants( )[i].setCdecon_procedure( tr_decontaminantsGen.getCdecon_procedure( ) );
				soapRec.getSoapAgentDecontaminants( )[i].setNdecon_preferred_order( tr_decontaminantsGen.getNdecon_preferred_order( ) );
				// The nested condition must be attached before the following eight lines, because
				// they reach it through getSoapAgentResponseCondition on this slot.
				soapRec.getSoapAgentDecontaminants( )[i].setSoapAgentResponseCondition( new SoapAgentResponseCondition( ) );
				soapRec.getSoapAgentDecontaminants( )[i].getSoapAgentResponseCondition( ).setCrespcond_amt_spilled( tr_decontaminantsGen.getCrespcond_amt_spilled( ) );
				soapRec.getSoapAgentDecontaminants( )[i].getSoapAgentResponseCondition( ).setCrespcond_cloud_condition( tr_decontaminantsGen.getCrespcond_cloud_condition( ) );
				soapRec.getSoapAgentDecontaminants( )[i].getSoapAgentResponseCondition( ).setCrespcond_leak_location( tr_decontaminantsGen.getCrespcond_leak_location( ) );
				soapRec.getSoapAgentDecontaminants( )[i].getSoapAgentResponseCondition( ).setCrespcond_spill_potential( tr_decontaminantsGen.getCrespcond_spill_potential( ) );
				soapRec.getSoapAgentDecontaminants( )[i].getSoapAgentResponseCondition( ).setCrespcond_temp( tr_decontaminantsGen.getCrespcond_temp( ) );
				soapRec.getSoapAgentDecontaminants( )[i].getSoapAgentResponseCondition( ).setCrespcond_time_of_day( tr_decontaminantsGen.getCrespcond_time_of_day( ) );
				soapRec.getSoapAgentDecontaminants( )[i].getSoapAgentResponseCondition( ).setCrespcond_wind_speed( tr_decontaminantsGen.getCrespcond_wind_speed( ) );
				// The row id travels with the condition fields, so each nested condition still
				// names the database row it came from.
				soapRec.getSoapAgentDecontaminants( )[i].getSoapAgentResponseCondition( ).setNrespcond_id( tr_decontaminantsGen.getNrespcond_id( ) );
				i++;
			}
			i = 0;
			// Hazard labels are flat: five string-like fields per element and no nested object.
			length = tr_agent_RecordLoc.getTr_hazard_labelsLocals( ).size( );
			iterGenLocals = tr_agent_RecordLoc.getTr_hazard_labelsLocals( ).iterator( );
			soapRec.setSoapAgentHazardLabels( new SoapAgentHazardLabel[length] );
			while( iterGenLocals.hasNext( ) )		
			{				
				// The iterator is raw, so this cast is the only type check. An element of another
				// type throws ClassCastException, which the catch prints and rethrows like any
				// other failure.
				Tr_hazard_labelsLocal tr_hazard_labelsGen = ( Tr_hazard_labelsLocal ) iterGenLocals.next( );
				soapRec.getSoapAgentHazardLabels( )[i] = new SoapAgentHazardLabel( );
				soapRec.getSoapAgentHazardLabels( )[i].setChazlabel_type( tr_hazard_labelsGen.getChazlabel_type( ) );
				soapRec.getSoapAgentHazardLabels( )[i].setChazlabtype_rating_code( tr_hazard_labelsGen.getChazlabtype_rating_code( ) );
				soapRec.getSoapAgentHazardLabels( )[i].setChazlabtype_rating_desc( tr_hazard_labelsGen.getChazlabtype_rating_desc( ) );
				soapRec.getSoapAgentHazardLabels( )[i].setChazlabtype_rating_name( tr_hazard_labelsGen.getChazlabtype_rating_name( ) );
				soapRec.getSoapAgentHazardLabels( )[i].setChazlabtype_rating_type( tr_hazard_labelsGen.getChazlabtype_rating_type( ) );					
				i++;
			}
			i = 0;
			// Hazards map class and division name and description, four fields per element.
			length = tr_agent_RecordLoc.getTr_hazardsLocals( ).size( );
			iterGenLocals = tr_agent_RecordLoc.getTr_hazardsLocals( ).iterator( );
			soapRec.setSoapAgentHazards( new SoapAgentHazard[length] );
			while( iterGenLocals.hasNext( ) )		
			{				
				Tr_hazardsLocal tr_hazardsGen = ( Tr_hazardsLocal ) iterGenLocals.next( );
				soapRec.getSoapAgentHazards( )[i] = new SoapAgentHazard( );
				soapRec.getSoapAgentHazards( )[i].setChazclass_desc( tr_hazardsGen.getChazclass_desc( ) );
				soapRec.getSoapAgentHazards( )[i].setChazclass_name( tr_hazardsGen.getChazclass_name( ) );
				soapRec.getSoapAgentHazards( )[i].setChazdiv_desc( tr_hazardsGen.getChazdiv_desc( ) );
				soapRec.getSoapAgentHazards( )[i].setChazdiv_name( tr_hazardsGen.getChazdiv_name( ) );					
				i++;
			}
			i = 0;
			// Identifiers copy the type, the primary flag and the value without changing or
			// checking them.
			length = tr_agent_RecordLoc.getTr_identifiersLocals( ).size( );
			iterGenLocals = tr_agent_RecordLoc.getTr_identifiersLocals( ).iterator( );
			soapRec.setSoapAgentIdentifiers( new SoapAgentIdentifier[length] );
			while( iterGenLocals.hasNext( ) )		
			{				
				Tr_identifiersLocal tr_identifiersGen = ( Tr_identifiersLocal ) iterGenLocals.next( );
				soapRec.getSoapAgentIdentifiers( )[i] = new SoapAgentIdentifier( );	
				soapRec.getSoapAgentIdentifiers( )[i].setCidenttype_desc( tr_identifiersGen.getCidenttype_desc( ) );
				soapRec.getSoapAgentIdentifiers( )[i].setCidenttype_name( tr_identifiersGen.getCidenttype_name( ) );
				soapRec.getSoapAgentIdentifiers( )[i].setCident_priflag( tr_identifiersGen.getCident_priflag( ) );
				soapRec.getSoapAgentIdentifiers( )[i].setCident_value( tr_identifiersGen.getCident_value( ) );					
				i++;
			}
			i = 0;
			// Each evaluation-and-treatment element carries eight description fields plus one
			// nested medical condition built from columns of the same child.
			length = tr_agent_RecordLoc.getTr_eval_and_treatLocals( ).size( );
			iterGenLocals = tr_agent_RecordLoc.getTr_eval_and_treatLocals( ).iterator( );
			soapRec.setSoapAgentEvalAndTreats( new SoapAgentEvalAndTreat[length] );
			while( iterGenLocals.hasNext( ) )		
			{				
				Tr_eval_and_treatLocal tr_eval_and_treatGen = ( Tr_eval_and_treatLocal ) iterGenLocals.next( );
				soapRec.getSoapAgentEvalAndTreats( )[i] = new SoapAgentEvalAndTreat( );	
				soapRec.getSoapAgentEvalAndTreats( )[i].setCeval_buddyaid_desc( tr_eval_and_treatGen.getCeval_buddyaid_desc( ) );
				soapRec.getSoapAgentEvalAndTreats( )[i].setCeval_hospital_treat_desc( tr_eval_and_treatGen.getCeval_hospital_treat_desc( ) );
				soapRec.getSoapAgentEvalAndTreats( )[i].setCeval_scene_treat_desc( tr_eval_and_treatGen.getCeval_scene_treat_desc( ) );				
				soapRec.getSoapAgentEvalAndTreats( )[i].setCeval_selfaid_desc( tr_eval_and_treatGen.getCeval_selfaid_desc( ) );
				soapRec.getSoapAgentEvalAndTreats( )[i].setCeval_triage_delayed_desc( tr_eval_and_treatGen.getCeval_triage_delayed_desc( ) );
				soapRec.getSoapAgentEvalAndTreats( )[i].setCeval_triage_expectant_desc( tr_eval_and_treatGen.getCeval_triage_expectant_desc( ) );
				soapRec.getSoapAgentEvalAndTreats( )[i].setCeval_triage_immediate_desc( tr_eval_and_treatGen.getCeval_triage_immediate_desc( ) );
				soapRec.getSoapAgentEvalAndTreats( )[i].setCeval_triage_minimal_desc( tr_eval_and_treatGen.getCeval_triage_minimal_desc( ) );		
				// The medical condition is created per element and attached before the following
				// lines fill it through the getter, in the same order as the decontaminant's
				// condition above.
				soapRec.getSoapAgentEvalAndTreats( )[i].setSoapAgentMedicalCondition( new SoapAgentMedicalCondition( ) );
				soapRec.getSoapAgentEvalAndTreats( )[i].getSoapAgentMedicalCondition( ).setCmedcond_agent_state( tr_eval_and_treatGen.getCmedcond_agent_state( ) );
				soapRec.getSoapAgentEvalAndTreats( )[i].getSoapAgentMedicalCondition( ).setCmedcond_exposure_amt( tr_eval_and_treatGen.getCmedcond_exposure_amt( ) );
				soapRec.getSoapAgentEvalAndTreats( )[i].getSoapAgentMedicalCondition( ).setCmedcond_exposure_route( tr_eval_and_treatGen.getCmedcond_exposure_route( ) );
				soapRec.getSoapAgentEvalAndTreats( )[i].getSoapAgentMedicalCondition( ).setNmedcond_exposure_duration( tr_eval_and_treatGen.getNmedcond_exposure_duration( ) );
				// Numeric exposure duration and condition id are copied as the child returns them,
				// next to the string fields.
				soapRec.getSoapAgentEvalAndTreats( )[i].getSoapAgentMedicalCondition( ).setNmedcond_id( tr_eval_and_treatGen.getNmedcond_id( ) );									
				i++;
			}
			i = 0;
			// Properties combine the property's own value, condition and observe flag with the
			// name and unit descriptions, all read from the one child entity.
			length = tr_agent_RecordLoc.getTr_propertiesLocals( ).size( );
			iterGenLocals = tr_agent_RecordLoc.getTr_propertiesLocals( ).iterator( );
			soapRec.setSoapAgentProperties( new SoapAgentProperty[length] );
			while( iterGenLocals.hasNext( ) )		
			{				
				Tr_propertiesLocal tr_propertiesGen = ( Tr_propertiesLocal ) iterGenLocals.next( );
				soapRec.getSoapAgentProperties( )[i] = new SoapAgentProperty( );	
				soapRec.getSoapAgentProperties( )[i].setCproperty_condition( tr_propertiesGen.getCproperty_condition( ) );
				// The observe flag is copied as it is, with no conversion or default.
				soapRec.getSoapAgentProperties( )[i].setCproperty_observeflag( tr_propertiesGen.getCproperty_observeflag( ) );
				soapRec.getSoapAgentProperties( )[i].setCproperty_value( tr_propertiesGen.getCproperty_value( ) );				
				soapRec.getSoapAgentProperties( )[i].setCpropname_desc( tr_propertiesGen.getCpropname_desc( ) );
				soapRec.getSoapAgentProperties( )[i].setCpropname_name( tr_propertiesGen.getCpropname_name( ) );
				soapRec.getSoapAgentProperties( )[i].setCunit_desc( tr_propertiesGen.getCunit_desc( ) );
				soapRec.getSoapAgentProperties( )[i].setCunit_name( tr_propertiesGen.getCunit_name( ) );					
				i++;
			}
			i = 0;
			// Responses are the only section with two nested objects per element: protective
			// equipment and a response condition.
			length = tr_agent_RecordLoc.getTr_responsesLocals( ).size( );
			iterGenLocals = tr_agent_RecordLoc.getTr_responsesLocals( ).iterator( );
			soapRec.setSoapAgentResponses( new SoapAgentResponse[length] );
			while( iterGenLocals.hasNext( ) )		
			{				
				Tr_responsesLocal tr_responsesGen = ( Tr_responsesLocal ) iterGenLocals.next( );
				soapRec.getSoapAgentResponses( )[i] = new SoapAgentResponse( );	
				soapRec.getSoapAgentResponses( )[i].setCresp_precautions( tr_responsesGen.getCresp_precautions( ) );
				soapRec.getSoapAgentResponses( )[i].setCresp_responses( tr_responsesGen.getCresp_responses( ) );
				soapRec.getSoapAgentResponses( )[i].setCresp_spillage_control( tr_responsesGen.getCresp_spillage_control( ) );				
				soapRec.getSoapAgentResponses( )[i].setNresp_protective_dist( tr_responsesGen.getNresp_protective_dist( ) );
				soapRec.getSoapAgentResponses( )[i].setNresp_safety_dist( tr_responsesGen.getNresp_safety_dist( ) );				
				// The equipment object must be attached before its five fields are written through
				// getSoapAgentProtectEquip.
				soapRec.getSoapAgentResponses( )[i].setSoapAgentProtectEquip( new SoapAgentProtectEquip( ) );
				soapRec.getSoapAgentResponses( )[i].getSoapAgentProtectEquip( ).setCprotequip_desc( tr_responsesGen.getCprotequip_desc( ) );
				soapRec.getSoapAgentResponses( )[i].getSoapAgentProtectEquip( ).setCprotequip_level( tr_responsesGen.getCprotequip_level( ) );
				soapRec.getSoapAgentResponses( )[i].getSoapAgentProtectEquip( ).setCprotequip_name( tr_responsesGen.getCprotequip_name( ) );
				soapRec.getSoapAgentResponses( )[i].getSoapAgentProtectEquip( ).setCprotequip_url( tr_responsesGen.getCprotequip_url( ) );
				soapRec.getSoapAgentResponses( )[i].getSoapAgentProtectEquip( ).setNprotequip_life( tr_responsesGen.getNprotequip_life( ) );
				// A second, separate condition object is built here with the same eight fields as
				// the decontaminant section, read from the response child instead.
				soapRec.getSoapAgentResponses( )[i].setSoapAgentResponseCondition( new SoapAgentResponseCondition( ) );
				soapRec.getSoapAgentResponses( )[i].getSoapAgentResponseCondition( ).setCrespcond_amt_spilled( tr_responsesGen.getCrespcond_amt_spilled( ) );
				soapRec.getSoapAgentResponses( )[i].getSoapAgentResponseCondition( ).setCrespcond_cloud_condition( tr_responsesGen.getCrespcond_cloud_condition( ) );
				soapRec.getSoapAgentResponses( )[i].getSoapAgentResponseCondition( ).setCrespcond_leak_location( tr_responsesGen.getCrespcond_leak_location( ) );
				soapRec.getSoapAgentResponses( )[i].getSoapAgentResponseCondition( ).setCrespcond_spill_potential( tr_responsesGen.getCrespcond_spill_potential( ) );
				soapRec.getSoapAgentResponses( )[i].getSoapAgentResponseCondition( ).setCrespcond_temp( tr_responsesGen.getCrespcond_temp( ) );
				soapRec.getSoapAgentResponses( )[i].getSoapAgentResponseCondition( ).setCrespcond_time_of_day( tr_responsesGen.getCrespcond_time_of_day( ) );
				soapRec.getSoapAgentResponses( )[i].getSoapAgentResponseCondition( ).setCrespcond_wind_speed( tr_responsesGen.getCrespcond_wind_speed( ) );
				soapRec.getSoapAgentResponses( )[i].getSoapAgentResponseCondition( ).setNrespcond_id( tr_responsesGen.getNrespcond_id( ) );
				i++;
			}
			i = 0;
			// Symptoms copy name, description, agent state, entry route, observe flag and severity
			// per element, without nesting.
			length = tr_agent_RecordLoc.getTr_symptomsLocals( ).size( );
			iterGenLocals = tr_agent_RecordLoc.getTr_symptomsLocals( ).iterator( );
			soapRec.setSoapAgentSymptoms( new SoapAgentSymptom[length] );
			while( iterGenLocals.hasNext( ) )		
			{				
				Tr_symptomsLocal tr_symptomsGen = ( Tr_symptomsLocal ) iterGenLocals.next( );
				soapRec.getSoapAgentSymptoms( )[i] = new SoapAgentSymptom( );	
				soapRec.getSoapAgentSymptoms( )[i].setCsympname_desc( tr_symptomsGen.getCsympname_desc( ) );
				soapRec.getSoapAgentSymptoms( )[i].setCsympname_name( tr_symptomsGen.getCsympname_name( ) );
				soapRec.getSoapAgentSymptoms( )[i].setCsymptom_agent_state( tr_symptomsGen.getCsymptom_agent_state( ) );				
				soapRec.getSoapAgentSymptoms( )[i].setCsymptom_entry_route( tr_symptomsGen.getCsymptom_entry_route( ) );
				soapRec.getSoapAgentSymptoms( )[i].setCsymptom_observeflag( tr_symptomsGen.getCsymptom_observeflag( ) );				
				soapRec.getSoapAgentSymptoms( )[i].setCsymptom_severity( tr_symptomsGen.getCsymptom_severity( ) );
				i++;
			}
			i = 0;
			// Synonyms are the smallest section, with only name and type per element.
			length = tr_agent_RecordLoc.getTr_synonymsLocals( ).size( );
			iterGenLocals = tr_agent_RecordLoc.getTr_synonymsLocals( ).iterator( );
			soapRec.setSoapAgentSynonyms( new SoapAgentSynonym[length] );
			while( iterGenLocals.hasNext( ) )		
			{				
				Tr_synonymsLocal tr_synonymsGen = ( Tr_synonymsLocal ) iterGenLocals.next( );
				soapRec.getSoapAgentSynonyms( )[i] = new SoapAgentSynonym( );	
				soapRec.getSoapAgentSynonyms( )[i].setCsynonym_name( tr_synonymsGen.getCsynonym_name( ) );
				soapRec.getSoapAgentSynonyms( )[i].setCsynonym_type( tr_synonymsGen.getCsynonym_type( ) );
				i++;
			}
			i = 0;
			// Toxicity is the last section; once it finishes, every array on the result has been
			// set, even those left empty.
			length = tr_agent_RecordLoc.getTr_toxicityLocals( ).size( );
			iterGenLocals = tr_agent_RecordLoc.getTr_toxicityLocals( ).iterator( );
			soapRec.setSoapAgentToxicitys( new SoapAgentToxicity[length] );
			while( iterGenLocals.hasNext( ) )		
			{				
				Tr_toxicityLocal tr_toxicityGen = ( Tr_toxicityLocal ) iterGenLocals.next( );
				soapRec.getSoapAgentToxicitys( )[i] = new SoapAgentToxicity( );	
				soapRec.getSoapAgentToxicitys( )[i].setCtox_dose_type( tr_toxicityGen.getCtox_dose_type( ) );
				soapRec.getSoapAgentToxicitys( )[i].setCtox_dose_value( tr_toxicityGen.getCtox_dose_value( ) );
				soapRec.getSoapAgentToxicitys( )[i].setCtox_model( tr_toxicityGen.getCtox_model( ) );				
				soapRec.getSoapAgentToxicitys( )[i].setCtox_remarks( tr_toxicityGen.getCtox_remarks( ) );
				soapRec.getSoapAgentToxicitys( )[i].setCtox_route( tr_toxicityGen.getCtox_route( ) );				
				i++;
			}			
		}
		catch( Exception e )
		{
			// The stack trace goes to standard error here, so a failure is printed once by this
			// method and then still reaches the caller.
			e.printStackTrace( );
			// The method declares no throws clause, so rethrowing the caught Exception compiles
			// only while the try body throws no checked exception. Adding a call that throws one
			// would require declaring it on the method.
			throw e;
		}		
		// Reached only when every section has finished without an exception.
		return soapRec;
	}	
}
