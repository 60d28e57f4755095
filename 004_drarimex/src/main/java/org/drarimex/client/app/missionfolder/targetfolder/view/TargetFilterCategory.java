package org.drarimex.client.app.missionfolder.targetfolder.view;

import java.util.ArrayList;

import org.drarimex.client.app.tie.TIEFilterCategory;

/**
 * The filter field of the site and event folder lists: the same label above an editable combo
 * list as the incident list's TIEFilterCategory.
 */
public class TargetFilterCategory extends TIEFilterCategory
{
    public TargetFilterCategory(String Text)
    {
        super(Text);
    }

    public TargetFilterCategory(String Text, ArrayList ar_)
    {
        super(Text, ar_);
    }
}
