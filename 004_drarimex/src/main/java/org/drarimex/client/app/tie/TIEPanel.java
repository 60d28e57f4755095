/*
 * Provides an abstract Swing panel base that tracks whether the user has edited any of its
 * controls, can move itself into its own internal frame ("tear off"), and applies incident updates
 * that arrive over the message transport. Every constructor ends in TIEPanelInit, which builds the
 * shared focus, action and multi-panel change listeners and registers a message listener when a
 * proxy is already set. addTIEFocusListener must then be called to attach those listeners to child
 * controls. Edits raise mbDataChanged through setIsModified, and isModified and checkIsModified
 * walk the container tree to confirm it while colouring the status bar's edit-mode text. Incoming
 * TIEUpdateNotificationMsg messages are applied through concurrentUpdate, put to the user when
 * unsaved edits exist, or ignored, and the choice is forwarded through the proxy; every recursive
 * helper descends only through JPanel, JScrollPane, JViewport and, in some helpers, JTabbedPane
 * containers.
 */
package org.drarimex.client.app.tie;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JViewport;
import javax.swing.event.ChangeListener;
import javax.swing.text.JTextComponent;

import org.drarimex.client.app.common.DefaultAppIFrame;
import org.drarimex.client.app.weather.WeatherIntegrationPanel;
import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.common.quickpick.QuickPickInterface;
import org.drarimex.client.component.common.CMISImageIcon;
import org.drarimex.client.component.common.CMISMultiPanel;
import org.drarimex.client.component.common.CMISMultiPanelChangeListener;
import org.drarimex.client.component.common.CMISPanel;
import org.drarimex.client.service.registration.CMISOperator;
import org.drarimex.common.service.tie.msg.TIEUpdateNotificationMsg;
import org.drarimex.common.tie.IncidentInfo;
import org.drarimex.common.tie.TIEConstants;
import org.drarimex.transport.common.MessageListener;
import org.drarimex.transport.common.TransportException;
import org.drarimex.transport.common.Utilities;
import org.drarimex.transport.msg.TransportMsg;

/**
 * The base abstract class for the rest of the panels.  Implements some generic
 * CMIS panel code, including setting up a listener to watch for changes within
 * the panel (isDirty code), encapsulating tear off functionality.
 */
public abstract class TIEPanel extends CMISPanel implements QuickPickInterface
{
	/**
	 * Browser panel that hosts this panel, set through setTIEBrowserPanel; used for tear-off
	 * bookkeeping, tree refresh and the unsaved-changes check applied to incoming updates.
	 */
	TIEBrowserPanel moTbp = null;
	/**
	 * Window consulted for the saving state, the status bar and tear-off frames; while it is null,
	 * most calls through it raise a NullPointerException that the callers catch and ignore.
	 */
	TIEBrowserWindow moParentWindow = null;
	/**
	 * Focus listener built in TIEPanelInit; it snapshots a control's value on focus gain and flags
	 * the panel modified on focus loss when the value differs.
	 */
	FocusListener fl          = null;
	/**
	 * Marks the panel modified on any combo box, radio button or check box action, checking the
	 * tracking flag at event time.
	 */
	ActionListener al         = null;
	ChangeListener cl   = null;
	/**
	 * Created only when tracking is on at the time TIEPanelInit runs, so it stays null for panels
	 * constructed with tracking off.
	 */
	CMISMultiPanelChangeListener cmcl = null;
	PropertyChangeListener pcl = null;
	/**
	 * Last control that gained focus through fl; checkIsModified replays a focus-lost on it, and
	 * the message listener inspects it to cancel open table cell edits.
	 */
	Component focusComponent = null;
	/**
	 * The dirty flag, written by setIsModified, isModified and setDataChanged, and also directly
	 * by setComponentsModified, concurrentUpdate and the message listener.
	 */
	private boolean mbDataChanged = false;
	/**
	 * Exists only if getProxy() was non-null during TIEPanelInit, so only the constructors that
	 * call setProxy before init register it.
	 */
	TIEPanelMessageListener ml = null;
	/**
	 * Key for the tear-off maps, compared without case against the "class" property of update
	 * messages; while it is empty, isModified skips the recursive re-check.
	 */
	public String mstrClass = "";
	protected String mstrPanelName="";
	IncidentInfo moDeletedIncidentInfo = null;
	Vector deletedProperties = null;
	private int operatorRole = 0;
	private int operatorPermission = 200;
	/**
	 * Requested edit mode; while the panel is torn off, setEditMode records this flag without
	 * touching the controls.
	 */
	boolean mbEditMode = false;

	private final String clientPackage = "org.drarimex.client.app.tie";
	private boolean mbUseScrollPane = true;
	/**
	 * Decides whether TIEPanelInit builds the tear-off button bar; the constructors force it false
	 * when TIEConstants.mbEnableTearOffs is off.
	 */
	private boolean mbTearOff = false;
	/**
	 * True while the panel sits in its own internal frame; it switches setEditMode to flag-only
	 * behaviour and selects which half of doTearOff runs.
	 */
	private boolean mbIsTornOff = false;
	private int miSplitpane1Location = 0;
	/**
	 * The default of 175 is what getSplitPane2Location returns until setSplitPane2Location stores
	 * another value.
	 */
	private int miSplitpane2Location = 175;
	private boolean mbExpanded = false;
	/**
	 * Internal frame hosting the panel while it is torn off; closed and dropped from the window's
	 * frame map when the tear-off is undone.
	 */
	private DefaultAppIFrame mOwningIFrame = null;

/**
 * Overridden JButton class that prevents enabling
 */
public class TIEPanelJButton extends JButton{

	public TIEPanelJButton() {
		super();
	}
	public TIEPanelJButton(ImageIcon icon){
		super(icon);
	}
	/**
	 * Every setEnabled call is ignored, so this method cannot change the button's enabled state.
	 */
	public void setEnabled(boolean tf){
	}
}
	/**
	 * Built for every panel, but added to the layout only when mbTearOff is true during
	 * TIEPanelInit.
	 */
	TIEPanelJButton  jbtnTearOff = new TIEPanelJButton(new CMISImageIcon("images/tie/tear_off_2_gray.gif"));


