package org.drarimex.client.component.common;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Steps through a list of strings by index. Holding an arrow keeps stepping until the mouse is
 * released.
 */
public class IntSpinner extends JPanel implements MouseListener, Runnable
{
	// controls
	private ArrowButton upArrow;
	private ArrowButton downArrow;
	private JTextField valueDisplay;
	private JLabel nothing;

	private int currentIndex;
	private Vector valueList;
	// read by the repeat thread, written by the event thread
	private volatile boolean ok = true;
	// the repeat thread started by the latest press; older threads stop looping
	private volatile Thread repeater = null;
	/**
	 * Set by mousePressed and read by the repeat thread to find which arrow is held.
	 */
	private MouseEvent event = null;

	// various sizing constants
	private static final int HEIGHT_PADDING = 5;
	private static final int TEXT_WIDTH_PADDING = 5;
	private static final int ARROW_WIDTH = 30;
	private static final int COMPONENT_HEIGHT = 24;

	public static final int TEXT_FIELD_LOC_NORTH = 0;
	public static final int TEXT_FIELD_LOC_SOUTH = 0;
	public static final int TEXT_FIELD_LOC_WEST = 0;
	public static final int TEXT_FIELD_LOC_EAST = 1;


	public IntSpinner(Vector values)
	{
		nothing = new JLabel();
		valueList = values;
		currentIndex = 0;
		setLayout(new GraphPaperLayout(100, 100, 0, 0));
		createControls();
		upArrow.addMouseListener(this);
		downArrow.addMouseListener(this);
		// Shows the first entry. An empty list makes elementAt(0) throw
		// ArrayIndexOutOfBoundsException.
		if (valueList != null)
		{
			setValue((String)valueList.elementAt(0));
		}
		determineSizeOfControl();
	}

	/**
	 * The width fits the widest entry. If the widest measures 14 pixels, the width is 14 + 10 + 30
	 * = 54.
	 */
	private void determineSizeOfControl()
	{
		int maxWidth = 0;
		String stringValue;
		FontMetrics fontMetrics = valueDisplay.getFontMetrics(valueDisplay.getFont());
		Enumeration enum1 = valueList.elements();
		while (enum1.hasMoreElements())
		{
			stringValue = (String)enum1.nextElement();
			maxWidth = Math.max(maxWidth, fontMetrics.stringWidth(stringValue));
		}

		// text padding is applied on both sides of the value
		int stringWidth = maxWidth + 2 * TEXT_WIDTH_PADDING + ARROW_WIDTH;
		int stringHeight = fontMetrics.getHeight() + HEIGHT_PADDING;

		setSize(new Dimension(stringWidth, stringHeight));
		setPreferredSize(new Dimension(stringWidth, COMPONENT_HEIGHT));
	}

	private void createControls()
	{
		//adding text box
		valueDisplay = new JTextField();

		nothing.setText(" ");
		nothing.setLabelFor(valueDisplay);
		valueDisplay.getAccessibleContext().setAccessibleDescription("value display field");
		valueDisplay.setEditable(false);

		add(valueDisplay, new Rectangle(1, 1, 98, 40));

		//adding up arrow
		upArrow = new ArrowButton(SwingConstants.NORTH);
		add(upArrow, new Rectangle(1, 42, 98, 29));

		//adding down arrow
		downArrow = new ArrowButton(SwingConstants.SOUTH);
		add(downArrow, new Rectangle(1, 71, 98, 29));

	}

	// keeps stepping the value while the arrow button is held down
	public void mousePressed(MouseEvent event)
	{
		// Each press starts a new thread that steps at once and then every 120 ms.
		this.event = event;
		// ok must be true before start, or the new thread's loop would exit at once after a
		// previous release.
		ok = true;
		Thread t = null;
		t = new Thread(this);
		repeater = t;
		t.start();
	}

	public void mouseReleased(MouseEvent event)
	{
		ok = false;
	}

	public void mouseClicked(MouseEvent event)
	{
	}

	public void mouseEntered(MouseEvent event)
	{
	}

	public void mouseExited(MouseEvent event)
	{
	}

