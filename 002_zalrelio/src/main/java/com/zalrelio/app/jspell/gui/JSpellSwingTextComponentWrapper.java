/*
 * Adapts an AWT TextComponent, a Swing JTextComponent or another JSpellTextComponent to the
 * JSpellTextComponent interface used by the spell-check dialog. Each constructor sets exactly one
 * of the three fields and nulls the others. Every method tests awtText, then text, then
 * jspellTextComponent, and forwards to the first non-null one. Swing selections also toggle caret
 * highlighting so the selected error shows even when the component lacks focus.
 */
package com.zalrelio.app.jspell.gui;

import com.zalrelio.core.gui.JSpellTextComponent;

import java.awt.Frame;
import java.awt.TextComponent;

import javax.swing.text.JTextComponent;

/**
 * Wraps a Swing, AWT or JSpell text component as a JSpellTextComponent.
 **/
public class JSpellSwingTextComponentWrapper implements JSpellTextComponent {

    /** Wrap this JTextComponent */
    JTextComponent text;
    /** or wrap this TextComponent */
    TextComponent awtText;
    /** or wrap another JSpellTextComponent */
    JSpellTextComponent jspellTextComponent;


    /**
     * Wrap JTextComponent
     */
    public JSpellSwingTextComponentWrapper(JTextComponent text) {
        this.text = text;
        this.awtText = null;
        this.jspellTextComponent = null;
    }


    /**
     * Wrapping a null component leaves all three fields null; getText then returns null and
     * setText, select and deselect do nothing.
     */
    public JSpellSwingTextComponentWrapper(TextComponent text) {
        this.awtText = text;
        this.text = null;
        this.jspellTextComponent = null;
    }


    public JSpellSwingTextComponentWrapper(JSpellTextComponent text) {
        this.jspellTextComponent = text;
        this.awtText = null;
        this.text = null;
    }


    /** Returns null unless an AWT TextComponent is wrapped */
    public TextComponent getTextComponent() {
        return awtText;
    }


    public String getText() {
        if ( awtText != null )
            return awtText.getText();
        else if ( text != null )
            return text.getText();
        else if ( jspellTextComponent != null )
            return jspellTextComponent.getText();

        // Reached only when every field is null, for example when a null component was wrapped.
        return null;
    }


    public void setText(String string) {
        if ( awtText != null )
            awtText.setText(string);
        else if ( text != null )
            text.setText(string);
        else if ( jspellTextComponent != null )
            jspellTextComponent.setText(string);
    }


    public void deselect() {
        if ( awtText != null )
            awtText.select(0,0);
        else if ( text != null ) {
            text.select(0,0);
            // Besides collapsing the selection to 0,0, the Swing caret's selection highlight is
            // hidden; select turns it back on.
            text.getCaret().setSelectionVisible(false);
        } else if ( jspellTextComponent != null )
            jspellTextComponent.deselect();
    }


    public void select(int begin, int end) {
        if ( awtText != null )
            awtText.select(begin,end);
        else if ( text != null ) {
            text.select(begin,end);
            // The highlight is made visible explicitly because deselect hid it and the dialog, not
            // the text component, usually has focus.
            text.getCaret().setSelectionVisible(true);
        } else if ( jspellTextComponent != null )
            jspellTextComponent.select(begin, end);
    }


    public Frame getFrame() {
        if ( awtText != null )
            return Util.getFrame(awtText);
        else if ( text != null )
            return Util.getFrame(text);
        else if ( jspellTextComponent != null )
            return jspellTextComponent.getFrame();
        else
            return new Frame();
    }
}