	protected Logger logger = Logger.getLogger("CMIS");
	/**
	 * Master gate for dirty tracking; constructors set it before TIEPanelInit so init sees the
	 * final value, and the update code switches it off temporarily while loading remote data.
	 */
	private boolean mbTrackModifications = true;
	/**
	 * Replaced by a right-aligned panel in TIEPanelInit when tear-off is enabled; otherwise this
	 * empty panel is what getTearOffPanel returns.
	 */
	private JPanel  jpTearOffPanel = new JPanel();
	FocusListener tearOffFocusListener = null;
	/**
	 * Edit mode saved when the panel is torn off (which forces read-only) and restored when it
	 * returns.
	 */
	private boolean mbPreservedEditMode = false;
/**
 * TIEPanel default constructor for subclasses
 */
public TIEPanel()
{
	super();
	// Initialisation runs last so that listener creation sees the final tracking flag and proxy.
	TIEPanelInit();
}
public TIEPanel(boolean trackChanges)
{
	super();
	// Must precede TIEPanelInit, which skips creating cmcl and attaching fl to the panel itself
	// when tracking is off.
	mbTrackModifications = trackChanges;
	TIEPanelInit();
}
public TIEPanel(CMISServicesProxy aProxy)
{
	super();
	// Set before init so TIEPanelInit can register the message listener on this proxy.
	setProxy(aProxy);
	TIEPanelInit();
}
public TIEPanel(CMISServicesProxy aProxy, boolean trackChanges)
{
	super();
	setProxy(aProxy);
	mbTrackModifications = trackChanges;
	TIEPanelInit();
}
public TIEPanel(CMISServicesProxy aProxy, CMISOperator aOperator)
{
	super();
	setProxy(aProxy);
	setCMISOperator(aOperator);
	TIEPanelInit();
}
public TIEPanel(CMISServicesProxy aProxy, CMISOperator aOperator,
				Boolean tearOff)
{
	super();
	setProxy(aProxy);
	setCMISOperator(aOperator);
	// The global switch overrides the caller's request; tearOff is unboxed only when the switch is
	// on, so a null Boolean throws only in that case.
	if (TIEConstants.mbEnableTearOffs)
		mbTearOff = tearOff.booleanValue();
	else
		mbTearOff = false;
	TIEPanelInit();
}
public TIEPanel(CMISServicesProxy aProxy, CMISOperator aOperator,
				Boolean tearOff, boolean trackChanges)
{
	super();
	setProxy(aProxy);
	setCMISOperator(aOperator);
	if (TIEConstants.mbEnableTearOffs)
		mbTearOff = tearOff.booleanValue();
	else
		mbTearOff = false;
	mbTrackModifications = trackChanges;
	TIEPanelInit();
}

/**
 * Receives the incident object; concurrentUpdate passes each incoming IncidentInfo through this
 * before calling updateInformation.
 */
public abstract void setInformation(Object o);

public abstract void updateInformation();

public boolean hasUpdatePermission()
{
	// The base answer is always false; subclasses may override it.
	return false;
}
public void destroy()
{
	// The tear-off listener is detached first, because the recursive walk below never visits the
	// button's listeners.
	jbtnTearOff.removeFocusListener(tearOffFocusListener);
	tearOffFocusListener = null;
	destroy(this);
	System.gc();
}
/**
 * For a and for each direct child that is a TIEPanel, removes that panel's fl from it and
 * unregisters its message listener from its proxy, then recurses into JPanel, JScrollPane and
 * JViewport children.
 */
public void destroy(JComponent a)
{
	Component components[] = a.getComponents();

	if (a instanceof TIEPanel)
	{
		try
		{
			if (((TIEPanel)a).fl != null)
			{
				((TIEPanel)a).removeFocusListener(((TIEPanel)a).fl);
				((TIEPanel)a).fl = null;
			}
			if (((TIEPanel)a).cl != null)
			{
				cl = null;
			}
			if (((TIEPanel)a).al != null)
			{
				al = null;
			}
			if(((TIEPanel)a).getProxy()!=null)
			{
				if(((TIEPanel)a).ml != null)
				{
					((TIEPanel)a).getProxy().removeMsgListener(((TIEPanel)a).ml);
					((TIEPanel)a).ml = null;
				}
			}
		}
		catch(Exception ex)
		{
			// Exceptions are printed and swallowed so one failing panel doesn't stop the walk.
			ex.printStackTrace();
		}
	}
	for (int i = 0; i < components.length; i++)
	{
		if (components[i] instanceof TIEPanel)
		{
			try
			{
				if (((TIEPanel)components[i]).fl != null)
				{
					((TIEPanel)components[i]).removeFocusListener(((TIEPanel)components[i]).fl);
					((TIEPanel)components[i]).fl = null;
				}
				if (((TIEPanel)components[i]).cl != null)
				{
					cl = null;
				}
				if (((TIEPanel)components[i]).al != null)
				{
					al = null;
				}
				if(((TIEPanel)components[i]).getProxy()!=null)
				{
					if(((TIEPanel)components[i]).ml != null)
					{
						((TIEPanel)components[i]).getProxy().removeMsgListener(((TIEPanel)components[i]).ml);
						((TIEPanel)components[i]).ml = null;
					}
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		if (components[i] instanceof JPanel  ||
			components [i] instanceof JScrollPane  ||
			components[i] instanceof JViewport)
		{
			destroy((JComponent)components[i]);
		}

		if(components[i] instanceof CMISMultiPanel)
		{
			CMISMultiPanel temp2 = (CMISMultiPanel) components[i];
			// Column widths are persisted before teardown, so table layout outlives the panel.
			temp2.persistColumnWidths();

			// Any exception from removal is swallowed so the remaining children are still
			// processed.
			try{ temp2.removeCMISMultiPanelChangeListener(cmcl); }catch(Exception e){}
		}
	}
}
public void setEditMode(boolean mode)
{
	mbEditMode = mode;
	// While torn off only the flag changes; otherwise true enables controls through setDisplay and
	// false disables them.
	if (mbEditMode && !mbIsTornOff)
	{
		// If edit mode is true, enable the controls.
		setDisplay();
	}
	else if (!mbEditMode && !mbIsTornOff)
	{
		// If edit mode is false, disable the controls.
		disableControls(this);
	}
}
public boolean getEditMode()
{
	return mbEditMode;
}
public IncidentInfo getDeletedIncidentInfo()
{
	// Lazily builds a minimal IncidentInfo once, copying only id, version number and cog id from
	// the current data; later calls return the same cached object even if the data has since
	// changed, and null while no data is set.
	if (moDeletedIncidentInfo == null && (IncidentInfo)getData() != null)
	{
		IncidentInfo temp = (IncidentInfo)getData();
		moDeletedIncidentInfo = new IncidentInfo();
		moDeletedIncidentInfo.setId(temp.getId());
		moDeletedIncidentInfo.setVersionNumber(temp.getVersionNumber());
		moDeletedIncidentInfo.setCogId(temp.getCogId());
		return moDeletedIncidentInfo;
	}
	else
		return moDeletedIncidentInfo;
}
public Vector getDeletedPropertiesInfo()
{
	// An empty vector is created the first time this is asked while data is present; with no data
	// and nothing set, null is returned.
	if (deletedProperties == null && (IncidentInfo)getData() != null)
	{
		deletedProperties = new Vector();
	}
	return deletedProperties;
}
public void setDeletedPropertiesInfo(Vector info)
{
	deletedProperties = info;
}
public void setTIEBrowserPanel(TIEBrowserPanel tbp)
{
	moTbp = tbp;
}
public JPanel getTearOffPanel()
{
	return jpTearOffPanel;
}
public void TIEPanelInit()
{
	// Called by every constructor; it relies on mbTearOff, mbTrackModifications and the proxy
	// already holding their final values.
	setLayout(new BorderLayout());
	if(mbTearOff)
	{
		setLayout(new BorderLayout());
		// Right-aligned flow with zero gaps, so the button sits at the top-right edge above the
		// panel content.
		jpTearOffPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));

		jpTearOffPanel.getAccessibleContext().setAccessibleName("tear off panel");
		jpTearOffPanel.getAccessibleContext().setAccessibleDescription("this is the tear off panel");
		jbtnTearOff.getAccessibleContext().setAccessibleName("tearOffButton");
		jbtnTearOff.getAccessibleContext().setAccessibleDescription("button to create a larger view");

		jbtnTearOff.setToolTipText("Tear off.  Make this panel a window.");
		jpTearOffPanel.add(jbtnTearOff);
		jbtnTearOff.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ae)
			{
				doTearOff();
			}
		});
		// When the tear-off button gains focus while the parent window isn't selected and the
		// panel isn't torn off, focus goes back to the component that lost it; a null window or
		// opposite component throws a RuntimeException, which is logged.
		tearOffFocusListener = new FocusListener()
			{
				public void focusGained(FocusEvent fe)
				{
					Component oppositeComponent;
					try
					{
						if(!(moParentWindow.isSelected()) && !(mbIsTornOff))
						{
							oppositeComponent = fe.getOppositeComponent();
							oppositeComponent.requestFocus();
							logger.finest("------------------------------");
							logger.finest("<><><><><><><><><><><><><><><>");
							logger.finest("<><><><><><><><><><><><><><><>");
							logger.finest("Focus given back to " + oppositeComponent);
							logger.finest("<><><><><><><><><><><><><><><>");
							logger.finest("<><><><><><><><><><><><><><><>");
						}
					}
					catch (RuntimeException e)
					{
						logger.finest("TIEPanel.jbtnTearOff.focusGain(): An exception was thrown when attempting to determine origin of last focus component");
						e.printStackTrace();
					}
				}
				public void focusLost(FocusEvent fe)
				{
				}
			};
			jbtnTearOff.addFocusListener(tearOffFocusListener);
			this.addMouseListener(new MouseAdapter(){
				public void mouseClicked(MouseEvent me){
					if(me.getClickCount()==2){
						// A double-click on the panel only logs a warning.
						logger.log(Level.WARNING,"got 2 clicks");
					}
				}
			});

