/*
 * Builds a date and time picker that can sit inline or open through the modal showDialog. It has a
 * month grid of day buttons with year and month navigation, hour and minute spinners, AM/PM radio
 * buttons, and Ok and Cancel. Each button, spinner and radio event goes through actionPerformed or
 * daySelected. These change the shared calendar or store a pending hour, minute or AM/PM value,
 * then call setDateTime, which turns that state into the short date-time text, a local
 * java.sql.Date and a GMT copy cut to the minute. The text is sliced by character position, so the
 * code expects the short format to end in "h:mm AM" or "h:mm PM".
 */
package org.drarimex.client.component.common;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

/**
 * Displays a calendar together with hour and minute spinners and an AM/PM
 * choice so that a user can pick a date and time.
 */
public class JDateTimeChooser
    extends JComponent implements ActionListener, DaySelectionListener
{

  /**
   * These are the values showDialog returns; ERROR_OPTION stays when the dialog is closed without
   * Ok or Cancel.
   */
  public static final int ERROR_OPTION = 0;
  public static final int ACCEPT_OPTION = 2;
  public static final int CANCEL_OPTION = 4;

  /**
   * currentDay decides which day button is drawn red when the grid is rebuilt.
   */
  private int currentDay, currentMonth, currentYear, returnValue;
  private JLabel dateText = null;
  private DateFormat dateFormat = null;
  /**
   * Uses the same short style as dateFormat but is fixed to GMT, and serves only dateTimeGMTResult
   * and date2.
   */
  private DateFormat dateGMTFormat = null;
  private java.util.Calendar calendar = null;
  private java.sql.Date date = null;
  private java.sql.Date date2 = null;
  private JButton previousYear = null, previousMonth = null, nextMonth = null,
      nextYear = null, okay = null, cancel = null;
  /**
   * psc1 holds hours and psc2 minutes; their values reach setDateTime through the "hours" and
   * "minutes" action commands.
   */
  private IntSpinner psc1 = null;
  private IntSpinner psc2 = null;
  private JDialog dialog = null;
  private JPanel days = null;
  /**
   * timePeriod, hours and minutes each hold one pending edit, which setDateTime applies and then
   * sets back to null.
   */
  private String timePeriod = null;
  private String dateTimeResult = null;
  private String dateTimeGMTResult = null;
  private String radioId[] = new String[] { "AM", "PM"};
  private String hours = null;
  private String minutes = null;

  /**
   * This is the day button now drawn red; daySelected restores its background when another day is
   * chosen.
   */
  private DayButton lastButton = null;

  /**
   * While true, the date text is rebuilt from the calendar. The first time edit sets it to
   * false, and the edited time text is kept from then on.
   */
  private boolean actualTime = true;
  /**
   * Navigation and day selection set this to true, and nothing in this class clears it. So once
   * the time has been edited, every later rebuild keeps the edited time and takes only the date
   * from the calendar.
   */
  private boolean calendarChange = false;

  public JDateTimeChooser()
  {
    this(java.util.Calendar.getInstance());
  }

  /**
   * Creates a new JDateTimeChooser object.
   */
  public JDateTimeChooser(java.util.Calendar _iCalendar)
  {
    dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
    dateGMTFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
    dateGMTFormat.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
    if(_iCalendar == null)
      calendar = java.util.Calendar.getInstance();
    else
      calendar = _iCalendar;
    // The display format shares this calendar, so the shown time zone is the calendar's.
    dateFormat.setCalendar(calendar);
    calendar.setLenient(true);
    setup();
  }

  public void setCalendar( Calendar _iCalendar )
  {
    this.calendar = _iCalendar;
    dateFormat.setCalendar(calendar);
    calendar.setLenient(true);
    updateCalendar(calendar);
    // The edited time is dropped and the text rebuilt from the calendar before the spinners are
    // reloaded from it.
    this.actualTime = true;
    setDateTime();
    String myTime = dateFormat.format(this.date);
    int myLoc = myTime.indexOf(':');
    // Example: "3/7/24 11:05 PM" has its colon at index 9 and length 15, giving hours from (7, 9)
    // = "11" and minutes from (10, 12) = "05"; a one-digit hour, as in "9:05 PM", yields " 9" with
    // a leading space.
    String hrs = myTime.substring(myLoc-2, myTime.length()-6);
    String mins = myTime.substring(myLoc+1, myTime.length()-3);

    this.psc1.setValue(hrs);
    this.psc2.setValue(mins);
  }

  private void setup()
  {
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    JPanel topPanel = new JPanel(gbl);
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.insets = new Insets(2, 0, 2, 0);
    previousYear = (JButton)topPanel.add(new JButton("<<"));
    previousYear.addActionListener(this);
    previousYear.setToolTipText("Previous Year");
    gbl.setConstraints(previousYear, gbc);
    previousMonth = (JButton)topPanel.add(new JButton("<"));
    previousMonth.addActionListener(this);
    previousMonth.setToolTipText("Previous Month");
    gbc.gridx++;
    gbl.setConstraints(previousMonth, gbc);
    dateText = (JLabel)topPanel.add(new JLabel("", SwingConstants.CENTER));
    dateText.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
    dateText.setForeground(Color.blue);
    gbc.gridx++;
    gbc.weightx = 5.0;
    gbc.fill = GridBagConstraints.BOTH;
    gbl.setConstraints(dateText, gbc);
    nextMonth = (JButton)topPanel.add(new JButton(">"));
    nextMonth.addActionListener(this);
    nextMonth.setToolTipText("Next Month");
    gbc.gridx++;
    gbc.weightx = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    gbl.setConstraints(nextMonth, gbc);
    nextYear = (JButton)topPanel.add(new JButton(">>"));
    nextYear.addActionListener(this);
    nextYear.setToolTipText("Next Year");
    gbc.gridx++;
    gbl.setConstraints(nextYear, gbc);

    // This must run after dateText exists, because it ends by writing that label. It must also run
    // before getTimeSpinners, which reads the date that it sets.
    this.updateCalendar(calendar);

    JRadioButton radioButtons[] = new JRadioButton[2];
    RadioButtonGroup radioButtonGroup = new RadioButtonGroup(1);

    int mnemonics[] = new int[] { KeyEvent.VK_0, KeyEvent.VK_1};

    for(int i = 0; i < 2; i++)
    {
      radioButtons[i] = new JRadioButton(radioId[i]);
      radioButtons[i].setMnemonic(mnemonics[i]);
      radioButtons[i].setActionCommand(radioId[i]);
      radioButtons[i].addActionListener(this);
      radioButtonGroup.add(radioButtons[i]);
    }

    //  Initial values based on the current time of day
    setDateTime();

    // PM is chosen whenever the text has no "AM".
    if(dateTimeResult.indexOf("AM") == -1)
      radioButtons[1].setSelected(true);
    else
      radioButtons[0].setSelected(true);

    JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    bottomPanel.add(getTimeSpinners());
    bottomPanel.add(radioButtonGroup);
    okay = (JButton)bottomPanel.add(new JButton("Ok"));
    okay.addActionListener(this);
    cancel = (JButton)bottomPanel.add(new JButton("Cancel"));
    cancel.addActionListener(this);
    this.setLayout(new BorderLayout());
    this.add("North", topPanel);
    this.add("Center", days);
    this.add("South", bottomPanel);
    this.setPreferredSize(new Dimension(320, 280));
    // sets the accessible name and description for the JComponents
    dateText.getAccessibleContext().setAccessibleName("date label");
    dateText.getAccessibleContext().setAccessibleDescription("date label");
    previousYear.getAccessibleContext().setAccessibleName("pervious year button");
    previousYear.getAccessibleContext().setAccessibleDescription("pervious year button");
    previousMonth.getAccessibleContext().setAccessibleName("previous button");
    previousMonth.getAccessibleContext().setAccessibleDescription("previous button");
    nextMonth.getAccessibleContext().setAccessibleName("next month button");
    nextMonth.getAccessibleContext().setAccessibleDescription("next month button");
    nextYear.getAccessibleContext().setAccessibleName("next year button");
    nextYear.getAccessibleContext().setAccessibleDescription("next year button");
    okay.getAccessibleContext().setAccessibleName("okay button");
    okay.getAccessibleContext().setAccessibleDescription("okay button");
    cancel.getAccessibleContext().setAccessibleName("cancel button");
    cancel.getAccessibleContext().setAccessibleDescription("cancel button");
    // lastButton is non-null here because updateCalendar marks the current day's button, and that
    // day always lies within the month it draws.
    lastButton.getAccessibleContext().setAccessibleName("button for last");
    lastButton.getAccessibleContext().setAccessibleDescription("button for last");
  }

  private JPanel getTimeSpinners()
  {
    // Hours are offered as "00" to "12" (13 values) and minutes as "00" to "59"; values below 10
    // get a leading zero, so 7 becomes "07".
    Vector hrs = new Vector(13);
    Vector mins = new Vector(60);

    JPanel psp = new JPanel(new org.drarimex.client.component.common.GraphPaperLayout(100, 100, 0, 0));


    JLabel jc1 = new JLabel(":");
    jc1.setVerticalAlignment(JLabel.TOP);

    JLabel jc2 = new JLabel("hrs");
    jc2.setHorizontalAlignment(JLabel.CENTER);

    JLabel jc3 = new JLabel("min");
    jc3.setHorizontalAlignment(JLabel.CENTER);

    String zero = "";
    String t = "";

    for( int i = 0; i < 60; i++)
    {

      if(i < 10)
      {
        zero = "0";
        t = zero.concat( String.valueOf( i ) );
      }else
        t = String.valueOf( i );

      if(i <= 12)
        hrs.add( i, t );

      mins.add( i, t );

    }

    this.psc1 = new IntSpinner(hrs);
    this.psc2 = new IntSpinner(mins);

    // actionPerformed matches these command names to store a pending hour or minute.
    psc1.registerActionListener(this,"hours" );
    psc2.registerActionListener(this, "minutes");

    // This uses the same slicing as setCalendar and needs this.date to be already set by
    // setDateTime.
    String myTime = dateFormat.format(this.date);
    int myLoc = myTime.indexOf(':');
    String hrs2 = myTime.substring(myLoc-2, myTime.length()-6);
    String mins2 = myTime.substring(myLoc+1, myTime.length()-3);

    this.psc1.setValue(hrs2);
    this.psc2.setValue(mins2);

    // Each unit label sits above its spinner, with the colon between the two spinners.
    psp.add(jc2, new Rectangle(0, 0, 47, 20));
    psp.add(psc1,  new Rectangle(0, 21, 47, 79));
    psp.add(jc1,  new Rectangle( 48, 21, 5, 48 ));
    psp.add(jc3, new Rectangle(53, 0, 47, 20));
    psp.add(psc2,  new Rectangle(53, 21, 47, 79));
    psp.setPreferredSize( new Dimension(60, 65) );
    psp.setVisible(true);
    return( psp );
  }


   /**
    * Registers a listener with the Ok and Cancel buttons.
    *
    * @param listener
    */
   public void addActionListener(ActionListener listener)
   {
     // Listeners added here receive the Ok and Cancel events as well as this chooser.
     okay.addActionListener(listener);
     cancel.addActionListener(listener);
   }

   private void updateCalendar(java.util.Calendar calendar)
   {
     // The old grid is removed so that only one days panel sits in the center.
     if(days != null)
       remove(days);

     currentDay = this.calendar.get(java.util.Calendar.DAY_OF_MONTH);
     currentMonth = this.calendar.get(java.util.Calendar.MONTH);
     currentYear = this.calendar.get(java.util.Calendar.YEAR);

     days = new JPanel(new GridLayout(7, 7));
     java.util.Calendar tmpCal = (java.util.Calendar)this.calendar.clone();
     // Moves the copy to the first weekday of its week, so the header row starts on the calendar's
     // first day of the week and roll walks through the other six.
     tmpCal.set(java.util.Calendar.DAY_OF_WEEK, tmpCal.getFirstDayOfWeek()); // used to define days of week
     int loc = 0, tmp = 0;
     // Mon Tue Wed Thu Fri Sat Sun
     for(int i = 0; i < 7; i++)
     {
       tmp = tmpCal.get(java.util.Calendar.DAY_OF_WEEK);
       if(tmp == Calendar.MONDAY)
         days.add(new JLabel("  Mon"));
       if(tmp == Calendar.TUESDAY)
         days.add(new JLabel("  Tue"));
       if(tmp == Calendar.WEDNESDAY)
         days.add(new JLabel("  Wed"));
       if(tmp == Calendar.THURSDAY)
         days.add(new JLabel("  Thu"));
       if(tmp == Calendar.FRIDAY)
         days.add(new JLabel("  Fri"));
       if(tmp == Calendar.SATURDAY)
         days.add(new JLabel("  Sat"));
       if(tmp == Calendar.SUNDAY)
         days.add(new JLabel("  Sun"));
       tmpCal.roll(java.util.Calendar.DAY_OF_WEEK, true);
       ++loc;
     }

     // now setup the days
     java.util.Calendar cal2 = (java.util.Calendar)this.calendar.clone();
     // The 1st's weekday sets how many blank cells come first. A Sunday-first calendar with the
     // 1st on a Wednesday gives (4 - 1 + 7) % 7 = 3 blanks; a Monday-first calendar with the 1st
     // on a Sunday gives (1 - 2 + 7) % 7 = 6.
     cal2.set(java.util.Calendar.DAY_OF_MONTH, 1); // START THE DAY AT 1

     // figure out what loc the 1st should start at
     int startDay = cal2.get(java.util.Calendar.DAY_OF_WEEK);
     // now fill the loc with blank labels
     for(int i = 0; i < (startDay - cal2.getFirstDayOfWeek() + 7) % 7; i++)
     {
       days.add(new JLabel(""));
       ++loc;
     }

     // start adding the days now
     cal2.set(java.util.Calendar.DAY_OF_MONTH, 1);
     // roll keeps the copy inside this month, so the buttons read 1 to the month's last day; the
     // button for currentDay turns red and becomes lastButton.
     for(int i = 0; i < cal2.getActualMaximum(java.util.Calendar.DAY_OF_MONTH); i++)
     {
       DayButton tmpDay = new DayButton(cal2.get(java.util.Calendar.DAY_OF_MONTH));
       tmpDay.addDaySelectionListener(this);
       tmpDay.setMargin(new Insets(3, 4, 1, 4));
       if(i == (currentDay - 1))
       {
         tmpDay.setBackground(Color.red);
         lastButton = tmpDay;
       }
       days.add(tmpDay);
       cal2.roll(java.util.Calendar.DAY_OF_MONTH, true);
       ++loc;
     }

     // Pads the 7×7 grid to 49 cells; at most 7 headers, 6 blanks and 31 days, 44 in all, are ever
     // used.
     for(int i = loc; i < 49; i++)
       days.add(new JLabel(""));

     this.add("Center", this.days);
     // An open dialog is packed again because its center panel was replaced.
     if(this.dialog != null)
       dialog.pack();

     tmpCal = null;
     this.validate();
     this.updateLabel();
   }

   private void updateLabel()
   {
     setDateTime();
     dateText.setText(dateTimeResult);
   }

   public Calendar getSelectedDate()
   {
     // Returns the live calendar object itself, so a change made by either side shows in the
     // other.
     return (calendar);
   }

   /**
    * Shows the chooser in a modal dialog.
    *
    * @param  comp
    * @param  title
    *
    * @return ACCEPT_OPTION, CANCEL_OPTION or ERROR_OPTION
    */
   public int showDialog(Component comp, String title)
   {
      returnValue = ERROR_OPTION;
      // Uses comp if it is a Frame, else its nearest Frame ancestor; the Frame class object is
      // looked up once and cached in frameClass.
      Frame frame = (comp instanceof Frame) ? (Frame) comp :
         (Frame) SwingUtilities.getAncestorOfClass((frameClass == null) ? (frameClass = classForName("java.awt.Frame")) : frameClass, comp);
      dialog = new JDialog(frame, title, true);
      dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      dialog.getContentPane().add("Center", this);
      dialog.pack();
      dialog.setLocationRelativeTo(comp);
      // For a modal dialog this call blocks until the dialog is disposed, so returnValue then
      // holds what Ok or Cancel set in actionPerformed.
      dialog.show();
      return (returnValue);
   }

  public java.sql.Date getDateObj()
  {
    return (this.date);
  }

  public java.sql.Date getGMTDateObj()
  {
    return (this.date2);
  }

   public String getDateTime()
   {
     return (this.dateTimeResult);
   }

   public String getGMTDateTime()
   {
     return (this.dateTimeGMTResult);
   }

   /**
    * Rebuilds the date/time text from the calendar and any pending hour,
    * minute or AM/PM change.
    */
   public void setDateTime()
   {
     int loc, ploc;
     String temp2 = null;

     if(this.actualTime)
     {
       // date and date2 follow the calendar here. Once the time has been edited, they are read
       // back from the text.
       this.date = new java.sql.Date(this.calendar.getTime().getTime());
       this.dateTimeResult = dateFormat.format(date);
     }
     else if (calendarChange  && this.dateTimeResult != null)
     {
       // Example: old text "3/7/24 11:05 PM" and a calendar now on April 7 at 9:00 AM give
       // lastPart "11:05 PM" and the new date part "4/7/24", so the result is "4/7/24 11:05 PM".
       int strSize = this.dateTimeResult.length();
       int colonLoc = this.dateTimeResult.indexOf(':');
       String lastPart = this.dateTimeResult.substring(colonLoc-2, strSize ).trim();
       this.date = new java.sql.Date(this.calendar.getTime().getTime());
       this.dateTimeResult = dateFormat.format(date);

       int dateColLoc = this.dateTimeResult.indexOf(':');
       String firstPart = this.dateTimeResult.substring(0, dateColLoc-2).trim() + ' ';

       this.dateTimeResult = firstPart + lastPart;
     }

     loc = this.dateTimeResult.length();
     ploc = this.dateTimeResult.indexOf(':');       // m/d/yy h:mm AM/PM

     // The two characters before the colon are replaced. Example: "3/7/24 9:05 PM" with hours "11"
     // becomes "3/7/24" + " 11" + ":05 PM". A space left before the hours is trimmed and one put
     // back, on every edit.
     if(this.hours != null)
     {

       temp2 = this.dateTimeResult.substring(ploc, loc);
       this.dateTimeResult = this.dateTimeResult.substring(0,ploc-2);

       this.dateTimeResult = this.dateTimeResult.trim() + ' ' + this.hours;
       this.actualTime = false;

       this.dateTimeResult = this.dateTimeResult + temp2;

       temp2 = null;
       this.hours = null;
     }

     if(this.minutes != null)
     {
       // Example: "3/7/24 11:05 PM" with minutes "30" keeps the tail " PM" and the head "3/7/24
       // 11:", so the result is "3/7/24 11:30 PM".
       temp2 = this.dateTimeResult.substring(ploc+3, loc);
       this.dateTimeResult = this.dateTimeResult.substring(0, ploc+1);

       this.dateTimeResult = this.dateTimeResult + this.minutes;

       this.dateTimeResult = this.dateTimeResult + temp2;

       this.minutes = null;
       this.actualTime = false;
     }

     loc = this.dateTimeResult.length();

     if (this.timePeriod !=null)
     {
       // The last two characters, "AM" or "PM", are replaced by the chosen period.
       this.dateTimeResult = this.dateTimeResult.substring(0, loc-2);
       this.dateTimeResult = this.dateTimeResult + this.timePeriod;
       this.timePeriod = null;
       this.actualTime = false;
     }

     if(!this.actualTime)
     {
       try
       {
         // Parses with a copy of the format because DateFormat.clone also copies its calendar, so
         // parsing leaves this.calendar unmoved; on a parse error date keeps its previous value.
         this.date = new java.sql.Date(((DateFormat)dateFormat.clone()).parse(this.dateTimeResult).getTime());
       }
       catch (ParseException ex)
       {
         System.err.println(ex.toString());
       }
     }

     // This text shows the same instant in GMT, so 9:05 PM at five hours behind GMT reads 2:05 AM
     // on the following day.
     this.dateTimeGMTResult = dateGMTFormat.format(date);

     try
     {

       // Formatting and parsing again drops seconds and milliseconds, so date2 is the chosen
       // instant cut to the minute.
       this.date2 = new java.sql.Date( dateGMTFormat.parse(dateTimeGMTResult).getTime() );
     }
     catch (ParseException ex)
     {
       System.err.println(ex.toString());
     }
   }

   public void cancelSelection()
   {
   }

   /**
    * Handles the navigation, Ok/Cancel, AM/PM and spinner actions.
    *
    * @param event The action event.
    */
   public void actionPerformed(ActionEvent event)
   {
     String eventActionId = event.getActionCommand();
     if(event.getSource() == okay)
     {
       returnValue = ACCEPT_OPTION;
       if(dialog != null)
         dialog.dispose();
     }
     if(event.getSource() == cancel)
     {
       returnValue = CANCEL_OPTION;
       if(dialog != null)
         dialog.dispose();
       cancelSelection();
     }
     if(event.getSource() == previousYear)
     {
       // roll changes only the year field, leaving the month and day as they are.
       calendar.roll(java.util.Calendar.YEAR, -1);
       calendarChange = true;
       updateCalendar(calendar);
     }
     if(event.getSource() == previousMonth)
     {
       // add carries into the year, so going back from January gives December of the year before.
       calendar.add(java.util.Calendar.MONTH, -1);
       calendarChange = true;
       updateCalendar(calendar);
     }
     if(event.getSource() == nextMonth)
     {
       calendar.add(java.util.Calendar.MONTH, 1);
       calendarChange = true;
       updateCalendar(calendar);
     }
     if(event.getSource() == nextYear)
     {
       calendar.roll(java.util.Calendar.YEAR, 1);
       calendarChange = true;
       updateCalendar(calendar);
     }

     //  Handle radio button actions
     if(eventActionId.equals(this.radioId[0]))
     {

       // The radio buttons' action commands are "AM" and "PM", and the match stores the chosen
       // period as pending.
       this.timePeriod = this.radioId[0];
       updateLabel();
     }
     else if(eventActionId.equals(this.radioId[1]))
     {
       this.timePeriod = this.radioId[1];
       updateLabel();
     }

     //  Handle spinner actions
     if(eventActionId.equals("hours"))
     {
       // The spinner's text is stored as the pending hour, and updateLabel applies it and clears
       // it.
       this.hours = this.psc1.getValue();
       updateLabel();
     }
     else if(eventActionId.equals("minutes"))
     {
       this.minutes = this.psc2.getValue();
       updateLabel();
     }

     eventActionId = null;
     event = null;
   }

   /**
    * Moves the selection to the given day button.
    *
    * @param  source The day button that was selected.
    * @param  day The new day selected.
    */
   public void daySelected(DayButton source, int day)
   {
     // calendarChange is set before the label is refreshed.
     calendar.set(java.util.Calendar.DAY_OF_MONTH, day);
     this.calendarChange = true;
     updateLabel();
     currentDay = day;
     // The old red button takes the new button's background before that one turns red, which gives
     // it back the normal color.
     if(lastButton != null)
       lastButton.setBackground(source.getBackground());
     source.setBackground(Color.red);
     lastButton = source;
   }

   public static void main(String[] args)
   {
     // This is a standalone demo that shows the chooser in a frame and exits when the window
     // closes.
     final JFrame frame = new JFrame("Calendar");
     frame.addWindowListener(
         new WindowAdapter()
         {
           public void windowClosing(WindowEvent e)
           {
             System.exit(0);
           }
         });

     org.drarimex.client.component.common.JDateTimeChooser calendar = new org.drarimex.client.component.common.JDateTimeChooser();
     frame.getContentPane().add(calendar, BorderLayout.CENTER);
     frame.setSize(350, 280);
     frame.setVisible(true);
   }

   static Class classForName(String e)
   {
      try
      {
         return (java.lang.Class.forName(e));
      }catch (ClassNotFoundException cne){
         // A missing class is rethrown as NoClassDefFoundError with the original exception as its
         // cause.
         throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(cne);
      }
   }

   /** The frame class */
   static Class frameClass;

}
