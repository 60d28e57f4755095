package org.drarimex.client.util.diagnostic;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The MessageActivityTableSubjectModel class provides the necessary
 * TableModel interface that controls the information displayed
 * in the main message activity panel table, but with the added
 * twist that we sort by message subject primarily, then sequence.
 */
public class MessageActivityTableSubjectModel extends AbstractTableModel 
{
   /**
    * Never reordered here; sorting works on a copy.
    */
   private  Vector msgEntries = null;        // original (time-sorted) entries
   /**
    * Null until the first read after construction or a data change. It is then rebuilt from
    * msgEntries.
    */
   private  Vector msgControlBreakEntries = null;  // subj-sorted entries (w/control breaks)

   private  final String[] columnNames = { "Subject/Activity", "Time", "Seq" };
   private  SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss z");


/**
 * class MessageActivityTableSubjectModel constructor that accepts a vector preloaded with
 * the message entries.
 */
public MessageActivityTableSubjectModel(Vector v) 
{
   super();

   msgEntries = v;
}

public int getColumnCount()
{
    return columnNames.length;
}

/**
 * Building the grouped view here means the row count includes the header rows.
 */
public int getRowCount()
{
    // we need to perform the re-sorting to return useful values here...
    resortBySubject();

    // report the number of entries in our newly sorted vector
    return msgControlBreakEntries.size();
}

public String getColumnName( int col )
{
    return columnNames[col];
}

// The familial relationships among subjects, activities, and objects...
class CategorizedActivity
{
   String activity, object;
   long seqNum;
}

/**
 * Categorizing messages based on their subject is a handy way to see
 * their relationship in views of server activity. However, for some
 * categories the activity is the more appropriate grouping. Here's
 * where we decide whether or not to swap the category headings.
 *
 * @return return swapped or non-swapped CategorizedActivity instance.
 */
private CategorizedActivity swapHeadings(MessageActivityPanel.MessageActivityData msg)
{
   // The field named object becomes the grouping key and activity the indented row text. For the
   // listed categories, msgProfile and activityName trade places.
   CategorizedActivity rtn = new CategorizedActivity();

   // always give back the sequence number...
   rtn.seqNum = msg.seqNum;

   // These categories swap the perception of the activity vs. the subject...
   if( (msg.categoryId == 11) ||
       (msg.categoryId == 12) ||
       (msg.categoryId == 13) ||
       (msg.categoryId == 31) ||
       (msg.categoryId == 21) ||
       (msg.categoryId == 42) ||
       (msg.categoryId == 41) )
   {
       rtn.activity = msg.msgProfile;
       rtn.object = msg.activityName;
   }
   else
   {
       rtn.activity = msg.activityName;
       rtn.object = msg.msgProfile;
   }


   return rtn;
}

/**
 * Return a reference to the vector of entries in the current
 * table model, grouped by subject with control-break header entries.
 */
public Vector getCategorizedEntries()
{
   // May be null until a row count, cell or header check has built the view.
   return msgControlBreakEntries;
}

/**
 * This function performs the initial (re-)ordering in order
 * to sort the returned messages by subject.  There is a little
 * bit of extra code to control-break the subjects - making it 
 * appear as simple grouped hierarchy in the view.
 */
private void resortBySubject()
{
   // if we've already created it, there is nothing to do...
   if( msgControlBreakEntries != null )
     return;

   // This array list is only used temporarily to drive the
   // current comparator.  It provides a stable order for
   // comparing the different subjects.  Any call to this function
   // recreates the master ordering...

   final ArrayList breakOrder = new ArrayList();
   // The skip rules here must match those in the fill loop, so every subject that gets shown also
   // has a slot in breakOrder.
   int i;

   // fill in a sort sequence for the various subjects first,
   // in order of first appearance in the original entries
   for( i = 0; i < msgEntries.size(); i++ )
   {
      CategorizedActivity ca = swapHeadings((MessageActivityPanel.MessageActivityData)msgEntries.get(i));

      if( ca.activity == null ) continue;
      if( ca.object == null )   continue;
      if( ca.activity.equalsIgnoreCase(ca.object) ) continue;

      if( !breakOrder.contains(ca.object) )
         breakOrder.add(ca.object);
   }

   // now, create a temporary vector to use for creating the subject-grouped
   // elements; the original vector is left untouched
   Vector tmp = new Vector();

   // The copy keeps msgEntries in time order for the other models that share it.
   tmp.addAll(msgEntries);

   // now, sort the existing objects 
   Collections.sort(tmp, new Comparator()
   {
      public int compare(Object o1, Object o2)
      {
         MessageActivityPanel.MessageActivityData msg1 = (MessageActivityPanel.MessageActivityData)o1;
         MessageActivityPanel.MessageActivityData msg2 = (MessageActivityPanel.MessageActivityData)o2;
         CategorizedActivity ca1, ca2;
         int p1, p2;

         ca1 = swapHeadings(msg1);
         ca2 = swapHeadings(msg2);

         // we are using a combination of subject and sequence ordering
         // here.  This means we group the subjects one after another,
         // then sort by sequence number within a subject...

         p1 = breakOrder.indexOf(ca1.object);
         // An entry whose subject never entered breakOrder gets -1. It sorts after every group and
         // is dropped below.
         p2 = breakOrder.indexOf(ca2.object); 

         // p2-p1 puts later-first-seen subjects on top. If A appears first and B later, B's group
         // comes before A's.
         if( p1 != p2 )
            return p2-p1;

         // same subject: order by sequence number
         return (int)(ca1.seqNum-ca2.seqNum);
      }
   });

   // now perform the actual population of the vector with
   // control-break elements.
   MessageActivityPanel.MessageActivityData msg = null;
   MessageActivityPanel.MessageActivityData lastMsg = null;
   CategorizedActivity ca = null;
   CategorizedActivity laca = null;

   // create our final table model
   msgControlBreakEntries = new Vector();

   // lastMsg and laca advance only past entries that are kept, so the break test compares
   // against the preceding row shown, and a skipped entry cannot stand in for a group's header.
   for( i = 0; i < tmp.size(); i++ )
   {
      msg = (MessageActivityPanel.MessageActivityData)tmp.get(i);
      ca = swapHeadings(msg);


      // If there's not a subject, then there's no point differentiating
      // this vs. the activity in subject-mode.  Otherwise, we want to 
      // list this activity under this subject block...

      if( ca.activity == null ) continue;
      if( ca.object == null )   continue;
      if( ca.activity.equalsIgnoreCase(ca.object) ) continue;

      // control break on subject...
      boolean bDoControlBreak = (lastMsg == null) ? true : !ca.object.equals(laca.object);

      // A header row has a null msgProfile. Every data row kept here has a non-null msgProfile,
      // because a null object or activity is skipped, so isHeaderRow can rely on that.
      if( bDoControlBreak )
      {
         // page break the subject block
         MessageActivityPanel.MessageActivityData cl = new MessageActivityPanel.MessageActivityData();

         // create a control-break entry 
         cl.activityName  = ca.object;
         cl.categoryId    = msg.categoryId;
         cl.msgProfile    = null;
         // The header borrows the sequence number and time of the first message in its group; both
         // are shown blank.
         cl.seqNum        = msg.seqNum;
         cl.timestamp     = msg.timestamp;

         // this is where the "subject" entry (at the page break) is added...
         msgControlBreakEntries.add(cl);
      }

      // add the entry to the list
      msgControlBreakEntries.add(msg);
      lastMsg = msg;
      laca = ca;

   }

}


public Object getValueAt( int row, int col)
{
    // make sure we've created our new, sorted structure...

    // we have to do this in every call, since table owners
    // can call fireTableDataChanged() when they feel like
    // it.

    Object rtn = null;

    resortBySubject();

    MessageActivityPanel.MessageActivityData msg;

    // Rows index the grouped vector, not msgEntries.
    msg = (MessageActivityPanel.MessageActivityData)msgControlBreakEntries.get(row);

    CategorizedActivity ca = swapHeadings(msg);

    if( col == 0 )
    {
      // see if this a "root"...
      rtn = (msg.msgProfile == null) ? msg.activityName : "     "+ca.activity;
    }
    else if( col == 1 )
      rtn = ((msg.msgProfile == null) ? "" : df.format(new Date(msg.timestamp)));
    else if( col == 2 )
      rtn = (msg.msgProfile == null) ? "" : String.valueOf(msg.seqNum);
    else
      rtn = "?";

    return rtn;
}

/**
 * This method is used to report whether or not the particular row 
 * is a "header" row.  This allows the renderer to highlight it appropriately.
 * 
 * @return a boolean value of true implies the renderer gives special attention to header rows.
 */
public boolean isHeaderRow(int row)
{
   // make sure we've created our new, sorted structure...
   resortBySubject();

   MessageActivityPanel.MessageActivityData msg;

   msg = (MessageActivityPanel.MessageActivityData)msgControlBreakEntries.get(row);

   return msg.msgProfile == null;
}


// cached class reference for java.lang.String
static Class class$java$lang$String;

/**
 * Every column holds strings, so the class is fixed. It is looked up once and cached, and no row
 * needs to exist.
 */
public Class getColumnClass( int c )
{
   // every column holds strings
   return (class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);
}

public boolean isCellEditable( int row, int col )
{
    return false;
}

public void setValueAt( Object aValue, int row, int col)
{
    // currently this does nothing
}


/**
 * For our particular case, we are overriding the base class
 * implementation of this function in order to reset our internal
 * state.
 */
public void fireTableDataChanged()
{
   // make sure the sort order is resorted on next access
   msgControlBreakEntries = null;

   // The grouped view is dropped before listeners are told, so their reads rebuild it from the
   // current entries.
   super.fireTableDataChanged();
}


/**
 * Looks up a class by name, reporting a missing class as NoClassDefFoundError.
 */
static Class class$(String className) 
{
   // A String lookup failure is reported as NoClassDefFoundError, with the lookup error kept as
   // the cause.
   try { return Class.forName(className); }
   catch (ClassNotFoundException e)
   {
      NoClassDefFoundError err = new NoClassDefFoundError();
      err.initCause(e);
      throw err;
   }
}

}