		add(jpTearOffPanel, BorderLayout.NORTH);
	}
	// The snapshot fields belong to this one listener instance, which serves every control it is
	// attached to, so each focus-lost compares with whatever the latest focus-gain recorded.
	fl = new FocusAdapter()
	{
		String oldValue = null;
		boolean bOldValue = false;

		public void focusGained(FocusEvent fe)
		{
			focusComponent = fe.getComponent();
			if (fe.getComponent() instanceof JTextComponent)
			{
				oldValue = ((JTextComponent)fe.getComponent()).getText();
			}
			if (fe.getComponent() instanceof JCheckBox)
			{
				bOldValue = ((JCheckBox)fe.getComponent()).isSelected();
			}
			if (fe.getComponent() instanceof JRadioButton)
			{
				bOldValue = ((JRadioButton)fe.getComponent()).isSelected();
			}
		}

		public void focusLost(FocusEvent fe)
		{
			if (fe.getComponent() instanceof JTextComponent)
			{
				// Example: text "abc" on gain and "abd" on loss flags the panel and stores "abd",
				// so a later focus-lost with no further edit doesn't flag or log again.
				if (!(((JTextComponent)fe.getComponent()).getText().equals(oldValue)))
				{
					setIsModified(true);
					oldValue = ((JTextComponent)fe.getComponent()).getText();
					logger.log(Level.FINER, "Data changed!!!!  SETTING FLAG! "+((fe.getComponent()).getClass().getName())+" in "+
						getPanelName()+" / "+mstrClass);
				}
			}
			if (fe.getComponent() instanceof JCheckBox)
			{
				// "!selected == old" holds exactly when the state differs from the snapshot; for
				// example old false and now checked gives !true == false, which is true.
				if (!(((JCheckBox)fe.getComponent()).isSelected()) == bOldValue)
				{
					setIsModified(true);
					bOldValue = ((JCheckBox)fe.getComponent()).isSelected();
				}
			}
			if (fe.getComponent() instanceof JRadioButton)
			{
				if (!(((JRadioButton)fe.getComponent()).isSelected()) == bOldValue)
				{
					setIsModified(true);
					bOldValue = ((JRadioButton)fe.getComponent()).isSelected();
				}
		}
		}
	};
	al = new ActionListener()
	{
		public void actionPerformed(ActionEvent ae)
		{
			// Tracking is checked when the event fires, so later calls to setTrackModifications
			// take effect here.
			if(mbTrackModifications){
				setIsModified(true);
			}
		}
	};

	if (mbTrackModifications)
	{
		cmcl = new CMISMultiPanelChangeListener()
		{
			public void dataChanged(boolean e)
			{
				if(mbTrackModifications){
					setIsModified(e);
				}
			}
		};
	}
	// The panel itself receives fl only when tracking is on; child controls get it later through
	// addTIEFocusListener.
	if(mbTrackModifications){
		addFocusListener(fl);
	}

	if(getProxy() != null)
	{
		// The listener is registered only with a proxy present at init; a proxy set later by
		// setProxy gets no listener from this code.
		ml = new TIEPanelMessageListener();
		getProxy().addMsgListener(ml);
	}

}// end of public void TIEPanelInit()

/**
 * get the name for the panel
 */
public String getPanelName() {
	// A null name is reported as an empty string so log text and frame titles never show "null".
	if(mstrPanelName==null)
		return "";
	return mstrPanelName;
}

/**
 * sets the name for the panel to be used internally when tearing off
 */
public void setPanelName(String name) {
	mstrPanelName=name;
}

/**
 * The subclass or outside caller can ask if any data on this panel has changed.
 */
public synchronized boolean isModified()
{

	// see if tracking is even turned on for this TIEPanel
	if(!mbTrackModifications){
		// With tracking off the answer is false, and the stored flag is left untouched.
		logger.log(Level.FINEST, "Track modifications is off in TIEPanel ("+getPanelName()+")  so isModified will return false.");
		return false;
	}
	// see if we're in the middle of a save operation.  If we are,
	// return false until it's completed.
	try
	{
		// While the window reports a save in progress, the flag is cleared, the status text turns
		// black and false is returned; a null window skips this step through the caught exception.
		if (getTIEBrowserWindow().getIsSaving())
		{
			try
			{
				getTIEBrowserWindow().getDesktopFrame().getStatusBar().setEditModeTextColor(Color.BLACK);
			}
			catch (NullPointerException npe){}
			mbDataChanged = false;
			logger.log(Level.FINEST, "We're in the process of saving ("+getPanelName()+")  so isModified will return false.");
			return false;
		}
	}
	catch (NullPointerException npe){}

	// if we think there's nothing modified...go ahead and verify.
	if(!mbDataChanged && mbTrackModifications && (mstrClass!=null && mstrClass.length()>0))
	{
		logger.log(Level.FINEST, "Checking recursively for modifications in "+getPanelName());
		mbDataChanged = checkIsModified(this);
	}

	// we've verified something...but now set that in the UI, if it's in edit mode.
	if(mbDataChanged)
	{
		try
		{
			// The flag survives only when the edit-mode box reads "Edit" in any case; otherwise it
			// is cleared. If any link from window to status bar is null, the exception is
			// swallowed and the flag is kept.
			if(getTIEBrowserWindow().getDesktopFrame().getStatusBar().getEditModeBoxText().equalsIgnoreCase("Edit"))
				getTIEBrowserWindow().getDesktopFrame().getStatusBar().setEditModeTextColor(Color.RED);
			else
			{
				mbDataChanged = false;
			}
		}
		catch (NullPointerException npe){}
	}
	else
	{
		try
		{
			// A clean panel always turns the edit-mode text black.
			getTIEBrowserWindow().getDesktopFrame().getStatusBar().setEditModeTextColor(Color.BLACK);
		}
		catch (NullPointerException npe){}
	}
	logger.log(Level.FINEST, "Returning "+mbDataChanged+" in "+getPanelName()+" from isModified( ) check. ");
	return mbDataChanged;
}

