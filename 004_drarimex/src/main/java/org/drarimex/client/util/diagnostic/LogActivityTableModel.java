package org.drarimex.client.util.diagnostic;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The LogActivityTableModel class provides the necessary
 * TableModel interface that controls the information displayed
 * in the main log panel table.
 */
public class LogActivityTableModel extends AbstractTableModel 
{
   /**
    * One log entry as held in the shared vector; format() reads every field except seqNum.
    */
   static class LogRecord 
   {
      long        seqNum;
      long        timestamp;
      String      level;
      String      sourceClassName;
      String      sourceMethodName;
      String      msg;
   }


   /**
    * 0 shows no source info, 1 the simple class name, 2 the simple class name and method, 3 the
    * full class name and method.
    */
   public   int      stackTraceLevel = 0;
   public   boolean  includeDate = true;
   public   boolean  includeTime = true;
   public   boolean  includeLevel = true;

   private  Vector logEntries = null;
   private  final String[] columnNames = { "Realtime Log Entries" };
   /**
    * Widest prefix seen since the last data change. It only grows, so narrower prefixes are padded
    * to line up under wider ones.
    */
   private int iMaxPrefixLen = 0;

   // we use a couple of formatting objects for date information
   private Date              dat = new Date();
   private SimpleDateFormat  dfDateTime = new SimpleDateFormat("EEE M/d/y HH:mm:ss z");
   private SimpleDateFormat  dfDate = new SimpleDateFormat("EEE M/d/y");
   private SimpleDateFormat  dfTime = new SimpleDateFormat("HH:mm:ss z");


/**
 * The vector is shared with its owner and not copied, so rows always reflect the vector's current
 * contents.
 */
public LogActivityTableModel(Vector v) 
{
   super();

   logEntries = v;
}

public int getColumnCount()
{
    return columnNames.length;
}

public int getRowCount()
{
    return logEntries.size();
}

public String getColumnName( int col )
{
    return columnNames[col];
}

public Object getValueAt( int row, int col)
{
    // We dynamically calculate the information to display
    if( col == 0 )
      return format( (LogRecord)logEntries.get(row) );

   // not found
   return "?";
}

public Class getColumnClass( int c )
{
    // The column type is taken from the formatted first row when there is one.
    if( logEntries.isEmpty() )
      return super.getColumnClass(c);
    return getValueAt(0,c).getClass();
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
 * Resetting here lets alignment shrink again once wide entries leave the vector.
 */
public void fireTableDataChanged()
{
    // reset the prefix tracker when we allow a change in the data
   iMaxPrefixLen = 0;

   super.fireTableDataChanged();
}

/**
 * This method hands out the formatted string for the specified
 * log entry.  Note the semantics of the formatted data are affected
 * by the internal fields of this class.
 */
public synchronized String format(LogRecord dpi)
{
   // Synchronized because the Date and the SimpleDateFormat instances are shared fields, and
   // SimpleDateFormat is not safe for concurrent use.
   StringBuffer sb = new StringBuffer(128);

   // Produce a standard prefix for this record and compose
   // the resulting string.  This will take into account the
   // built-in display flags that indicate what items to include
   // or exclude from the prefix.

   dat.setTime( dpi.timestamp );

   // With both flags off, no timestamp is written.
   if( this.includeDate & this.includeTime )
      sb.append("["+dfDateTime.format(dat)+"]");
   else if( this.includeDate )
      sb.append("["+dfDate.format(dat)+"]");
   else if( this.includeTime )
      sb.append("["+dfTime.format(dat)+"]");

   // now include the log level if asked.  Make them all line up.
   if( this.includeLevel )
   {
      // The level block is padded to 10 characters from where it starts. "-[INFO]" is 7
      // characters, so 3 spaces follow it; longer levels get no padding.
      int ipos = sb.length();
      int i;

      sb.append("-["+dpi.level+"]");
      for( i = sb.length(); i < (ipos+10); i++ )
         sb.append(" ");
   }

   if( this.stackTraceLevel > 0 )
   {
      // print out some stack trace information also...
      String f;

      f = dpi.sourceClassName;
      // A null class name adds nothing, not even the method name.
      if( f != null )
      {
         // unless class-level was selected, eliminate the package...
         if( stackTraceLevel != 3 )
            f = f.substring(f.lastIndexOf(".")+1);

         // now, append this stuff...
         if( (stackTraceLevel != 2) && (stackTraceLevel != 3) )
            sb.append("{"+f+"}");
         else
            sb.append("{"+f+"."+dpi.sourceMethodName+"}");
      }
   }
   else if( (this.stackTraceLevel == 2) || (this.stackTraceLevel == 3) )
      // append just the method name information
      sb.append("{"+dpi.sourceMethodName+"}");

   // now line things up if/as needed...

   if( sb.length() > iMaxPrefixLen )
      // this is a larger prefix, remember it for later alignment...
      iMaxPrefixLen = sb.length();
   else
   {
      // pad so the prefixes line up...

      while( sb.length() < iMaxPrefixLen )
         sb.append(' ');
   }

   // add a little separation between prefix and actual message
   if( sb.length() > 0 )
      sb.append(": ");

   // With no prefix and no wider prefix seen so far, the message stands alone without ": ".
   sb.append( dpi.msg );

   // all done
   return sb.toString();
}
}
