/*
 * Base entry model that holds the TargetFolderType record being edited and a model name. The
 * one-argument constructor sets only the name, so the record stays null until setTargetFolderType
 * is called.
 */
package org.drarimex.client.app.missionfolder.targetfolder.model.common;

import org.drarimex.client.app.missionfolder.targetfolder.view.TargetFolderType;

public class EntryModel {
	TargetFolderType targetFolderType;
	String modelName;

	public EntryModel() {
		super();
	}

	public EntryModel(String name) {
		super();
		this.modelName = name;
	}

	public void setTargetFolderType(TargetFolderType newTargetFolderType) {
		this.targetFolderType = newTargetFolderType;
	}

	public TargetFolderType getTargetFolderType() {
		return targetFolderType;
	}

	public void setModelName(String newModelName) {
		this.modelName = newModelName;
	}

	public String getModelName() {
		return modelName;
	}
}
