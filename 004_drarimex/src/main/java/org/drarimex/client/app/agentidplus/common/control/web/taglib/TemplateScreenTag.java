/*
 * Registers a screen with its enclosing tag. A fresh empty list is stored as this tag's
 * "parameters" value and is added to the parent's "screens" Hashtable under screenName unless that
 * key already exists. Existing entries are kept, and a missing parent or screens table only logs a
 * message. The body is then included.
 */
package org.drarimex.client.app.agentidplus.common.control.web.taglib;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.servlet.jsp.tagext.TagSupport;

public class TemplateScreenTag extends TagSupport {

	private TagSupport parentTag = null;
	private String screenName = null;

	/**
	 * setScreen
	 * 
	 * @param screenName
	 */
	public void setScreen(String screenName) {
		this.screenName = screenName;
	}

	public int doStartTag() {
		Hashtable screens;

		// reset parameters
		setValue("parameters", new ArrayList());

		try {
			this.parentTag = (TagSupport) getParent();

			if (this.parentTag != null) {
				screens = (Hashtable) this.parentTag.getValue("screens");

				if (screens == null || !screens.containsKey(screenName)) {
					if (screens == null) {
						System.out.println("TemplateScreenTag : " + "Unable to get screens object from parent tag");
					} else {
						// register parameters for this screen
						screens.put(screenName, getValue("parameters"));
					}
				}
			} else {
				System.out.println("TemplateScreenTag Error: Parent does not exits ");
			}
		} catch (NullPointerException npe) {
			System.out.println("TemplateScreenTag Error:  " + npe);
		}

		return EVAL_BODY_INCLUDE;
	}
}
