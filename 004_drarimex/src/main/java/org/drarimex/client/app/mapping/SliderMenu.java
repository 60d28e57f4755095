package org.drarimex.client.app.mapping;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSlider;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SliderMenu extends JMenu
{
	/* Global Variables */
	private JMenu mnuOptions;
	private SliderMenuItem mnuSlider;
	private boolean continousUpdate;
	
	/**
	 * Constructor
	 */
	public SliderMenu()
	{
		this("Slider Menu");
	}
	
	/**
	 * Constructor
	 *
	 * @param text		The <code>String</code> providing the title for the
	 * 					<code>JMenu</code>
	 */
	public SliderMenu(String text)
	{
		super(text);
		initialize();
	}
	
	/**
	 * Constructor
	 *
	 * @param	text		The <code>String</code> providing the title for the
	 * 						<code>JMenu</code>
	 * @param	b			Specifies whether the <code>JMenu</code> can be torn off
	 */
	public SliderMenu(String text, boolean b)
	{
		super(text, b);
		initialize();
	}
	
	/**
	 * Constructor
	 *
	 * @param a		the <code>Action</code> used to specify the new menu
	 *
	 */
	public SliderMenu(Action a)
	{
		super(a);
		initialize();
	}
	
	/**
	 * Initializes this <code>SliderMenu</code> object with default values
	 */
	public void initialize()
	{
		// The flag starts false, and the mode check box below starts unselected to match it.
		setContinousUpdate(false);
		mnuOptions = new JMenu("Options...");
		
		mnuSlider = new SliderMenuItem();
		mnuSlider.addChangeListener
		(
			new ChangeListener()
			{
				public void stateChanged(ChangeEvent event)
				{
					JSlider component = (JSlider)event.getSource();
					getValue();
					new Integer(component.getValue());
				}
			}
		);
		
		/* Make new action listener for use with check-boxes */
		final JMenuItem ticks = new JCheckBoxMenuItem("Show tick marks?");
		// Each check box starts from the slider's current setting, so the initial state agrees
		// with SliderMenuItem's defaults.
		ticks.setSelected(mnuSlider.getPaintTicks());
		ticks.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				mnuSlider.setPaintTicks(ticks.isSelected());
			}
		});
		
		final JMenuItem labels = new JCheckBoxMenuItem("Show Labels?");
		labels.setSelected(mnuSlider.getPaintLabels());
		labels.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				mnuSlider.setPaintLabels(labels.isSelected());
			}
		});
		
		final JMenuItem snap = new JCheckBoxMenuItem("Snap to ticks?");
		snap.setSelected(mnuSlider.getSnapToTicks());
		snap.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				mnuSlider.setSnapToTicks(snap.isSelected());
			}
		});
		
		final JMenuItem mode = new JCheckBoxMenuItem("Continous display update?");
		mode.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// This toggles the stored flag rather than reading the check box, then sets the
				// box to match the flag.
				setContinousUpdate(!isContinousUpdate());
				mode.setSelected(isContinousUpdate());
			}
		});
		
		// Only the slider is added to this menu. The options menu is not attached here and is
		// reached through getMnuOptions.
		mnuOptions.add(ticks);
		mnuOptions.add(labels);
		mnuOptions.add(snap);
		mnuOptions.add(mode);
		add(mnuSlider);
	}
	
	/**
	 * Determines the update mode of this <code>SliderMenu</code>
	 *
	 * @return		<code>true</code> if this <code>SliderMenu</code> is set
	 * 				to update continously, and <code>false</code> otherwise
	 */
	public boolean isContinousUpdate()
	{
		return continousUpdate;
	}
	
	/**
	 * Returns the current value of this <code>SliderMenu</code>
	 *
	 * @return		A integer defining the value of this <code>SliderMenu</code>
	 */
	public int getValue()
	{
		return getMnuSlider().getValue();
	}
	
	/**
	 * Getter method that returns the <code>SliderMenuItem</code> that defines
	 * this <code>SliderMenu</code> object
	 *
	 * @return		The <code>SliderMenuItem</code> specifying this 
						<code>SiderMenu</code>
	 */
	public JSlider getSlider()
	{
		return getMnuSlider();
	}
	
	/**
	 * Getter method that returns the <code>SliderMenuItem</code> which is 
	 * responsible for defining the value and visual representation of this 
	 * <code>SliderMenu</code>
	 *
	 * @return		The <code>SliderMenuItem</code> residing with this
	 * 				<code>SliderMenu</code>
	 */
	public SliderMenuItem getMnuSlider()
	{
		return mnuSlider;
	}
	
	/**
	 * Getter method to retrieve this <code>SliderMenu</code> object's option
	 * menu contianer
	 *
	 * @return		A <code>JMenu</code> contianer of options relating to this
	 *				<code>SliderMenu</code>
	 */
	public JMenu getMnuOptions()
	{
		return mnuOptions;
	}
	
	/**
	 * Setter method to specify whether this <code>SilderMenu</code> should be
	 * updating continously
	 *
	 * @param mode Boolean 
	 */
	public void setContinousUpdate(boolean mode)
	{
		continousUpdate = mode;
	}
	
	/**
	 * Setter method to specify the value of this <code>SliderMenu</code> object
	 *
	 * @param value	The new value of this <code>SliderMenu</code> object
	 */
	public void setValue(int value)
	{
		// JSlider clamps the value to its range, so with 0 to 100, a value of 150 becomes 100 and
		// -5 becomes 0.
		getSlider().setValue(value);
	}
	
	/* ========================================================================= * 
	 *  Additional Setter Functions
	 * ========================================================================= */
	
	/**
	 * Setter method to define the <code>mnuSlider</code> object of this 
	 * <code>SliderMenu</code>
	 * 
	 * @param mnu	The new specification of the <code>SliderMenuItem</code> for
	 * 				this <code>SliderMenu</code> object
	 */
	public void setMnuSlider(SliderMenuItem mnu)
	{
		// The new slider is not added to the menu and does not get the change listener. The
		// check-box listeners read this field when clicked, so they act on the new slider.
		mnuSlider = mnu;
	}
	
	/**
	 * Setter method to define the <code>mnuOptions</code> object of this
	 * <code>SliderMenu</code>
	 *
	 * @param mnu	THe new specification of the <code>JMenu</code> options 
	 * 				container for this <code>SliderMenu</code> object
	 */
	public void setMnuOptions(JMenu mnu)
	{
		mnuOptions = mnu;
	}
	
	/* =========================================================================
	 *  Needed Classes
	 * ========================================================================= */
	
	/**
	 * A slider that can be placed inside a menu.
	 */
	class SliderMenuItem extends JSlider implements MenuElement
	{
		/**
		 * Constructor
		 */
		public SliderMenuItem()
		{
			this("Slider Menu Item");
		}
		
		/**
		 * Constructor
		 *
		 * @param name		The name of the new <code>SliderMenuItem</code>
		 * 					object
		 */
		public SliderMenuItem(String name)
		{
			/* Set size */
			this.setPreferredSize(new Dimension(125,50));
			// setSize gives the component a size before any layout runs, because a menu may show
			// it without laying it out first.
			this.setSize(this.getPreferredSize());
			this.setName(name);
			/* Define ticks */
			this.setMajorTickSpacing(25);
			this.setMinorTickSpacing(5);
			this.setSnapToTicks(true);
			this.setPaintTicks(true);
			
			/* Define labels and range */
			this.setPaintLabels(true);
			// The range is set before the value, so that 100 lies inside the range when it is
			// applied.
			this.setMinimum(0);
			this.setMaximum(100);
			
			/* Define value */
			this.setValue(100);
			
			/* Define Invert */
			this.setInverted(false);
			
			/* Specify tool tip */
			this.setToolTipText("Move to adjust image transparency");
		}
		
		/**
		 * The menu routes the drags and the release over the slider here and consumes them, so
		 * they are handed on to the slider itself; the press reaches it directly.
		 */
		public void processMouseEvent(MouseEvent event, MenuElement[] path, 
									  MenuSelectionManager manager)
		{
			if (event.getID() == MouseEvent.MOUSE_DRAGGED)
				processMouseMotionEvent(event);
			else if (event.getID() == MouseEvent.MOUSE_RELEASED)
				processMouseEvent(event);
		}
		
		/**
		 * Key events routed through the menu path are ignored as well.
		 */
		public void processKeyEvent(KeyEvent event, MenuElement[] path,
									MenuSelectionManager manager)
		{
		}
		
		/**
		 * Called when a <b>MenuElement's</b> selection has changed
		 */
		public void menuSelectionChanged(boolean isIncluded)
		{
		}
		
		
		/**
		 * Returns an array containing the sub-menu components of the <b>MenuItem</b>, which there is none.
		 */
		public MenuElement[] getSubElements()
		{
			// An empty array rather than null lets menu code iterate the children without a null
			// check.
			return new MenuElement[0];
		}
		
		/**
		 *  Returns the visual component which will be displayed in the menuHandler
		 */
		public Component getComponent()
		{
			// The slider itself is the component the menu displays.
			return this;
		}
	}

}