public void setIsModified(boolean set) {
	// With tracking off, neither the flag nor the status bar changes.
	if(!mbTrackModifications){
		return;
	}
	try
	{
		// Changes reported during a save are dropped; any exception from the check, such as a null
		// window, lets the update proceed.
		if (getTIEBrowserWindow().getIsSaving())
		{
			return;
		}
	}
	catch (Exception npe){}

	// Both branches only log, and only when the value actually changes.
	if(mstrClass==null || mstrClass=="")
	{
		if(mbDataChanged!=set)
		{
			logger.log(Level.FINER, "SETTING isModified to: "+set+" in "+getClass().getName()+" (recursive call.)");
		}
	}
	else //actual top level call
	{
		if(mbDataChanged!=set)
			logger.log(Level.FINER, "Changing isModified to: "+(String.valueOf(set).toUpperCase())+" in "+getPanelName());
	}

	mbDataChanged = set;

	if(mbDataChanged)
	{
		try
		{
			// Red text marks unsaved changes only in Edit mode; unlike isModified, this method
			// keeps the flag set even when the box shows another mode.
			if(getTIEBrowserWindow().getDesktopFrame().getStatusBar().getEditModeBoxText().equalsIgnoreCase("Edit"))
				getTIEBrowserWindow().getDesktopFrame().getStatusBar().setEditModeTextColor(Color.RED);
		}
		catch (NullPointerException npe){}
	}
	else
	{
		try
		{
			getTIEBrowserWindow().getDesktopFrame().getStatusBar().setEditModeTextColor(Color.BLACK);
		}
		catch (NullPointerException npe){}
	}
}

public synchronized boolean checkIsModified(JComponent a)
{
	try
	{
		// Replaying focus-lost on the last focused control lets fl compare and flag an edit still
		// in progress before the tree is inspected.
		if(focusComponent!=null)
			fl.focusLost(new FocusEvent(focusComponent,FocusEvent.FOCUS_LOST));
	}catch(NullPointerException npe){/*just in case*/}
	try{
		// Focus is then moved off this panel; any exception from the transfer is ignored.
		transferFocus();
	}catch(Exception e){}
	if(!mbTrackModifications)
	{
		logger.log(Level.FINEST, "Track modifications is off in "+getPanelName()+" so checkIsModified will default to returning false.");
		return false;
	}

	// An already flagged panel returns true without walking its children.
	if(mbDataChanged)
	{
		logger.log(Level.FINEST, "check is modified is returning TRUE because the isModified() method returned true.");
		return true;
	}

	boolean rtn = false;

	Component components[] = a.getComponents();

	for (int i = 0; i < components.length; i++)
	{
		// Each multi-panel first commits its pending input through acceptInput, then reports its
		// own modified state.
		if(components[i] instanceof CMISMultiPanel)
		{
			((CMISMultiPanel)components[i]).acceptInput();
			if(((CMISMultiPanel)components[i]).isModified())
			{
				logger.log(Level.FINEST,"Changes detected in: "+((CMISMultiPanel)components[i]).getClass().getName());
				rtn=true;
				break;
			}
		}

		if(!rtn)
		{
			if(components[i] instanceof TIEPanel)
			{
				// A nested TIE panel that tracks changes is judged by its own flag, without
				// re-walking its controls.
				if(((TIEPanel)components[i]).mbTrackModifications)
				{
					rtn = ((TIEPanel)components[i]).mbDataChanged;
					logger.log(Level.FINEST, "TIEPanel is modified: "+((TIEPanel)components[i]).getPanelName()+" / "+((TIEPanel)components[i]).getClass().getName()+" = "+rtn);
					if(rtn)
					{
						break;
					}
				}
			}
			if (components[i] instanceof JPanel          ||
				components[i] instanceof JScrollPane     ||
				components[i] instanceof JViewport       ||
				components[i] instanceof JTabbedPane
				)
			{
				// A recursive result overwrites rtn, and the first true found ends the loop below.
				rtn = checkIsModified((JComponent)components[i]);
			}
		}
		if (rtn)
		{
			break;
		}
	}
	logger.log(Level.FINEST, "Returning TIEPanel is modified: "+getPanelName()+" = "+rtn);
	return rtn;

} // end of public boolean checkIsModified(JComponent a)

/**
 * Clears dirty state across the tree, recursing through the same four container types as
 * checkIsModified.
 */
