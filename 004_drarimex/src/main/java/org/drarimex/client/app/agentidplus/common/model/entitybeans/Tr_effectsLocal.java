/*
 * Local view of one TR_EFFECTS row. The agent record, the four key strings and the composite key
 * are read-only here, while the five data columns have both getters and setters. remove deletes
 * the row.
 */
package org.drarimex.client.app.agentidplus.common.model.entitybeans;

public interface Tr_effectsLocal
{

    public abstract Tr_effectsPK getTr_effectsPK();

    public abstract Tr_agent_recordsLocal getTr_agent_recordsLocal();

    public abstract String getCeffect_effect();

    public abstract String getCeffect_state();

    public abstract String getCeffect_exposure();

    public abstract String getCeffect_route();

    public abstract String getCeffect_onset_time();

    public abstract void setCeffect_onset_time(String s);

    public abstract String getCeffect_impact();

    public abstract void setCeffect_impact(String s);

    public abstract String getCeffect_durtime_mild();

    public abstract void setCeffect_durtime_mild(String s);

    public abstract String getCeffect_durtime_severe();

    public abstract void setCeffect_durtime_severe(String s);

    public abstract String getCeffect_remarks();

    public abstract void setCeffect_remarks(String s);

    /**
     * In Tr_effectsBean this deletes the database row at once through ejbRemove.
     */
    public abstract void remove();
}
