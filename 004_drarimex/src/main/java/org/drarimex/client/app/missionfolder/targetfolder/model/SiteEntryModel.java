/*
 * Holds a SiteCharacteristics record together with a model name. Each setter stores the reference
 * it is given and each getter returns it unchanged, and both fields are null until they are set.
 */
package org.drarimex.client.app.missionfolder.targetfolder.model;

import org.drarimex.client.app.missionfolder.targetfolder.view.SiteCharacteristics;

public class SiteEntryModel {
	SiteCharacteristics siteCh;
	String modelName;

	public SiteEntryModel() {
		super();
	}

	public void setSiteCh(SiteCharacteristics newSiteCh) {
		this.siteCh = newSiteCh;
	}

	public SiteCharacteristics getSiteCh() {
		return siteCh;
	}

	public void setModelName(String newModelName) {
		this.modelName = newModelName;
	}

	public String getModelName() {
		return modelName;
	}
}
