/*
 * Tracks when an item was last used and a fixed expiry time, both as epoch milliseconds. The
 * expiry is set once, from the creation time plus the given duration. update refreshes only
 * lastUsed, so using the item does not extend its expiry. For example, with a duration of 60000
 * and creation at t=1000, isExpired becomes true once the current time passes 61000.
 */
package org.drarimex.client.app.agentidplus.common.model;

import java.util.GregorianCalendar;

public class Usage {
    private long lastUsed;
    private long expirationTime;

    public Usage(long expirationDuration) {
        setLastUsed(new GregorianCalendar().getTimeInMillis());
        setExpirationTime(new GregorianCalendar().getTimeInMillis() + expirationDuration);
    }

    // ** Public Methods ********************************************************
    public void remove () {
        // A lastUsed of zero sorts before any positive timestamp in isLessThan.
        setLastUsed(0);
    }

    public boolean isLessThan(Usage selectedUsage) {
        // A null argument counts as the lowest value, so no Usage is less than it.
        if (selectedUsage == null) return false; // SelectedUsage equals NegInfinity
        return getLastUsed() < selectedUsage.getLastUsed();
    }

    public Usage update () {
        setLastUsed(new GregorianCalendar().getTimeInMillis());
        return this;
    }

    public boolean isExpired() {
        return new GregorianCalendar().getTimeInMillis() > expirationTime;
    }
    // ** Accessor Methods ******************************************************

    protected long getLastUsed() {
        return lastUsed;
    }

    protected void setLastUsed(long lastUsed) {
        this.lastUsed = lastUsed;
    }

    protected long getExpirationTime() {
        return expirationTime;
    }

    protected void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }
}
