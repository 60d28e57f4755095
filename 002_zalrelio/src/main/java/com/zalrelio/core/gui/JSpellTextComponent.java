package com.zalrelio.core.gui;

import java.awt.Frame;

/**
 * A text the spell checker dialog reads, highlights and rewrites.
 */
public interface JSpellTextComponent
{
    public String getText();

    public void setText(String text);

    public void select(int begin, int end);

    public void deselect();

    public Frame getFrame();
}
