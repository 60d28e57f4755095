/*
 * Supplies JavaBeans introspection metadata for the search-filter table panel class, which it
 * loads by name once and caches in a static field. getPropertyDescriptors builds a fixed list of
 * twenty-three descriptors. Nine of them are bound to getter or setter names on the panel; the
 * rest name the panel's inner Swing components with only a label and a description. getIcon maps
 * each of the four standard icon kinds to a filename field and loads the image only when that
 * field is set.
 */
package org.drarimex.client.component.searchfiltertable;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class SearchFilterJTableJPanelBeanInfo extends SimpleBeanInfo {
    /**
     * Resolved as each instance is created: the first instance loads the panel class by name and
     * stores it in the static cache, and later instances reuse the cached value. Because loadClass
     * declares Throwable, Java accepts this initializer only if every constructor declares it too,
     * which is why the constructor throws Throwable.
     */
    Class beanClass = panelClass == null ? (panelClass = loadClass ("org.drarimex.client.component.searchfiltertable.SearchFilterJTableJPanel")) : panelClass;
    public SearchFilterJTableJPanelBeanInfo () throws Throwable {}
    /**
     * The PropertyDescriptor constructor throws IntrospectionException when a named accessor
     * cannot be found on the panel class. So renaming a getter or setter in the panel sends the
     * whole method into the catch, rather than dropping one entry.
     */
    public PropertyDescriptor[] getPropertyDescriptors () {
        try {
            // Passing null as the write method name leaves this property without a setter, so
            // tools can show it but not change it.
            PropertyDescriptor autoFindCol = new PropertyDescriptor ("autoFindCol", beanClass, "getAutoFindCol", null);
            autoFindCol.setDisplayName ("auto find col");
            autoFindCol.setShortDescription ("Current column selected");
            PropertyDescriptor autoFindString = new PropertyDescriptor ("autoFindString", beanClass, "getAutoFindString", null);
            autoFindString.setDisplayName ("auto find string");
            autoFindString.setShortDescription ("The string being searched");
            // One of only two read-write entries in the list, the other being title; both accessor
            // names must exist on the panel class.
            PropertyDescriptor beanConstraint = new PropertyDescriptor ("beanConstraint", beanClass, "getBeanConstraint", "setBeanConstraint");
            beanConstraint.setDisplayName ("bean constraint ");
            beanConstraint.setShortDescription ("User selected bean constraint");
            PropertyDescriptor comboBox = new PropertyDescriptor ("comboBox", beanClass, "getComboBox", null);
            comboBox.setDisplayName ("comboBox");
            comboBox.setShortDescription ("Sort combo box");
            PropertyDescriptor dialog = new PropertyDescriptor ("dialog", beanClass, "getDialog", null);
            dialog.setDisplayName ("dialog");
            PropertyDescriptor filterRange = new PropertyDescriptor ("filterRange", beanClass, "getFilterRange", null);
            filterRange.setDisplayName ("filter range");
            filterRange.setShortDescription ("The current filter range");
            // From here to jTextField2 no accessor names are given, so each of these entries
            // carries only a name, a display name and a short description of an inner component.
            PropertyDescriptor jButton1 = new PropertyDescriptor ("jButton1", beanClass, null, null);
            jButton1.setDisplayName ("jButton1");
            jButton1.setShortDescription ("The select entry JButton");
            PropertyDescriptor jButton2 = new PropertyDescriptor ("jButton2", beanClass, null, null);
            jButton2.setDisplayName ("jButton2");
            jButton2.setShortDescription ("The exit JButton");
            PropertyDescriptor jCheckBox1 = new PropertyDescriptor ("jCheckBox1", beanClass, null, null);
            jCheckBox1.setDisplayName ("Sort JCheckBox");
            jCheckBox1.setShortDescription ("Check box for sorting");
            PropertyDescriptor jCheckBox2 = new PropertyDescriptor ("jCheckBox2", beanClass, null, null);
            jCheckBox2.setDisplayName ("Filter all JCheckBox");
            jCheckBox2.setShortDescription ("Check box for filter all");
            PropertyDescriptor jLabel1 = new PropertyDescriptor ("jLabel1", beanClass, null, null);
            jLabel1.setDisplayName ("jLabel1");
            jLabel1.setShortDescription ("Component Label");
            PropertyDescriptor jLabel2 = new PropertyDescriptor ("jLabel2", beanClass, null, null);
            jLabel2.setDisplayName ("jLabel2");
            jLabel2.setShortDescription ("Component Label");
            PropertyDescriptor jLabel4 = new PropertyDescriptor ("jLabel4", beanClass, null, null);
            jLabel4.setDisplayName ("jLabel3");
            jLabel4.setShortDescription ("Component Label");
            PropertyDescriptor jLabel5 = new PropertyDescriptor ("jLabel5", beanClass, null, null);
            jLabel5.setDisplayName ("jLabel5");
            jLabel5.setShortDescription ("Component Label");
            PropertyDescriptor jLabel6 = new PropertyDescriptor ("jLabel6", beanClass, null, null);
            jLabel6.setDisplayName ("jLable6");
            jLabel6.setShortDescription ("Component Label");
            PropertyDescriptor jPanel1 = new PropertyDescriptor ("jPanel1", beanClass, null, null);
            jPanel1.setDisplayName ("jPanel1");
            jPanel1.setShortDescription ("The 1st JPanel attribute");
            PropertyDescriptor jPanel2 = new PropertyDescriptor ("jPanel2", beanClass, null, null);
            jPanel2.setDisplayName ("jPanel2");
            jPanel2.setShortDescription ("The 2nd JPanel attribute");
            PropertyDescriptor jScrollPane1 = new PropertyDescriptor ("jScrollPane1", beanClass, null, null);
            jScrollPane1.setDisplayName ("jScrollPane");
            jScrollPane1.setShortDescription ("The JScrollpane attribute");
            PropertyDescriptor jTextField1 = new PropertyDescriptor ("jTextField1", beanClass, null, null);
            jTextField1.setDisplayName ("jTextField1");
            jTextField1.setShortDescription ("The auto find text entry field");
            PropertyDescriptor jTextField2 = new PropertyDescriptor ("jTextField2", beanClass, null, null);
            jTextField2.setDisplayName ("jTextField2");
            jTextField2.setShortDescription ("The filter text entry field");
            PropertyDescriptor searchFilterJTable = new PropertyDescriptor ("searchFilterJTable", beanClass, "getSearchFilterJTable", null);
            searchFilterJTable.setDisplayName ("searchFilterJTable");
            searchFilterJTable.setShortDescription ("The search Filter JTable attribute");
            PropertyDescriptor searchFindString = new PropertyDescriptor ("searchFindString", beanClass, "getSearchFindString", null);
            searchFindString.setDisplayName ("The search find/filter string");
            searchFindString.setShortDescription ("The string being filtered");
            PropertyDescriptor title = new PropertyDescriptor ("title", beanClass, "getTitle", "setTitle");
            title.setDisplayName ("The bean title");
            title.setShortDescription ("The title of the bean");
            // Introspection tools receive the properties in this array order.
            return new PropertyDescriptor[] {
                autoFindCol
                ,autoFindString
                ,beanConstraint
                ,comboBox
                ,dialog
                ,filterRange
                ,jButton1
                ,jButton2
                ,jCheckBox1
                ,jCheckBox2
                ,jLabel1
                ,jLabel2
                ,jLabel4
                ,jLabel5
                ,jLabel6
                ,jPanel1
                ,jPanel2
                ,jScrollPane1
                ,jTextField1
                ,jTextField2
                ,searchFilterJTable
                ,searchFindString
                ,title
            };
        }
        catch(IntrospectionException e) {
            // Per the BeanInfo contract, returning null makes the Introspector fall back to
            // automatic analysis of the panel class instead of using this explicit list.
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Resource names for the four icon kinds. Each stays null unless assigned, and a null name
     * makes getIcon return null for that kind.
     */
    String iconColor16x16Filename;
    String iconColor32x32Filename;
    String iconMono16x16Filename;
    String iconMono32x32Filename;
    /**
     * loadImage from SimpleBeanInfo resolves the name as a resource relative to this class. An
     * iconKind outside the four BeanInfo constants falls through the switch and also returns null.
     */
    public java.awt.Image getIcon (int iconKind) {
        switch (iconKind) {
            case BeanInfo.ICON_COLOR_16x16:
            return iconColor16x16Filename != null ? loadImage(iconColor16x16Filename) : null;
            case BeanInfo.ICON_COLOR_32x32:
            return iconColor32x32Filename != null ? loadImage(iconColor32x32Filename) : null;
            case BeanInfo.ICON_MONO_16x16:
            return iconMono16x16Filename != null ? loadImage(iconMono16x16Filename) : null;
            case BeanInfo.ICON_MONO_32x32:
            return iconMono32x32Filename != null ? loadImage(iconMono32x32Filename) : null;
        }
        return null;
    }
    /**
     * Static, so it is shared across all instances: it is filled on the first construction and
     * reused afterwards.
     */
    static Class panelClass;
    /**
     * Class.forName's checked ClassNotFoundException is rethrown as an unchecked
     * NoClassDefFoundError with the original as its cause. initCause returns Throwable, hence the
     * broad throws clause.
     */
    static Class loadClass (String s) throws Throwable {
        try {
            return Class.forName(s);
        }
        catch (java.lang.ClassNotFoundException ex) {
            throw new NoClassDefFoundError().initCause(ex);
        }
    }
}
