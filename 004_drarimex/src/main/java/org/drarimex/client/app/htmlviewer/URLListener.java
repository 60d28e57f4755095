/*
 * Callback that receives the raw address text entered in URLInputPanel.
 */
package org.drarimex.client.app.htmlviewer;

public interface URLListener {

	void urlAction(String url);
}
