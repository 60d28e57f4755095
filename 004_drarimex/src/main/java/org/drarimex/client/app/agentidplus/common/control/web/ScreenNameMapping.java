/*
 * An empty interface that declares no constants or methods.
 */
package org.drarimex.client.app.agentidplus.common.control.web;

public interface ScreenNameMapping {

}
