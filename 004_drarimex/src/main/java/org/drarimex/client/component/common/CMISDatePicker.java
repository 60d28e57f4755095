/*
 * Shows a month calendar grid with an hour, minute and AM/PM entry, and writes the chosen date and
 * time into a caller-supplied text field. The constructor fixes the cell size and calls jbInit.
 * jbInit builds the controls, optionally seeds the selected date from the field's existing text,
 * and draws the first month. drawCalendar lays out all 42 day cells from the shared `today`
 * calendar and highlights the cell matching `selectedDate`. The arrow buttons shift `today` by one
 * month and redraw. OK validates the time, formats it as "MM/dd/yyyy hh:mm AM|PM", and closes the
 * enclosing JDialog. Clear empties the field and closes the dialog.
 */
package org.drarimex.client.component.common;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class CMISDatePicker extends JPanel implements Serializable {

	/**
	 * True by default and not changed anywhere in this class, so getParameter consults system
	 * properties.
	 */
	boolean isStandalone = true;

	/**
	 * Holds today's month as "MM/dd/yyyy"; drawCalendar rewrites it on each draw and slices it to
	 * build per-day dates.
	 */
	String datestring;

	/**
	 * Month lengths indexed by Calendar.MONTH (0 = January); February's 28 is bumped to 29 in
	 * drawCalendar for leap years.
	 */
	int[] lastdays = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

	/**
	 * Six rows of seven days cover any month, whatever weekday it starts on; all 42 cells are
	 * created once and reused on every redraw.
	 */
	JDateCell[] jpaneldate = new JDateCell[42];
	JTextField updateField;

	JPanel timePanel = new JPanel();

	/**
	 * The displayed month's cursor; drawCalendar shifts it by whole months and then pins it to day
	 * 1.
	 */
	Calendar today = Calendar.getInstance();
	/**
	 * The date to highlight and the source of the initial hours and minutes.
	 */
	Calendar selectedDate = Calendar.getInstance();

	JPanel jfooter = new JPanel();
	JLabel monthyear = new JLabel();
	JLabel sunday = new JLabel("Su");
	JLabel monday = new JLabel("Mo");
	JLabel tuesday = new JLabel("Tu");
	JLabel wednesday = new JLabel("We");
	JLabel thursday = new JLabel("Th");
	JLabel friday = new JLabel("Fr");
	JLabel saturday = new JLabel("Sa");
	JTextField hours = new JTextField();
	JTextField minutes = new JTextField();
	JLabel jlblSeparator = new JLabel(":");
	JComboBox jcbAMPM;

	Vector vChoice = new Vector();

	public JButton jbtnOK = new JButton("OK");

	public JButton jbtnClear = new JButton("Clear");

	JDateCell selectedCell = null;

	private JLabel nothing = new JLabel();

	/**
	 * Both start empty and are copied into every cell by initCells.
	 */
	String cbfield = "";
	String cbform = "";
	int hSize = 16;
	int vSize = 16;

	//Navigation buttons
	JButton leftButton = new JButton("<");
	JButton rightButton = new JButton(">");

	protected boolean bMultipleSelects = false;

	private boolean initsuccess = false;

	/**
	 * Returns the system property only when isStandalone is true; otherwise it always returns the
	 * default.
	 */
	public String getParameter(String key, String def) {
		return isStandalone ? System.getProperty(key, def) : def;
	}

	public CMISDatePicker() {
	}

	/**
	 * jtfield must be non-null, because jbInit reads its text; otherwise the failure is caught
	 * below and initsuccess stays false.
	 */
	public CMISDatePicker(JTextField jtfield, int size) {

		Date dt = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
		String tempdt = "";
		this.updateField = jtfield;
		// drawCalendar overwrites this value before it is used.
		datestring = getParameter("datestring", sdf.format(dt));

		vChoice.addElement("AM");
		vChoice.addElement("PM");

		//Get parameter info
		try {
			//the scalar of the cells
			int tempnum = 00;
			String tempstr = "";
			// "small" keeps 16-pixel cells, which the callers' 130x225 dialogs are sized for.
			String size2 = "small";
			tempnum = size;
			// Only 16 to 50 inclusive is accepted here, the range getParameterInfo advertises.
			if (tempnum > 15 && tempnum < 51) {
				hSize = tempnum;
				vSize = tempnum;
			}
			//also supports small|medium|large
			if (size2.equalsIgnoreCase("small")) {
				hSize = 16;
				vSize = 16;
			}
			if (size2.equalsIgnoreCase("medium")) {
				hSize = 20;
				vSize = 20;
			}
			if (size2.equalsIgnoreCase("large")) {
				hSize = 30;
				vSize = 30;
			}
		}

		//dont's care if it won't parse
		catch (Exception e) {
			hSize = 16;
			vSize = 16;
		}

		try {
			jbInit();
			// Reached only if jbInit completes without throwing.
			this.initsuccess = true;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.setLayout(null);

		jcbAMPM = new JComboBox(vChoice);

		nothing.setText(" ");
		nothing.setLabelFor(jcbAMPM);

		timePanel.setLayout(new FlowLayout());
		timePanel.setSize(new Dimension(150, 25));

		nothing.setText(" ");
		nothing.setLabelFor(hours);
		hours.setSize(new Dimension(21, 21));

		hours.setMinimumSize(new Dimension(21, 21));
		hours.setPreferredSize(new Dimension(21, 21));

		nothing.setText(" ");
		nothing.setLabelFor(minutes);
		minutes.setSize(new Dimension(21, 21));

		minutes.setMinimumSize(new Dimension(21, 21));
		minutes.setPreferredSize(new Dimension(21, 21));

		// Existing text in the field is treated as a previous selection and moves both
		// selectedDate and the displayed month to it.
		if (updateField.getText().length() > 0) {
			populateInitialDate();
		}

		//we want current time as a default
		minutes.setText(new SimpleDateFormat("mm").format((selectedDate.getTime())));
		hours.setText(new SimpleDateFormat("hh").format((selectedDate.getTime())));

		hours.addFocusListener(new FocusAdapter(){
			public void focusGained(FocusEvent fe) {
				hours.selectAll();
			}
		});
		minutes.addFocusListener(new FocusAdapter(){
			public void focusGained(FocusEvent fe) {
				minutes.selectAll();
			}
		});
		String tempString = "";
		tempString = new SimpleDateFormat("HH").format((selectedDate.getTime()));
		// Uses the 24-hour hour to pick PM, e.g. 21 gives PM. Below 12, the combo keeps its first
		// item, "AM".
		int i = new Integer(tempString).intValue();
		if (i >= 12) {
			jcbAMPM.setSelectedItem("PM");
		}

		jlblSeparator.setSize(new Dimension(12, 21));

		jcbAMPM.setSize(new Dimension(42, 21));

		// With the fixed 16-pixel cells this is an 11-point font.
		Font calFont = new Font("Arial", Font.PLAIN, (this.hSize / 2) + 3);
		minutes.setFont(calFont);
		hours.setFont(calFont);
		jlblSeparator.setFont(calFont);
		jcbAMPM.setFont(calFont);
		jbtnOK.setFont(calFont);
		jbtnClear.setFont(calFont);

		hours.setMargin(new Insets(0, 0, 0, 0));
		minutes.setMargin(new Insets(0, 0, 0, 0));

		timePanel.add(hours, null);
		timePanel.add(jlblSeparator, null);
		timePanel.add(minutes, null);
		timePanel.add(jcbAMPM, null);
		timePanel.setBackground(Color.white);
		// Starts just under the six day rows: with 16-pixel cells, y = 135 and width = 118.
		timePanel.setBounds(new Rectangle(1, ((this.vSize * 8) + 7), (this.hSize * 7) + 6, 35));

		// Cells must exist before drawCalendar, which sets bounds and labels on every one of them.
		initCells();

		this.setBackground(Color.lightGray);
		this.add(sunday);
		this.add(monday);
		this.add(tuesday);
		this.add(wednesday);
		this.add(thursday);
		this.add(friday);
		this.add(saturday);

		this.add(leftButton);
		this.add(rightButton);

		this.add(monthyear, null);

		//Add listeners
		leftButton.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				doMouseClicked(e);
			}
		});
		rightButton.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				doMouseClicked(e);
			}
		});
		jbtnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doOK();
			}
		});

		jbtnClear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doClear();
			}
		});

		// Both branches draw from `today`, which populateInitialDate may have moved; the first
		// branch skips the extra repaint.
		if (updateField.getText().length() > 0) {
			drawCalendar(new Date(), 0);
		}
		else {
			drawCalendar();
		}

		monthyear.getAccessibleContext().setAccessibleName("month label");
		monthyear.getAccessibleContext().setAccessibleDescription("month label");
		sunday.getAccessibleContext().setAccessibleName("weekday label");
		sunday.getAccessibleContext().setAccessibleDescription("weekday label");
		monday.getAccessibleContext().setAccessibleName("weekday label");
		monday.getAccessibleContext().setAccessibleDescription("weekday label");
		tuesday.getAccessibleContext().setAccessibleName("weekday label");
		tuesday.getAccessibleContext().setAccessibleDescription("weekday label");
		wednesday.getAccessibleContext().setAccessibleName("weekday label");
		wednesday.getAccessibleContext().setAccessibleDescription("weekday label");
		thursday.getAccessibleContext().setAccessibleName("weekday label");
		thursday.getAccessibleContext().setAccessibleDescription("weekday label");
		friday.getAccessibleContext().setAccessibleName("weekday label");
		friday.getAccessibleContext().setAccessibleDescription("weekday label");
		saturday.getAccessibleContext().setAccessibleName("weekday label");
		saturday.getAccessibleContext().setAccessibleDescription("weekday label");
		hours.getAccessibleContext().setAccessibleName("hours label");
		hours.getAccessibleContext().setAccessibleDescription("hours label");
		minutes.getAccessibleContext().setAccessibleName("minutes label");
		minutes.getAccessibleContext().setAccessibleDescription("minutes label");
		jlblSeparator.getAccessibleContext().setAccessibleName("Separator label");
		jlblSeparator.getAccessibleContext().setAccessibleDescription("Separator label");
		leftButton.getAccessibleContext().setAccessibleName("button for left");
		leftButton.getAccessibleContext().setAccessibleDescription("button for left");
		rightButton.getAccessibleContext().setAccessibleName("button for right");
		rightButton.getAccessibleContext().setAccessibleDescription("button for right");
		jbtnOK.getAccessibleContext().setAccessibleName("ok button");
		jbtnOK.getAccessibleContext().setAccessibleDescription("ok button");
		jbtnClear.getAccessibleContext().setAccessibleName("clear button");
		jbtnClear.getAccessibleContext().setAccessibleDescription("clear button");
		jcbAMPM.getAccessibleContext().setAccessibleName("am/pm option");
		jcbAMPM.getAccessibleContext().setAccessibleDescription("am/pm option");
	}

	/**
	 * Assumes the picker sits inside a JDialog; another top-level ancestor would make the cast
	 * throw.
	 */
	private void doClear() {
		updateField.setText("");
		((JDialog) this.getTopLevelAncestor()).dispose();
	}

	/**
	 * Does nothing until some day cell is selected.
	 */
	protected void doOK() {
		if (selectedCell != null) {

			int hour = 0;

			try {
				// Non-numeric text falls back to 0, which the range check then rejects.
				hour = new Integer(hours.getText());
			}
			catch (NumberFormatException nfe) {
				hour = 0;
			}
			if (hours.getText() != null && (hour > 12 || hour < 1)) {
				JOptionPane.showMessageDialog(getParent(), "Hours must be between 1 and 12");
				return;
			}

			int minutesint = 0;
			//a really lame way to verify a valid time
			try {
				// Non-numeric text becomes -1 so the range check below rejects it, because 0 is a
				// valid minute.
				minutesint = new Integer(minutes.getText());
			}
			catch (NumberFormatException nfe) {
				minutesint = -1;
			}
			if (minutes.getText() != null && (minutesint > 59 || minutesint < 0)) {
				JOptionPane.showMessageDialog(null, "Minutes must be between 0 and 59");
				return;
			}
			// Yields text such as "03/07/2024 9:05 PM". This matches the "MM/dd/yyyy hh:mm a"
			// pattern populateInitialDate parses, so reopening the picker restores the choice.
			updateField.setText(new SimpleDateFormat("MM/dd/yyyy").format(selectedCell.getDate()).toString()
					+ " " + hours.getText().trim() + ":" + minutes.getText().trim() + " "
					+ jcbAMPM.getSelectedItem());
			// Lets the field's own validation react to the new text before the dialog closes.
			if (updateField.getInputVerifier() != null) {
				updateField.getInputVerifier().verify(updateField);
			}
			((JDialog) this.getTopLevelAncestor()).dispose();
		}
	}

	private void initCells() {
		//Set up the date cells
		for (int i = 0; i < 42; i++) {
			// Each cell gets a back-reference to this picker and the current cell size.
			jpaneldate[i] = new JDateCell(this, true, this.hSize, this.vSize);
			jpaneldate[i].cbField = cbfield;
			jpaneldate[i].cbForm = cbform;

			this.add(jpaneldate[i], null);
		}
	}

	/**
	 * Redraws the month currently held in `today`, since a shift of 0 leaves it unchanged.
	 */
	public void drawCalendar() {
		drawCalendar(new Date(), 0);
		repaint();
	}

	/**
	 * Clears the highlight on every cell that reports itself selected.
	 */
	public void unselectAll() {
		for (int i = 0; i < 42; i++) {
			if (jpaneldate[i].isSelected()) {
				jpaneldate[i].unselectCell(jpaneldate[i]);
			}
		}
	}

	/**
	 * Draws the month of `today` after shifting it by `mo` months. It sets each cell's bounds,
	 * label, id and date, marks the cell equal to selectedDate as selectedCell, and lays out the
	 * header, weekday labels, time panel and buttons.
	 */
	public void drawCalendar(Date dt, int mo) {
		String tempstr = "";
		// With 16-pixel cells the panel becomes 122 by 170.
		this.setSize(new Dimension(this.hSize * 7 + 10, (this.vSize * 10) + 10));
		int y = 0;
		y = this.vSize;
		int x = 1;
		int firstdate, firstday = 0;

		// Because `today` is pinned to day 1 after each draw, a shift of ±1 always lands on day 1
		// of the neighbouring month.
		today.add(Calendar.MONTH, mo);
		today.getTime();
		Date dt3 = today.getTime();
		SimpleDateFormat dtf = new SimpleDateFormat("MM/dd/yyyy");
		SimpleDateFormat monthdtf = new SimpleDateFormat("MMMMM yyyy");
		// Replaces the two day digits with "01": "03/15/2024" becomes "03/01/2024", since
		// substring(0,3) is "MM/" and substring(5) is "/yyyy".
		datestring = dtf.format(today.getTime());

		// move to the first day of the month
		try {
			dt3 = dtf.parse
					(datestring.substring(0, 3) + "01" + datestring.substring(5));
		}
		catch (ParseException pe) {
		}

		today.setTime(dt3);
		today.getTime();
		// firstdate starts at 1 and counts up as day cells are filled. firstday is DAY_OF_WEEK, 1
		// for Sunday through 7 for Saturday.
		firstdate = today.get(Calendar.DATE);
		firstday = today.get(Calendar.DAY_OF_WEEK);
		int mdays = lastdays[today.get(Calendar.MONTH)];
		//Check for a leap year
		if (mdays == 28 && today.get(Calendar.YEAR) % 4 == 0
				&& (today.get(Calendar.YEAR) % 100 != 0 || today.get(Calendar.YEAR) % 400 == 0)) {
			mdays = 29;
		}
		// Cleared so the loop below can set it only when the selected date falls in this month.
		this.selectedCell = null;
		for (int i = 0; i < 42; i++) {
			//reset the x axis
			if ((i % 7) == 0) {
				x = 0;
				y += this.hSize + 1;
			}
			jpaneldate[i].setBounds((x * (this.hSize + 1)) + 1, y, this.hSize, this.vSize);
			// Cells before the first weekday, and after the last day, are blank. For March 2024,
			// which starts on Friday (DAY_OF_WEEK 6), cells 0–4 are blank, cell 5 shows 1, and
			// cell 35 is the first blank after day 31.
			if (i < firstday - 1 || firstdate > mdays) {
				//Outside the current calendar days
				jpaneldate[i].setBackground(SystemColor.info);
				jpaneldate[i].setLabel("");
				jpaneldate[i].setId(0);
				jpaneldate[i].setSelected(0);
				jpaneldate[i].setDate(null);
			}

			else {
				//Inside the current calendar days
				jpaneldate[i].setBackground(Color.white);
				jpaneldate[i].setLabel(String.valueOf(firstdate));
				jpaneldate[i].setId(firstdate);

				jpaneldate[i].setSelected(1);
				try {
					// Builds e.g. "03/7/2024". The "dd" pattern accepts one digit, so this parses
					// to 7 March.
					jpaneldate[i].setDate(dtf.parse
							(datestring.substring(0, 3) + String.valueOf(firstdate) + datestring.substring(5)));
					Date selDate = this.selectedDate.getTime();
					// Compares by formatted day only, so the time part of selectedDate does not
					// affect the match.
					if (new SimpleDateFormat("MM/dd/yyyy").format(jpaneldate[i].getDate()).equals(
							new SimpleDateFormat("MM/dd/yyyy").format(selDate))) {
						jpaneldate[i].selectCell(jpaneldate[i]);
						this.selectedCell = jpaneldate[i];
					}
				}
				catch (ParseException pe) {
					jpaneldate[i].setDate(null);
				}
				firstdate++;
			}
			x++;
		}
		// Two points smaller than the controls' font: 9 for 16-pixel cells.
		Font calFont = new Font("Arial", Font.PLAIN, (this.hSize / 2) + 1);
		monthyear.setText(monthdtf.format(today.getTime()));
		monthyear.setVerticalAlignment(SwingConstants.CENTER);
		monthyear.setHorizontalAlignment(SwingConstants.CENTER);
		monthyear.setBounds(new Rectangle(this.hSize + 5, 2, (this.hSize * 5), 17));
		monthyear.setFont(calFont);

		timePanel.setBackground(Color.white);
		timePanel.setBounds(new Rectangle(1, ((this.vSize * 8) + 7), (this.hSize * 7) + 6, 35));

		// Runs on every redraw. Re-adding a component already in this container moves it rather
		// than duplicating it.
		this.add(timePanel, null);
		// OK and Clear split the 118-pixel width in half (59 each), with Clear starting at x = 60.
		jbtnOK.setBounds(new Rectangle(1, ((this.vSize * 8) + 45), ((this.hSize * 7) + 6) / 2, 22));
		this.add(jbtnOK);

		jbtnClear.setBounds(new Rectangle(1 + ((this.hSize * 7) + 6) / 2, ((this.vSize * 8) + 45), ((this.hSize * 7) + 6) / 2, 22));
		this.add(jbtnClear);

		timePanel.repaint();

		sunday.setVerticalAlignment(SwingConstants.CENTER);
		sunday.setHorizontalAlignment(SwingConstants.CENTER);
		monday.setVerticalAlignment(SwingConstants.CENTER);
		monday.setHorizontalAlignment(SwingConstants.CENTER);
		tuesday.setVerticalAlignment(SwingConstants.CENTER);
		tuesday.setHorizontalAlignment(SwingConstants.CENTER);
		wednesday.setVerticalAlignment(SwingConstants.CENTER);
		wednesday.setHorizontalAlignment(SwingConstants.CENTER);
		thursday.setVerticalAlignment(SwingConstants.CENTER);
		thursday.setHorizontalAlignment(SwingConstants.CENTER);
		friday.setVerticalAlignment(SwingConstants.CENTER);
		friday.setHorizontalAlignment(SwingConstants.CENTER);
		saturday.setVerticalAlignment(SwingConstants.CENTER);
		saturday.setHorizontalAlignment(SwingConstants.CENTER);
		sunday.setFont(calFont);
		monday.setFont(calFont);
		tuesday.setFont(calFont);
		wednesday.setFont(calFont);
		thursday.setFont(calFont);
		friday.setFont(calFont);
		saturday.setFont(calFont);

		sunday.setBounds(new Rectangle((this.hSize * 0) + 4, this.vSize + 1, this.hSize, this.vSize));
		monday.setBounds(new Rectangle((this.hSize * 1) + 5, this.vSize + 1, this.hSize, this.vSize));
		tuesday.setBounds(new Rectangle((this.hSize * 2) + 6, this.vSize + 1, this.hSize, this.vSize));
		wednesday.setBounds(new Rectangle((this.hSize * 3) + 7, this.vSize + 1, this.hSize, this.vSize));
		thursday.setBounds(new Rectangle((this.hSize * 4) + 8, this.vSize + 1, this.hSize, this.vSize));
		friday.setBounds(new Rectangle((this.hSize * 5) + 9, this.vSize + 1, this.hSize, this.vSize));
		saturday.setBounds(new Rectangle((this.hSize * 6) + 10, this.vSize + 1, this.hSize, this.vSize));
		rightButton.setBounds(new Rectangle((this.hSize * 6) + 6, 2, this.hSize - 2, this.vSize - 2));
		rightButton.setSize(this.hSize, this.vSize);
		rightButton.setText(">");
		rightButton.setBackground(SystemColor.control);
		rightButton.setFont(calFont);
		leftButton.setBounds(new Rectangle(2, 2, this.hSize - 2, this.vSize - 2));
		leftButton.setSize(this.hSize, this.vSize);
		leftButton.setText("<");
		leftButton.setBackground(SystemColor.control);
		leftButton.setBounds(new Rectangle(2, 2, this.hSize - 2, this.vSize - 2));
		leftButton.setFont(calFont);

		repaint();
	}

	public void start() {
	}

	// handles the month navigation buttons
	void doMouseClicked(MouseEvent e) {

		// Matches the exact class name, so only plain JButton instances, such as the two arrows,
		// are handled.
		if (e.getComponent().getClass().getName().equals("javax.swing.JButton")) {
			JButton jb = (JButton) e.getComponent();
			//month back
			if ((jb.getText()).equals("<")) {
				// The Date argument is not what moves the month; the -1 applied to `today` is.
				drawCalendar(today.getTime(), -1);
				this.repaint();
				this.revalidate();
				jbtnOK.repaint();
			}
			//forward
			if ((jb.getText()).equals(">")) {
				drawCalendar(today.getTime(), +1);
				this.repaint();
				this.revalidate();
				jbtnOK.repaint();
			}
		}
	}

	void doMouseExited(MouseEvent e) {
	}

	void doMouseEntered(MouseEvent e) {
	}

	// Describes the supported parameters.
	public String[][] getParameterInfo() {

		String[][] info = {
			{"cbfield", "any <input> tag field name", "The name of the field that will receive the date"},
			{"cbform", "any HTML <form> tag name", "The form that the cbfield resides on"},
			{"size", "16-50", "The size of the calendar cells"},
			{"datestring", "String", "Default date for the calendar"}
		};

		return info;
	}

	/**
	 * Parses leniently from position 0, so trailing text after "MM/dd/yyyy hh:mm a" is ignored.
	 */
	private void populateInitialDate() {
		String textInField = updateField.getText();
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
		Date date = sdf.parse(textInField, new ParsePosition(0));
		if (date == null) {
			// text not in the expected format; keep the current date
			return;
		}
		selectedDate.setTime(date);
		// Moves the displayed month to the parsed date; drawCalendar later pins it to day 1.
		today.setTime(selectedDate.getTime());
	}

	/**
	 * Only moves the highlight target; it shows after the next drawCalendar.
	 */
	public void setSelectedDate(Date newDate) {
		selectedDate.setTime(newDate);
	}

	/**
	 * With 16-pixel cells this gives 250: the OK row top at 173, plus 2 and 75.
	 */
	public int getCalendarHeight() {
		return ((vSize * 8) + 47) + 75;
	}

	/**
	 * The time panel's width, 118 with 16-pixel cells.
	 */
	public int getCalendarWidth() {
		return (hSize * 7) + 6;
	}
}
