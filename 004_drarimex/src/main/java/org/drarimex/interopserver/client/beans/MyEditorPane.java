/*
 * A JEditorPane subclass that adds no behaviour; its constructor and main are empty.
 */
package org.drarimex.interopserver.client.beans;

import javax.swing.JEditorPane;

public class MyEditorPane extends JEditorPane {

	public MyEditorPane() {
	}
	
	public static void main(String[] args) {
	}

}
