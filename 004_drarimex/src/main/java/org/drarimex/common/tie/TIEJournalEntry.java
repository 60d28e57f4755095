/*
 * Holds one journal entry as a serializable value object. A text setter parses the entry time, and
 * a copy method duplicates the entry apart from its id.
 */
package org.drarimex.common.tie;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TIEJournalEntry
implements Serializable {
    private long mlId;
    private long mlOperatorId;
    private String mstrOperator;
    private Timestamp mdtEntryDate;
    private String mstrCategory;
    private String mstrComments;

    public TIEJournalEntry() {
    }

    /**
     * Passes the timestamp through setEntryDate(Timestamp). Because the argument is typed
     * Timestamp, this overload is chosen, not the String parser.
     */
    public TIEJournalEntry(long mlId, long mlOperatorId, String mstrOperator, Timestamp timestamp, String mstrCategory, String mstrComments) {
        this.mlId = mlId;
        this.mlOperatorId = mlOperatorId;
        this.mstrOperator = mstrOperator;
        this.setEntryDate(timestamp);
        this.mstrCategory = mstrCategory;
        this.mstrComments = mstrComments;
    }

    public void setId(long mlId) {
        this.mlId = mlId;
    }

    public long getId() {
        return this.mlId;
    }

    public void setOperator(String mstrOperator) {
        this.mstrOperator = mstrOperator;
    }

    public String getOperator() {
        return this.mstrOperator;
    }

    public void setEntryDate(Timestamp mdtEntryDate) {
        this.mdtEntryDate = mdtEntryDate;
    }

    // Parses "MM/dd/yyyy hh:mm a"; an unparsable value clears the entry date
    public void setEntryDate(String string) {
        Timestamp timestamp = null;
        // hh is the 1–12 hour, read together with the AM/PM marker a, so "02:30 PM" gives 14:30.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
        // Strict parsing rejects out-of-range fields, such as month 13 or hour 13, instead of
        // rolling them over into the next unit.
        simpleDateFormat.setLenient(false);
        new Date();
        try {
            // parse(String) reads from the start of the text and may leave trailing characters
            // unread.
            Date date = simpleDateFormat.parse(string);
            timestamp = new Timestamp(date.getTime());
        }
        catch (ParseException e) {
            timestamp = null;
        }
        this.mdtEntryDate = timestamp;
    }

    public Timestamp getEntryDate() {
        return this.mdtEntryDate;
    }

    public void setCategory(String mstrCategory) {
        this.mstrCategory = mstrCategory;
    }

    public String getCategory() {
        return this.mstrCategory;
    }

    public void setComments(String mstrComments) {
        this.mstrComments = mstrComments;
    }

    public String getComments() {
        return this.mstrComments;
    }

    public void setOperatorId(long mlOperatorId) {
        this.mlOperatorId = mlOperatorId;
    }

    public long getOperatorId() {
        return this.mlOperatorId;
    }

    /**
     * Copies every field except the id, which stays 0 in the copy. The timestamp is cloned, so
     * changing the copy's date leaves this entry's date untouched. The entry date must not be
     * null.
     */
    public TIEJournalEntry journalEntryClone() {
        TIEJournalEntry tieJournalEntry = new TIEJournalEntry();
        tieJournalEntry.setCategory(this.getCategory());
        tieJournalEntry.setComments(this.getComments());
        tieJournalEntry.setEntryDate((Timestamp)this.getEntryDate().clone());
        tieJournalEntry.setOperator(this.getOperator());
        tieJournalEntry.setOperatorId(this.getOperatorId());
        return tieJournalEntry;
    }
}
