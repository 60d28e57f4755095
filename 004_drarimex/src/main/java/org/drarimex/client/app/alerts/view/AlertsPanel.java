/*
 * Abstract base for alert panels that adds an AlertsAppController reference to TIEPanel. Its three
 * constructors mirror TIEPanel's, forwarding the services proxy and operator when given, and each
 * stores the controller, which setController can later replace.
 */
package org.drarimex.client.app.alerts.view;

import org.drarimex.client.app.alerts.controller.AlertsAppController;
import org.drarimex.client.app.tie.TIEPanel;
import org.drarimex.client.common.CMISServicesProxy;
import org.drarimex.client.service.registration.CMISOperator;

public abstract class AlertsPanel extends TIEPanel
{
  AlertsAppController controller;
  public AlertsPanel(AlertsAppController controller)
  {
    this.controller = controller;
  }

  public AlertsPanel(CMISServicesProxy servicesProxy, AlertsAppController controller)
  {
    super(servicesProxy);
    this.controller = controller;
  }

  public AlertsPanel(CMISServicesProxy servicesProxy, CMISOperator operator, AlertsAppController controller)
  {
    super(servicesProxy, operator);
    this.controller = controller;
  }

  public AlertsAppController getController()
  {
    return controller;
  }

  public void setController(AlertsAppController controller)
  {
    this.controller = controller;
  }
}
