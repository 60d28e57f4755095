/*
 * Integer spinner panel: a text field spanning two grid rows sits beside up and down arrow
 * buttons, and the value is kept within a low..high range. Both arrows report to this panel. Each
 * click first re-reads the typed text through getValue. If that text parses and lies in range, it
 * becomes currentValue. The click then steps the value one up or down unless it is already at that
 * bound, and shows the result through setValue. The width is derived from the text width of the
 * high bound, so the largest value fits.
 */
package org.drarimex.client.component.common;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class IntSpinControl extends JPanel implements ActionListener
{
	// controls
	private ArrowButton upArrow;
	private ArrowButton downArrow;
	private JTextField valueDisplay;
	private JLabel nothing;

	private int lowValue;
	private int highValue;
	/**
	 * Last accepted value. The bound setters clamp it, but only setValue also writes it to the
	 * field text.
	 */
	private int currentValue;

	// various sizing constants
	private static final int HEIGHT_PADDING = 5;
	private static final int TEXT_WIDTH_PADDING = 5;
	private static final int ARROW_WIDTH = 7;
	private static final int COMPONENT_HEIGHT = 24;

	/**
	 * Bounds start at 0..Integer.MAX_VALUE so the setters below have a range to check against. Low is applied
	 * before high, then the initial value, then sizing.
	 */
	public IntSpinControl(int lowValue, int highValue, int initialValue)
	{
		nothing = new JLabel();
		this.lowValue = 0;
		this.highValue = Integer.MAX_VALUE;
		currentValue = this.lowValue;
		createControls();
		setupEventListeners();
		setLowValue(lowValue);
		setHighValue(highValue);
		// An initialValue outside the new bounds is ignored, leaving the field blank. For example,
		// bounds 10..100 with initial 500 leave currentValue at 10 and the text empty.
		setValue(initialValue);
		determineSizeOfControl();
	}

	private void determineSizeOfControl()
	{
		int minimumWidth = 0;
		FontMetrics fontMetrics = valueDisplay.getFontMetrics(valueDisplay.getFont());
		// text padding is applied on both sides of the value
		int stringWidth = fontMetrics.stringWidth(String.valueOf(getHighValue())) + 2 * TEXT_WIDTH_PADDING + ARROW_WIDTH;
		int stringHeight = fontMetrics.getHeight() + HEIGHT_PADDING;

		// The height is the fixed COMPONENT_HEIGHT of 24 whatever the font. For high 1000000 the
		// width is the pixel width of "1000000" plus 10 padding plus 7 for the arrows.
		setSize(new Dimension(stringWidth, COMPONENT_HEIGHT));
		setPreferredSize(new Dimension(stringWidth, COMPONENT_HEIGHT));
		setMaximumSize(new Dimension(stringWidth, COMPONENT_HEIGHT));
	}

	private void createControls()
	{
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		setLayout(gridbag);

		// The same constraints object is reused for all three components. setConstraints stores a
		// copy, so fill BOTH applies to each component and later edits do not affect earlier ones.
		c.fill = GridBagConstraints.BOTH;

		//adding up arrow
		upArrow = new ArrowButton(SwingConstants.NORTH);
		c.anchor = GridBagConstraints.SOUTHWEST;
		c.ipadx = 3;
		c.gridx = 1;
		c.gridy = 0;
		c.weighty = .5;
		c.weightx = 1.0;
		c.gridwidth = 1;
		c.gridheight = 1;
		gridbag.setConstraints(upArrow, c);
		add(upArrow);

		//adding down arrow
		downArrow = new ArrowButton(SwingConstants.SOUTH);
		c.anchor = GridBagConstraints.NORTHWEST;
		c.ipadx = 3;
		c.gridx = 1;
		c.gridy = 1;
		c.weighty = .5;
		c.weightx = 1.0;
		c.gridwidth = 1;
		c.gridheight = 1;
		gridbag.setConstraints(downArrow, c);
		add(downArrow);

		//adding text box
		valueDisplay = new JTextField();
		c.anchor = GridBagConstraints.EAST;
		c.ipadx = 5;
		c.gridx = 0;
		c.gridy = 0;
		c.weighty = 1.0;
		// The weight of 5 against 1 for each arrow column gives the text field most of any extra
		// width. gridheight 2 lets it span both arrow rows.
		c.weightx = 5.0;
		c.gridwidth = 1;
		c.gridheight = 2;
		gridbag.setConstraints(valueDisplay, c);
		add(valueDisplay);

		nothing.setText(" ");
		nothing.setLabelFor(valueDisplay);

		valueDisplay.getAccessibleContext().setAccessibleDescription("value display field");
	}

	private void setupEventListeners()
	{
		upArrow.addActionListener(this);
		downArrow.addActionListener(this);
	}

	public void setValue(int newValue)
	{
		if (isValueInBoundary(newValue))
		{
			valueDisplay.setText(String.valueOf(newValue));
			currentValue = newValue;
		}
	}

	public int getValue()
	{
		int value = -1;
		try
		{
			// Blank, non-numeric or out-of-int-range text throws NumberFormatException and is
			// reported as -1.
			value = Integer.valueOf(valueDisplay.getText()).intValue();
		}
		catch (NumberFormatException nfe)
		{
			value = -1;
		}
		return value;
	}

	public boolean isValueInBoundary(int value)
	{
		return ((value >= lowValue) && (value <= highValue));
	}

	public void setHighValue(int highVal)
	{
		// Strict comparison, so low < high holds after every setter call. A bound that would equal
		// or cross the other bound is ignored.
		if (highVal > lowValue)
		{
			highValue = highVal;
			// This clamps currentValue only; the displayed text is not changed here.
			if (currentValue > highValue)
				currentValue = highValue;
		}
	}

	public int getHighValue()
	{
		return highValue;
	}

	public void setLowValue(int lowVal)
	{
		if (lowVal < highValue)
		{
			lowValue = lowVal;
			if (currentValue < lowValue)
				currentValue = lowValue;
		}
	}

	public int getLowValue()
	{
		return lowValue;
	}

	public int getNumValues()
	{
		// Returns the width of the range, not the count of values: for 10..20 it returns 10.
		return highValue - lowValue;
	}

	private void upArrow_Clicked(ActionEvent event)
	{
		// Typed text is adopted only if it parses and lies in range. Otherwise the step starts
		// from the last accepted value.
		int value = getValue();
		if (value != -1)
			if (isValueInBoundary(value))
				currentValue = value;

		if (!(currentValue == getHighValue()))
		{
			// currentValue is below high here, so the incremented value always passes setValue's
			// range check.
			setValue(++currentValue);
		}
	}

	private void downArrow_Clicked(ActionEvent event)
	{
		int value = getValue();
		if (value != -1)
			if (isValueInBoundary(value))
				currentValue = value;

		if (!(currentValue == getLowValue()))
		{

			setValue(--currentValue);
		}
	}

	public void actionPerformed(ActionEvent event)
	{
		Object source = event.getSource();
		// Only ArrowButton sources are handled, and comparing with the two stored buttons picks
		// the step direction.
		if (source instanceof ArrowButton)
		{
			ArrowButton button = (ArrowButton)event.getSource();
			if (button.equals(upArrow))
				upArrow_Clicked(event);
			else if (button.equals(downArrow))
				downArrow_Clicked(event);
		}
	}

	/**
	 * Demo showing a 10..1000000 spinner that starts at 1999.
	 */
	public static void main(String[] args)
	{
		JFrame frame = new JFrame();
		IntSpinControl ic = new IntSpinControl(10, 1000000, 1999);
		frame.getContentPane().add(ic);

		frame.setSize(new Dimension(50, 50));
		frame.setVisible(true);
	}
}
