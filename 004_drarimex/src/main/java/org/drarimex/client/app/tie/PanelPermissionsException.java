/*
 * A checked exception that declares no members of its own.
 */
package org.drarimex.client.app.tie;

public class PanelPermissionsException extends Exception
{
}
