package com.zentedor.util;

/**
 * A text to show, given by toString().
 */
public class Message {
    private String text;

    public Message(String text) {
        this.text = text;
    }

    public String toString() {
        return text;
    }
}
