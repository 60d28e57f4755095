/*
 * Abstract JPanel base that requires subclasses to supply update().
 */
package org.drarimex.client.app.missionfolder.targetfolder.view.common;

import javax.swing.JPanel;

public abstract class FilterPanel extends JPanel
{
    public abstract void update();
}
