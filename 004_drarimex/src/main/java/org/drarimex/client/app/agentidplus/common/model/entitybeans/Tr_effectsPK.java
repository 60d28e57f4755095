/*
 * Serializable composite key of one TR_EFFECTS row: the agent record id plus the effect, state,
 * exposure and route strings, held in public fields. equals compares all five parts and hashCode
 * adds their hashes, so equal keys always hash alike. Both methods dereference every field, so
 * each part must be non-null before a key is compared or hashed.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

import java.io.Serializable;

public class Tr_effectsPK
    implements Serializable
{

    /**
     * Leaves all five parts null; they must be assigned before equals or hashCode is used.
     */
    public Tr_effectsPK()
    {
    }

    public Tr_effectsPK(Long nagentrec_id, String ceffect_effect, String ceffect_state, String ceffect_exposure, String ceffect_route)
    {
        this.nagentrec_id = nagentrec_id;
        this.ceffect_effect = ceffect_effect;
        this.ceffect_state = ceffect_state;
        this.ceffect_exposure = ceffect_exposure;
        this.ceffect_route = ceffect_route;
    }

    public boolean equals(Object obj)
    {
        if(obj instanceof Tr_effectsPK)
        {
            Tr_effectsPK pk = (Tr_effectsPK)obj;
            // Calls equals on the argument's fields, so a null part in the argument throws
            // NullPointerException, while a null part only in this key makes the result false.
            return pk.nagentrec_id.equals(nagentrec_id) && pk.ceffect_effect.equals(ceffect_effect) && pk.ceffect_state.equals(ceffect_state) && pk.ceffect_exposure.equals(ceffect_exposure) && pk.ceffect_route.equals(ceffect_route);
        } else
        {
            return false;
        }
    }

    public int hashCode()
    {
        // The sum wraps on int overflow and ignores order, so two keys that differ only by
        // swapping two string parts get the same hash.
        return nagentrec_id.hashCode() + ceffect_effect.hashCode() + ceffect_state.hashCode() + ceffect_exposure.hashCode() + ceffect_route.hashCode();
    }

    public Long nagentrec_id;
    public String ceffect_effect;
    public String ceffect_state;
    public String ceffect_exposure;
    public String ceffect_route;
}
