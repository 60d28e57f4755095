/*
 * Abstract base for views in this package; it adds nothing to IView.
 */
package org.drarimex.client.app.noaa;

public abstract class DmisView implements IView
{
}