public void setComponentsModified(JComponent a) {
	Component components[] = a.getComponents();

	for (int i = 0; i < components.length; i++)
	{
		if(components[i] instanceof CMISMultiPanel)
		{
			((CMISMultiPanel)components[i]).setIsModified(false);
		}
		if (components[i] instanceof TIEPanel)
		{
			((TIEPanel)components[i]).setIsModified(false);
			((TIEPanel)components[i]).mbDataChanged = false;
		}
		if (components[i] instanceof JPanel          ||
			components[i] instanceof JScrollPane     ||
			components[i] instanceof JViewport       ||
			components[i] instanceof JTabbedPane
			)
		{
			setComponentsModified((JComponent)components[i]);
		}
	}
}
public TIEBrowserPanel getTIEBrowserPanel()
{
	return moTbp;
}
public TIEBrowserWindow getTIEBrowserWindow()
{
	// Null until setTIEBrowserWindow is called, which most status bar paths in this class tolerate
	// through caught exceptions.
	return moParentWindow;
}
public void setTIEBrowserWindow(TIEBrowserWindow parentWindow)
{
	moParentWindow = parentWindow;
}
public void setNames(JComponent a) {

	// getDeclaredFields lists only fields declared on a's exact class, not inherited ones; fields
	// that can't be read raise IllegalAccessException, which is logged below.
	Field[] fields = a.getClass().getDeclaredFields();
	Component components[] = a.getComponents();
	// One label, never added to any container, is pointed at each matched control in turn.
	JLabel label = new JLabel();

	for (int i = 0; i < fields.length; i++)
	{
		// Matching uses the suffix of the type's toString, so "class javax.swing.JTextField"
		// matches, while a field declared as a subclass with another name does not.
		if (fields[i].getType().toString().endsWith("JTextField")   ||
			fields[i].getType().toString().endsWith("JComboBox")    ||
			fields[i].getType().toString().endsWith("JTextArea")   ||
			fields[i].getType().toString().endsWith("JRadioButton") ||
			fields[i].getType().toString().endsWith("JCheckBox")    ||
			fields[i].getType().toString().endsWith("JTable"))
		{
			try
			{
				if (fields[i].getType().toString().endsWith("JTextArea"))
				{
					JTextArea temp1 = ((JTextArea)fields[i].get(a));
					// Each matched control gets its field's name as its component name, plus a
					// fixed accessible description per kind.
					temp1.setName(fields[i].getName());
					label.setText(" ");
					label.setLabelFor(temp1);
					temp1.getAccessibleContext().setAccessibleDescription("name field");
				}
				if (fields[i].getType().toString().endsWith("JComboBox"))
				{
					JComboBox temp1 = ((JComboBox)fields[i].get(a));
					temp1.setName(fields[i].getName());
					label.setText(" ");
					label.setLabelFor(temp1);
					temp1.getAccessibleContext().setAccessibleDescription("name option");
				}
				if (fields[i].getType().toString().endsWith("JTextField"))
				{
					JTextField temp1 = ((JTextField)fields[i].get(a));
					temp1.setName(fields[i].getName());
					label.setText(" ");
					label.setLabelFor(temp1);
					temp1.getAccessibleContext().setAccessibleDescription("name field");
				}
				if (fields[i].getType().toString().endsWith("JRadioButton"))
				{
					JRadioButton temp1 = ((JRadioButton)fields[i].get(a));
					temp1.setName(fields[i].getName());
					label.setText(" ");
					label.setLabelFor(temp1);
					temp1.getAccessibleContext().setAccessibleDescription("name option");
				}
				if (fields[i].getType().toString().endsWith("JCheckBox"))
				{
					JCheckBox temp1 = ((JCheckBox)fields[i].get(a));
					temp1.setName(fields[i].getName());
					label.setText(" ");
					label.setLabelFor(temp1);
					temp1.getAccessibleContext().setAccessibleDescription("name option");
				}
				if (fields[i].getType().toString().endsWith("JTable"))
				{
					JTable temp1 = ((JTable)fields[i].get(a));
					temp1.setName(fields[i].getName());
					label.setText(" ");
					label.setLabelFor(temp1);
					temp1.getAccessibleContext().setAccessibleDescription("name table");
				}
			}
			catch (IllegalAccessException iae)
			{
				logger.log(Level.WARNING,"component: " + fields[i].toString()+
					" caused an exception.  Field is likely NOT public scope. ");
			}
			catch (IllegalArgumentException iae)
			{
				logger.log(Level.WARNING, "Illegal argument: "+iae.toString());
			}
			catch (NullPointerException iae)
			{
				// A field that is still null when this runs raises NullPointerException, which is
				// logged and the next field is processed.
				logger.log(Level.WARNING, "Null pointer: "+iae.toString());
			}
			catch (ExceptionInInitializerError iae)
			{
				logger.log(Level.WARNING, "Exception in Initializer: "+iae.toString());
			}
		}
	}
	for (int i = 0; i < components.length; i++)
	{
			if (components[i] instanceof JPanel          ||
				components[i] instanceof JScrollPane     ||
				components[i] instanceof JViewport)
			{
				// Only JPanel, JScrollPane and JViewport children are searched; a nested child's
				// fields are read from that child's own class.
				setNames((JComponent)components[i]);
			}
	}
} // end of public void setNames(JComponent a)

public synchronized void acceptInput(JComponent a)
	{
		// Commits in-progress input across the tree so that later checks see current values.
		Component components[] = a.getComponents();

		for (int i = 0; i < components.length; i++)
		{
			if (components[i] instanceof JTextField ||
				components[i] instanceof JComboBox  ||
				components[i] instanceof JTextArea  ||
				components[i] instanceof JRadioButton ||
				components[i] instanceof JCheckBox)
			{
				// A focused control gives up focus, and every one of its focus listeners is fired
				// with a synthetic focus-lost, so fl records the change before the real event
				// arrives.
				if(components[i].hasFocus()){
					logger.log(Level.FINEST,"Transferring focus from "+components[i].getClass().getName());
					components[i].transferFocus();
					if(components[i].getFocusListeners().length>0)
					{
						FocusListener[] temp2 = components[i].getFocusListeners();
						for(int l=0;l<temp2.length;l++)    //focuslost for all listeners...we need one in multipanel that already exists in TIEPanel...so it's not foolproof.
						{                                  //because we need to run focus lost...but we have to fire them all.
							temp2[l].focusLost(new FocusEvent(components[i],FocusEvent.FOCUS_LOST));
						}
					}
				}

				// Any input verifier on text fields, text areas, combo boxes and check boxes runs
				// for its side effects; its boolean result is not used.
				if (components[i] instanceof JTextField &&
					((JTextField)components[i]).getInputVerifier() != null)
				{
					((JTextField)components[i]).getInputVerifier().verify((JTextField)components[i]);
				}
				if (components[i] instanceof JTextArea &&
					((JTextArea)components[i]).getInputVerifier() != null)
				{
					((JTextArea)components[i]).getInputVerifier().verify((JTextArea)components[i]);
				}
				if (components[i] instanceof JComboBox &&
					((JComboBox)components[i]).getInputVerifier() != null)
				{
					((JComboBox)components[i]).getInputVerifier().verify((JComboBox)components[i]);
				}
				if (components[i] instanceof JCheckBox &&
					((JCheckBox)components[i]).getInputVerifier() != null)
				{
					((JCheckBox)components[i]).getInputVerifier().verify((JCheckBox)components[i]);
				}
			}

			if(components[i] instanceof CMISMultiPanel)
			{
				((CMISMultiPanel)components[i]).acceptInput();
			}

			if (components[i] instanceof JPanel          ||
				components[i] instanceof JScrollPane     ||
				components[i] instanceof JViewport       ||
				components[i] instanceof JTabbedPane)
			{
				acceptInput((JComponent)components[i]);
			}
		}
	} // end of public void acceptInput(JComponent a)

/**
 * Returns the first non-empty message from a CMISMultiPanel's validateUniqueness, in depth-first
 * order, or "" when every table passes; a null result counts as passing, and exceptions reach the
 * caller.
 */
public synchronized String validateTables(JComponent a) throws Exception
	{
		Component components[] = a.getComponents();
		String rtn_length="";

		for (int i = 0; i < components.length; i++)
		{
			if(components[i] instanceof CMISMultiPanel)
			{
				try {
					rtn_length = ((CMISMultiPanel)components[i]).validateUniqueness();
				}
				catch (Exception e) {
					throw e;
				}

				if (rtn_length != null) {
					if (rtn_length.length() > 0)
					{
						return rtn_length;
					}
				}

			}

			if (components[i] instanceof JPanel
				|| components[i] instanceof JScrollPane
				|| components[i] instanceof JViewport
				|| components[i] instanceof JTabbedPane)
			{
				rtn_length = (validateTables((JComponent)components[i]));
				if (rtn_length != null) {
					if (rtn_length.length() > 0)
					{
						return rtn_length;
					}
				}
			}
		}

		return "";
	} // end of public String validateTables(JComponent a)

public Component getFocusComponent()
{
		return focusComponent;
}
public void setFocusComponent(Component fc)
{
		focusComponent = fc;
}
	/**
	 * Add listeners to all TIE controls
	 * @param a JComponent - the component to investigate
	 * @return the component itself when tracking is off, otherwise null
	 */
