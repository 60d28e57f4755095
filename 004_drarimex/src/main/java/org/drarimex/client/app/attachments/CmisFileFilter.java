package org.drarimex.client.app.attachments;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that accepts folders and the files whose extension (the text after the last
 * dot, compared without case) is one of the given extensions, e.g. "txt" or "doc".
 */
public class CmisFileFilter extends FileFilter {
	private Vector extensions = new Vector();
	private String description = null;
	private boolean useExtensionsInDescription = true;

	public CmisFileFilter(String extension) {
		this(new String[] {extension});
	}

	public CmisFileFilter(String[] filters) {
		for (int i = 0; i < filters.length; i++) {
			if (filters[i] != null) {
				extensions.add(filters[i].trim().toLowerCase());
			}
		}
	}

	public boolean accept(File f) {
		if (f == null) {
			return false;
		}
		if (f.isDirectory()) {
			return true;
		}
		String name = f.getName();
		int i = name.lastIndexOf('.');
		return i > 0 && i < name.length() - 1 && extensions.contains(name.substring(i + 1).toLowerCase());
	}

	public String getDescription() {
		String text = description == null ? "" : description;
		if (useExtensionsInDescription) {
			StringBuffer list = new StringBuffer();
			for (int i = 0; i < extensions.size(); i++) {
				list.append(i == 0 ? " (." : ", .").append(extensions.get(i));
			}
			text = text + list + (extensions.size() > 0 ? ")" : "");
		}
		return text;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setExtensionListInDescription(boolean b) {
		useExtensionsInDescription = b;
	}
}
