package org.drarimex.client.app.agentidplus.common.control.web.taglib;

/**
 * A named template parameter: its value is either text to print as is (direct) or the path of a
 * page to include.
 */
public class TemplateParameter {

    private String name;
    private String value;
    private boolean direct;

    public TemplateParameter(String name, String value, boolean direct) {
        this.name = name;
        this.value = value;
        this.direct = direct;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public boolean isDirect() {
        return direct;
    }
}