public Component addTIEFocusListener(JComponent a)
	{
		// With tracking off nothing is attached anywhere and a itself is returned.
		if(!mbTrackModifications){
			return a;
		}
		Component components[] = a.getComponents();

		for (int i = 0; i < components.length; i++)
		{
			if (components[i] instanceof JTextField ||
				components[i] instanceof JComboBox  ||
				components[i] instanceof JTextArea  ||
				components[i] instanceof JRadioButton ||
				components[i] instanceof JCheckBox  ||
				components[i] instanceof JTable
				)
			{
				// Tables get fl as well; fl records them as focusComponent, which the update
				// listener uses to cancel cell editing, though it takes no value snapshot for
				// them.
				components[i].addFocusListener(fl);
			}

			// Combo boxes also get al, so choosing an item flags the panel even before focus
			// leaves.
			if (components[i] instanceof JComboBox)
			{
				((JComboBox)components[i]).addActionListener(al);
			}
			if(components[i] instanceof CMISMultiPanel)
			{
				((CMISMultiPanel)components[i]).addCMISMultiPanelChangeListener(cmcl);
			}
			// Radio buttons and check boxes share JToggleButton's addActionListener, so one cast
			// covers both; calling this twice on the same tree registers fl and al twice.
			if (components[i] instanceof JRadioButton   ||
				components[i] instanceof JCheckBox)
			{
				((JToggleButton)components[i]).addActionListener(al);
			}
			if (components[i] instanceof JPanel          ||
				components[i] instanceof JScrollPane     ||
				components[i] instanceof JViewport       ||
				components[i] instanceof JTabbedPane)
			{
				addTIEFocusListener((JComponent)components[i]);
			}
		}
		return null;

	} // end of public Component addTIEFocusListener(JComponent a)

	/**
	 * Remove the focus listener from all TIE controls
	 * @param a JComponent - the component to investigate
	 * @return always null
	 */
	public Component removeTIEFocusListener(JComponent a)
	{
		Component components[] = a.getComponents();

		for (int i = 0; i < components.length; i++)
		{
			if (components[i] instanceof JTextField ||
				components[i] instanceof JComboBox  ||
				components[i] instanceof JTextArea  ||
				components[i] instanceof JRadioButton ||
				components[i] instanceof JCheckBox ||
				components[i] instanceof JTable)
			{
				// Only fl is detached; the al and cmcl registrations made by addTIEFocusListener
				// stay in place.
				components[i].removeFocusListener(fl);
			}
			if (components[i] instanceof JPanel     ||
				components[i] instanceof JScrollPane ||
				components[i] instanceof JViewport)
				removeTIEFocusListener((JComponent)components[i]);
		}
		return null;

	}

	public void setDataChanged(boolean dataChanged)
	{
		// Writes the flag directly, without the tracking check, the saving check or the status bar
		// colouring that setIsModified applies.
		mbDataChanged = dataChanged;
	}
	/**
	 * Empty hook, left for subclasses to override.
	 */
	public void addRow()
	{
	}
	public void deleteRow()
	{
	}
	public void setOperatorRole(int opRole)
	{
		operatorRole = opRole;
	}
	public void setOperatorPermission(int opPer)
	{
		operatorPermission = opPer;
	}
	public boolean setDisplay()
	{
		// Enables the controls and reports the panel's own enabled state.
		enableControls(this);
		return isEnabled();
	}
	/**
	 * Empty QuickPickInterface hook; subclasses that take quick-pick data override it.
	 */
	public void addQuickPickData(Vector v){}


	
	public boolean getUseScrollPane() {
		return mbUseScrollPane;
	}
	
	public void setUseScrollPane(boolean use) {
		mbUseScrollPane = use;	
	}

	public void setTearOff(boolean tearOff) {
		mbTearOff = tearOff;	
	}

	public boolean getTearOff() {
		return mbTearOff;	
	}
	
		/**
	 * Perform the "tear off" of the currently displayed panel from
	 * its owning TIEBrowserPanel.  Turn it into a separate
	 * DefaultAppIFrame on the desktop frame, or put it back if it
	 * is already torn off.
	 */
	private void doTearOff () {

		// The first call moves the panel into a new internal frame and records it under mstrClass;
		// the next call closes that frame and has the browser panel show this panel again.
		if (!mbIsTornOff) {
			//============================================
			// Construct the new window.
			//============================================
			DefaultAppIFrame win =
				new DefaultAppIFrame(moTbp.getTIEBrowserWindow().getTitle()
					+" - "+ mstrPanelName,
					moTbp.getTIEBrowserWindow().getDesktopFrame());
			// Closing is disabled so the frame stays until the tear-off button reverses it.
			win.setClosable(false);
			setTearOff(false);

			mOwningIFrame = win;

			// add the panel to the new window.
			win.getContentPane().add(this);

			win.addToDesktopPane();
			// Registered in both the browser panel's tear-off table and the window's frame map,
			// keyed by mstrClass.
			getTIEBrowserPanel().getTearOffs().put(mstrClass, new Boolean(true));
			getTIEBrowserWindow().getTearOffIFrames().put(mstrClass, win);
			win.revalidate();
			win.repaint();

			mbIsTornOff = true;

			// Edit mode is saved, then forced off; setEditMode sees mbIsTornOff already true and
			// only changes the flag, so the controls are disabled explicitly below.
			mbPreservedEditMode = mbEditMode;
			setEditMode(mbEditMode = false);
			jbtnTearOff.setToolTipText("Undo tear off.  Return this window to the panel.");

			// reset the look of the panel in the window.
			disableControls(this);

		} else {

			// Presently we are torn off.....so reset to non torn off state
			// and remove the window.

			if(mOwningIFrame!=null) {
				// Closable is restored first so the default close action can actually close the
				// frame.
				mOwningIFrame.setClosable(true);
				mOwningIFrame.doDefaultCloseAction();
				getTIEBrowserWindow().getTearOffIFrames().remove(this.mstrClass);
			}

			mbIsTornOff = false;
			mbEditMode = mbPreservedEditMode;
			jbtnTearOff.setToolTipText("Tear off.  Make this panel a window.");
			// mbIsTornOff is false again by now, so this call applies the restored mode to the
			// controls.
			setEditMode(mbEditMode);

			// reset the look of the panel in the window.
			setDisplay();
			if(!mbEditMode){
				disableControls(this);
			}


			// re-enable the weather zip controls that were disabled while torn off
			if(this instanceof WeatherIntegrationPanel) {
				// The weather zip controls are re-enabled one by one after the general reset.
				Component[] temp = ((WeatherIntegrationPanel)this).getWeatherDisplayZipPanel().getComponents();
				for(int i = 0; i < temp.length; i++) {
					temp[i].setEnabled(true);
				}
			}
			try {
				// The browser panel is asked to show this panel again by class name; a permissions
				// refusal is ignored.
				moTbp.changePanel(getClass().getName(),false);
			}
			catch (PanelPermissionsException e) {}
		}
	}

	/** Function to go through the list of updated panels.
	 */
	public void printUpdatedPanels(){
		// Prints the keys of the browser panel's updated-panels table to standard output.
		for(int i = 0; i < getTIEBrowserPanel().htUpdatedPanels.size(); i++) {
			Enumeration enumeration = getTIEBrowserPanel().htUpdatedPanels.keys();
			while (enumeration.hasMoreElements()){
				System.out.println("Updated Panel: "+enumeration.nextElement().toString());
			}
		}
	}

	/** Private method to handle multiple incoming network update scenarios.
	 */
	private void concurrentUpdate(IncidentInfo newIncident, String updateMessage, String className){

		// assume tracking changes...remember it for later
		boolean trackTemp = mbTrackModifications;
		// remember the "data changed" property so it can be restored
		boolean trackData = mbDataChanged;
		// remember what the current focus component is.
		Component currentFocusComponent = moTbp.getTIEBrowserWindow().getDesktopFrame().getFocusOwner();
		// turn off tracking
		setTrackModifications(false);
		//---------------------------------------------------------
		// show a little activity to the user in the special status
		// area in the main frame.  They'll thank us later.
		//---------------------------------------------------------
		moTbp.getTIEBrowserWindow().getDesktopFrame().getStatusBar().setText(updateMessage,5000, Color.BLACK);
		//---------------------------------------------------------
		// there is no input to capture here.  We first set the data.
		//---------------------------------------------------------
		setData(newIncident);
		//---------------------------------------------------------
		// we set the panel's information.
		//---------------------------------------------------------
		setInformation(newIncident);
		//---------------------------------------------------------
		// since we may not be visible, we need to tell the browser
		// panel that it has new data, too.
		//---------------------------------------------------------
		getTIEBrowserPanel().setData(newIncident);
		//---------------------------------------------------------
		// again, since we may not be visible, we need to tell the browser
		// panel's information new data, too.
		//---------------------------------------------------------
		getTIEBrowserPanel().setInformation(newIncident);
		//---------------------------------------------------------
		// and notify the TIEBrowserWindow that it has a new incident too!
		//---------------------------------------------------------
		getTIEBrowserWindow().incident = newIncident;
		//---------------------------------------------------------
		// refresh everyone, "set"ting the entire time.
		//---------------------------------------------------------
		updateInformation();
		// Tracking is restored only after updateInformation, so control changes made while loading
		// the new incident aren't flagged; the saved dirty flag then returns, and if it was clear
		// every nested panel is reset too, after which the tree is refreshed and the focus owner
		// captured at entry regains focus.
		setTrackModifications(trackTemp);
		//---------------------------------------------------------
		// reset the "is modified" flag (saved above)
		//---------------------------------------------------------
		mbDataChanged = trackData;
		//---------------------------------------------------------
		// if we weren't flagged as modified already...we'll make
		// sure we're not by force
		//---------------------------------------------------------
		if(!trackData)
			setComponentsModified(this);
		//---------------------------------------------------------
		// refresh the tree, to update the name...if it changed
		//---------------------------------------------------------
		moTbp.refreshTree();
		//---------------------------------------------------------
		// put focus back on what we were in originally.
		//---------------------------------------------------------
		if(currentFocusComponent!=null)
			currentFocusComponent.requestFocus();
	}

	/**
	 * This method is used to notify subordinate panels in TIEBrowserPanel
	 * that an update has occurred.  Messages are sent to panels that are
	 * not currently visible, as to allow them to make data changing decisions
	 * of their own.
	 */
	private void notifySubordinatePanels(TransportMsg inMsg, int updateChoice)
	{
		// A "No" answer or a closed dialog is not forwarded, so the other panels do not apply the rejected data.
		if(updateChoice==JOptionPane.NO_OPTION || updateChoice==JOptionPane.CLOSED_OPTION)
			return;

		// A copy of the incoming message is addressed to this operator's own routing id, built
		// from cog id and login id, and carries the user's answer in "updateChoice", which
		// receiving listeners use to tell it from an initial notification.
		TIEUpdateNotificationMsg notifyMsg = (TIEUpdateNotificationMsg)inMsg.clone(false, true);
		notifyMsg.setDestinationID(Utilities.genRoutingID(getTIEBrowserWindow().getDesktopFrame().getCMISOperator().getCOGID(),
														  getTIEBrowserWindow().getDesktopFrame().getCMISOperator().getLoginID()));
		notifyMsg.setIntProperty("updateChoice", updateChoice);
		try
		{
			logger.log(Level.FINER, "SENDING NOTIFICATION MESSAGE TO INACTIVE PANELS!");
			// A transport failure is printed and logged, not rethrown, so the local update stands
			// even if other panels aren't told.
			getTIEBrowserPanel().getProxy().sendMessage(notifyMsg);
		}
		catch(TransportException te)
		{
			te.printStackTrace();
			logger.log(Level.SEVERE,"DANGER WILL ROBINSON!  DANGER! -- Transport Exception in update notification code."+te.toString());
		}
	}

	/**
	 * Blocks the calling thread, polling every 3 seconds, until no modal JDialog owned by the
	 * desktop frame is showing; it returns at once if the owned windows can't be read.
	 */
	public void waitForDialogsToClose() {
		Window[] temp = null;

		try
		{
			// The owned-window array is read once, so dialogs created after the wait starts aren't
			// waited for.
			temp = getTIEBrowserWindow().getDesktopFrame().getOwnedWindows();

		}
		catch (NullPointerException npe)
		{

		}
		if(temp==null)
			return;

		try
		{
			Class jdc = Class.forName("javax.swing.JDialog");

			boolean dialogStillActive = true;
			while (dialogStillActive)
			{
				dialogStillActive = false;
				for (int index1 = 0; index1 < temp.length; index1++)
				{
					if (jdc.isInstance(temp[index1]))
					{
						if (((JDialog)temp[index1]).isShowing() && ((JDialog)temp[index1]).isModal())
						{
							logger.log(Level.FINEST, "TIEPanel:  Waiting for close of modal dialog");
							dialogStillActive = true;
							// After sleeping, the scan restarts from the first window.
							Thread.sleep(3000);
							break;
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			logger.log(Level.WARNING, "TIEPanel:  Unable to check for modal dialog. Exception: "+ e );
		}
	}

	
	/**
	 * Reacts only to TIEUpdateNotificationMsg and decides whether to apply the incident it carries
	 * to this panel.
	 */
	class TIEPanelMessageListener implements MessageListener {

		public void onMessageReceived(TransportMsg message) {

			if(message instanceof TIEUpdateNotificationMsg) {
				// -1 marks an initial notification; a message forwarded by notifySubordinatePanels
				// carries the user's answer instead.
				int updateChoice = -1;

				// Waiting first keeps the confirm dialog below from stacking on another modal
				// dialog.
				waitForDialogsToClose();

				try{
					try{
						// a missing "updateChoice" property means this is the
						// initial notification of the changes.
						updateChoice = message.getIntProperty("updateChoice");
						// A missing property throws, so the catch below treats the message as the
						// initial notification.
						logger.log(Level.FINER, "Receiving confirmed update.  Update Choice = "+(updateChoice==JOptionPane.YES_OPTION?"Yes":(updateChoice==JOptionPane.NO_OPTION)?"No":"None selected!"));
					}
					catch(Exception re)
					{
						logger.log(Level.FINER, getPanelName()+" receiving initial notification of changes in "+message.getStringProperty("class")+" panel.");
					}

					IncidentInfo old = (IncidentInfo)getData();
					IncidentInfo newIncident = (IncidentInfo)message.getObjectProperty("IncidentInfo");

					if(old!=null && old.getVersionNumber() > 0){
						return;
					}

					// A notification for a different incident id is dropped.
					if(old!=null && newIncident.getId() != old.getId()){
						return;
					}

					// The sender's name appears in the dialog and the status bar text.
					String operatorName = ((CMISOperator)message.getObjectProperty("operator")).getName();

					// we are receiving update notification from a remote operator.
					// we must decide if we are going to apply it, or not...based
					// on if we are "dirty", and let the user know.
					if(getTIEBrowserPanel().htPanels.containsKey(message.getStringProperty("class")) || updateChoice != -1)
					{
						// initial notification for this active panel: ask the user
						// if we're dirty, otherwise just apply the new data.
						if( getTIEBrowserPanel().htPanels.containsKey(message.getStringProperty("class")) &&
								 updateChoice==-1 &&
								 mstrClass.equalsIgnoreCase(message.getStringProperty("class")) &&
								 message.getBooleanProperty("update") )
						{
							// Initial notification naming this very panel, with the "update"
							// property true.
							String updateMessage = "";
							// With unsaved edits the user is asked; Yes cancels any open cell edit
							// so its stale value isn't committed, applies the incident and clears
							// all dirty flags, while No only asks the window to refresh after
							// saving.
							if(getTIEBrowserPanel().isDataChanged())
							{
								String message1 = "Changes have been made to this incident by "+
									operatorName+".  \n Do you want to receive these changes and update " +
									" your record?\nAny changes you have made since the " +
									" last save may be lost. ";

								waitForDialogsToClose();
								// Closing the dialog yields CLOSED_OPTION, which goes down the No
								// path here and is not forwarded by notifySubordinatePanels.
								int option = JOptionPane.showConfirmDialog(TIEPanel.this,message1,"Network Changes (panel instantiated and changes pending)" ,JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
								if (option == JOptionPane.YES_OPTION)
								{
									boolean trackTemp = getTrackModifications();
									// Tracking is switched off across the cell-edit cancel and the
									// update so neither flags the panel.
									setTrackModifications(false);

									if(getFocusComponent() instanceof CMISMultiPanel) {
										logger.log(Level.FINEST, "Table in focus, canceling cell editing.");
										try {
											((CMISMultiPanel)getFocusComponent()).getTable().getCellEditor().cancelCellEditing();
										}
										catch (NullPointerException npe) {
										}
									}
									else if(getFocusComponent() instanceof JTable) {
										logger.log(Level.FINEST, "Table in focus, canceling cell editing.");
										try {
											((JTable)getFocusComponent()).getCellEditor().cancelCellEditing();
										}
										catch (NullPointerException npe) {
										}
									}
									else {
										logger.log(Level.FINEST, "FOCUS COMPONENT: "+getFocusComponent());
										logger.log(Level.FINEST, "Table not in focus, no cell editor to cancel cell editing.");
									}

									concurrentUpdate(newIncident,
										"Applying incoming changes from "+operatorName+".",
										message.getStringProperty("class"));
									setTrackModifications(trackTemp);

									// Committing input after tracking is restored may fire
									// focus-lost handlers on the freshly loaded values, which the
									// next two lines undo by clearing every flag.
									acceptInput(TIEPanel.this);
									setComponentsModified(TIEPanel.this);
									mbDataChanged = false;
								}
								else
								{
									// add a little status bar feedback
									getTIEBrowserWindow().setRefreshAfterSave(true);
								}
								notifySubordinatePanels(message,option);
								return;
							}
							// No unsaved edits: the incident is applied at once and forwarded as
							// though the user had answered Yes.
							boolean trackTemp = mbTrackModifications;
							setTrackModifications(false);
							concurrentUpdate(newIncident,
								"Applying incoming changes from "+operatorName+".",
								message.getStringProperty("class"));
							notifySubordinatePanels(message,JOptionPane.YES_OPTION);
							setTrackModifications(trackTemp);
							return;
						}
						// if we're active...and updateChoice==0, apply the new data...and keep the update message status bar message
						else if( updateChoice==0 &&
								 !mstrClass.equalsIgnoreCase(message.getStringProperty("class")) &&
								 message.getBooleanProperty("update") )
						{
							// A forwarded Yes (0, JOptionPane.YES_OPTION) for another panel's
							// class is applied here; the update comes first, and a null cell
							// editor here is caught by the outer NullPointerException handler.
							concurrentUpdate(newIncident,
								"Applying incoming changes from "+operatorName+".",
								message.getStringProperty("class"));
							if(getFocusComponent() instanceof CMISMultiPanel) {
								((CMISMultiPanel)getFocusComponent()).getTable().getCellEditor().cancelCellEditing();
							}
							else if(getFocusComponent() instanceof JTable) {
								logger.log(Level.FINEST, "Table in focus, canceling cell editing.");
								((JTable)getFocusComponent()).getCellEditor().cancelCellEditing();
							}
							else {
								logger.log(Level.FINEST, "FOCUS COMPONENT: "+getFocusComponent());
								logger.log(Level.FINEST, "Table not in focus, no cell editor to cancel cell editing.");
							}
						}
						// Any other message in this branch, such as a forwarded No or one with
						// "update" false, is dropped.
						return;
					}
					// if we're not dirty, just re-set the information.
					if(!getTIEBrowserPanel().isDataChanged())
					{
						// Initial notification for a class the browser panel isn't holding: with
						// no unsaved edits the incident is applied without asking.
						concurrentUpdate(newIncident,
							"Applying incoming changes silently from "+operatorName+".",
							message.getStringProperty("class"));
						return;
					}
					// put up status bar stuff and ignore it.
					getTIEBrowserPanel().getTIEBrowserWindow().getDesktopFrame().getStatusBar().
						setText("Incoming update from "+operatorName+" ignored to allow for safe update.", 5000, Color.BLACK);
					// With unsaved edits the user's work is kept; the status bar reports the
					// ignored update and the window is asked to refresh after the next save.
					getTIEBrowserWindow().setRefreshAfterSave(true);
				}
				catch(NullPointerException npe)
				{
					// Null pointers while handling the update are reported only when
					// TIEConstants.DEBUG is on; otherwise the message is silently dropped.
					if(TIEConstants.DEBUG)
					{
						logger.log(Level.WARNING, "NULL POINTER RECEIVING NETWORK CHANGES!");
						logger.log(Level.WARNING, "Class name for null pointer: "+mstrClass);
						npe.printStackTrace();
					}
				}
			}
		}
	}

	public void setSplitPane2Location(int location)
{
	miSplitpane2Location = location;
	// The new location is logged at FINEST level together with the panel name.
	logger.finest("split pane location for " + mstrPanelName+" is " + location);
}

public int getSplitPane2Location()
{
	return miSplitpane2Location;
}

	public void setTrackModifications(boolean track){
		// Takes effect at event time in al, cmcl and setIsModified; listeners that init attached
		// or skipped stay as they were.
		mbTrackModifications=track;
	}

	public boolean getTrackModifications(){
		return mbTrackModifications;
	}
}
