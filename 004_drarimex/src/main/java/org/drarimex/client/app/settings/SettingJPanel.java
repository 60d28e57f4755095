package org.drarimex.client.app.settings;

import javax.swing.JPanel;

/**
 * This abstract class is the abstract skeleton of classes that hold the
 * panels that appear within the Settings internal frame.  It should
 * be entended by all classes that want to appear as such panels.
 */
abstract public class SettingJPanel extends JPanel
{

  // ------------------------------------------------- Public/Protected Methods ---------------------------

  /**
   * Every Setting panel must have a way to know if the setting has been
   * saved or not.  This method returns a boolean indicating whether its
   * associated setting has been saved since the last set.
   * @return if the panel's settings have been saved or not.
   */
  abstract public boolean getChangesSaved();

  /**
   * Sets the change saved indicator to the given value.
   * @param changeSaved the new value of the change saved indicator.
   */
  abstract public void setChangesSaved(boolean changeSaved);

}
