/*
 * Declares a callback that posts a batch of incidents under an event.
 */
package org.drarimex.client.app.tie;

public interface PostInterface {
    public boolean post(long[] incidentIds, long eocEventId, long incidentCreatorId);
}
