package org.drarimex.client.app.admin.component;

import javax.swing.tree.DefaultMutableTreeNode;

import org.drarimex.client.service.common.POC;

/**************************************************************************************************
 *  This class is a tree node specifically for POC objects.  The method
 *  <code>toString()</code> has been overwritten to return a string containing
 *  the POC object's first and last names and its title.<p>
 *
 *
 **************************************************************************************************/
public class POCNode extends DefaultMutableTreeNode
{
    private POC poc;

    public POCNode(POC poc)
    {
        setPOC(poc);
    }

    public POC getPOC()
    {
        return poc;
    }

    public void setPOC(POC poc)
    {
        this.poc = poc;
    }


    /**
     *  Returns the String representation of a POC object.  The first and last
     *  names and the title are returned.
     *
     *  @return String - The String representation of the POC object
     */
    public String toString()
    {

        // HTML lets the tree show the names in bold Arial. poc must not be null, and a null name
        // or title prints as "null". For example, Ann, Lee, Chief shows as "Ann Lee - Chief".
        return new StringBuffer()
            .append("<html>\n <font face=\"arial\" size=\"2\">\n<b>")
            .append(poc.getFirstName())
            .append(" ")
            .append(poc.getLastName())
            .append("</b> ")
            .append(" - ")
            .append(poc.getTitle())
            .append("\n </font>\n ")
            .append("</html>\n")
            .toString();
    }

}