	/**
	 * Loops until mouseReleased clears ok or a later press starts a new thread. The first step
	 * happens immediately, before any sleep.
	 */
	public void run()
	{
		while (ok && repeater == Thread.currentThread())
		{
			final MouseEvent pressed = event;
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					Object source = pressed.getSource();
					if (source instanceof ArrowButton)
					{
						ArrowButton button = (ArrowButton)pressed.getSource();
						if (button.equals(upArrow))
							upArrow_Clicked(pressed);
						else if (button.equals(downArrow))
							downArrow_Clicked(pressed);
					}
				}
			});

			try
			{
				Thread.sleep(120);
			}
			catch (InterruptedException e)
			{
			}
			;
		}
	}

	/**
	 * Both arrows share one listener and one action command, so the command alone does not tell up
	 * from down.
	 */
	public void registerActionListener(java.awt.event.ActionListener listener, String command)
	{
		upArrow.addActionListener(listener);
		downArrow.addActionListener(listener);
		upArrow.setActionCommand(command);
		downArrow.setActionCommand(command);
	}

	// sets the given string to be displayed in the valuedisplay
	public void setValue(String newValue)
	{
		valueDisplay.setText(newValue);
		valueDisplay.setHorizontalAlignment(JTextField.CENTER);
		// currentIndex becomes -1 when newValue is not in the list.
		currentIndex = valueList.indexOf(newValue);
	}

	public String getValue()
	{
		return (valueDisplay.getText());
	}

	// manipulation of the values in the list
	public void addListValue(String newValue)
	{
		valueList.addElement(newValue);
	}

	/*
	  replaces the value at the index that is given.  If the index isnt in the List, it throws
	  ArrayIndexOutOfBoundsException
	*/
	public void setListValueAt(int index, String newValue) throws ArrayIndexOutOfBoundsException
	{
		valueList.setElementAt(newValue, index);
	}

	//removes the value based on object comparisson. PassesOn return value of List class
	public boolean removeListValue(String valueToRemove)
	{
		int removeIndex;
		boolean result = false;
		removeIndex = valueList.indexOf(valueToRemove);
		if (!(removeIndex == -1))
		{
			result = valueList.removeElement(valueToRemove);
			// Only when the removed entry was the last one is currentIndex moved to the new last
			// index. For example, with 5 entries, removing index 4 sets it to 3.
			if (removeIndex > getMaxIndex())
			{
				currentIndex = getMaxIndex();
			}
		}
		return result;
	}

	//removes the element located at the index that is given, throws ArrayIndexOutOfBounds
	public void removeListValueAt(int index) throws ArrayIndexOutOfBoundsException
	{
		valueList.removeElementAt(index);
		if (index > getMaxIndex())
			currentIndex = getMaxIndex();
	}

	public int getMaxIndex()
	{
		// Never below 0, so an empty list also reports 0.
		return Math.max(valueList.size() - 1, 0);
	}

	public String getListValueAt(int index)
	{
		return ((String)valueList.elementAt(index));
	}


	private void upArrow_Clicked(MouseEvent event)
	{
		// The index is looked up from the shown text, so list edits since the last step do not
		// leave it stale.
		int index = valueList.indexOf(getValue());

		if (index != -1)
			currentIndex = index;

		// Stops at the last entry, with no wrap.
		if (currentIndex < getMaxIndex())
		{
			setValue((String)valueList.elementAt(++currentIndex));
		}
	}

	private void downArrow_Clicked(MouseEvent event)
	{
		int index = valueList.indexOf(getValue());

		if (index != -1)
			currentIndex = index;

		// Stops at the first entry, with no wrap.
		if (currentIndex > 0)
		{
			setValue((String)valueList.elementAt(--currentIndex));

		}
	}

	public static void main(String[] args)
	{
		JFrame frame = new JFrame();
		Vector myList12 = new Vector();
		Vector myList60 = new Vector();
		JPanel panel = new JPanel(new GraphPaperLayout(100, 100, 0, 0));
		JLabel label = new JLabel(":");
		String value = "";
		// Builds two-digit, zero-padded strings. myList12 holds "00" to "12" and myList60 holds
		// "00" to "59".
		for (int i = 0; i < 60; i++)
		{
			if (i < 10)
				value = "0" + i;
			else
				value = String.valueOf(i);
			if (i <= 12)
				myList12.add(i, value);
			myList60.add(i, value);
		}
		IntSpinner ic1 = new IntSpinner(myList12);
		IntSpinner ic2 = new IntSpinner(myList60);
		panel.add(ic1, new Rectangle(1, 1, 47, 98));
		panel.add(label, new Rectangle(48, 0, 3, 48));
		panel.add(ic2, new Rectangle(51, 1, 47, 98));
		panel.setVisible(true);

		frame.getContentPane().setLayout(new GridLayout(1, 1));
		frame.getContentPane().add(panel);

		frame.setSize(new Dimension(100, 100));
		frame.setVisible(true);
	}
}
