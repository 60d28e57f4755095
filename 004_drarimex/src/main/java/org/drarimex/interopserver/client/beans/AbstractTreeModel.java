/*
 * Joins TreeModelSupport with the TreeModel interface and leaves every TreeModel method to
 * subclasses.
 */
package org.drarimex.interopserver.client.beans;

import javax.swing.tree.TreeModel;

public abstract class AbstractTreeModel extends TreeModelSupport
	implements TreeModel 
{
   
}
