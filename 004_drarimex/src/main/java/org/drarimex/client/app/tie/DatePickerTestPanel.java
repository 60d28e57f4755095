/*
 * Shows a single CMISDateField at the top of a BorderLayout; setInformation, updateInformation and
 * destroy are empty, so the panel loads and saves nothing.
 */
package org.drarimex.client.app.tie;

import java.awt.BorderLayout;

import org.drarimex.client.component.common.CMISDateField;

public class DatePickerTestPanel extends TIEPanel	{
    CMISDateField cdf = new CMISDateField();

    public DatePickerTestPanel() {
        this.setLayout(new BorderLayout());
        this.add(cdf,BorderLayout.NORTH);
    }

    public void setInformation( Object person ) {
    }

    // Must implement if not abstract
    public void updateInformation() {
    }
    public void destroy() {
    }

}
