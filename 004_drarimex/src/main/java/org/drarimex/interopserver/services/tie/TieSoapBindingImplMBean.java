/*
 * Standard JMX management interface with four getters and two reset operations; counts and
 * per-operator summaries come back as int and String.
 */
package org.drarimex.interopserver.services.tie;

public interface TieSoapBindingImplMBean
{
    public String getValidPostsByOperatorString();
    public String getErrorPostsByOperatorString();
    public int getErrorPostCount();
    public int getValidPostCount();

    public void resetErrorPostCount();
    public void resetValidPostCount();    
}
