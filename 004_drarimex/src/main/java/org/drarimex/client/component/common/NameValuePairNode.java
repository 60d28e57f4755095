package org.drarimex.client.component.common;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree node holding a name and its value, shown as "name: value".
 */
public class NameValuePairNode extends DefaultMutableTreeNode
{
    private String name;
    private String value;

    public NameValuePairNode(String name, String value)
    {
        this.name = name;
        this.value = value;
    }

    public String getName() { return name; }

    public String getValue() { return value; }

    public String toString()
    {
        return name + ": " + value;
    }
}
