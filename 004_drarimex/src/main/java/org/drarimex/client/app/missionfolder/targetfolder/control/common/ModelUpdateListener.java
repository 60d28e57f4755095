/*
 * Callback for models that must refresh; the int selects the model type, and failure is reported
 * as ClientException.
 */
package org.drarimex.client.app.missionfolder.targetfolder.control.common;

import java.io.Serializable;

import org.drarimex.client.app.missionfolder.targetfolder.control.common.exception.ClientException;

public interface ModelUpdateListener extends Serializable{

	void performUpdate(int modelType) throws ClientException;

}
