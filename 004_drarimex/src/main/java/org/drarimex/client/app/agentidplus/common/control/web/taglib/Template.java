package org.drarimex.client.app.agentidplus.common.control.web.taglib;

import java.util.Hashtable;

public class Template {
    
    /**
     * Keyed by parameter name. A null name throws NullPointerException in both setParam and
     * getParam.
     */
    private Hashtable params = new Hashtable();

    /**
     * This method sets the specified template parameter in the template,
     * replacing any parameter with the same name.
     * @param param
     */
    public void setParam(TemplateParameter param) {
        params.put(param.getName(), param);
    }
    
    /**
     * This method returns the named template parameter
     * @param name
     * @return the parameter, or null if none is set under the name
     */
    public TemplateParameter getParam(String name) {
        return (TemplateParameter)params.get(name);
    }
}
