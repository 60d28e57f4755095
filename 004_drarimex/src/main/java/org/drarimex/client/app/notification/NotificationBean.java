/*
 * Holds three counts of new items (alerts, posts and SNRs) as int fields that read zero until set.
 * It is Serializable and arrives as response content in NotificationController.
 */
package org.drarimex.client.app.notification;

import java.io.Serializable;

/**
 * A data structure which contains new counts for notifications
 */

public class NotificationBean implements Serializable {

    int mNumAlerts;
    int mNumPosts;
    int mNumSNRs;

    public int getNumAlerts() {
        return mNumAlerts;
    }

    public void setNumAlerts(int numAlerts) {
        mNumAlerts = numAlerts;
    }

    public int getNumPosts() {
        return mNumPosts;
    }

    public void setNumPosts(int numPosts) {
        mNumPosts = numPosts;
    }

    public int getNumSNRs() {
        return mNumSNRs;
    }

    public void setNumSNRs(int numSNRs) {
        mNumSNRs = numSNRs;
    }

}
