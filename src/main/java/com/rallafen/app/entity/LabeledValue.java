/*
 * Pairs an int value with its display text for lists such as the country list. Gson fills the
 * fields from the JSON keys y and x.
 */
package com.rallafen.app.entity;

import com.google.gson.annotations.SerializedName;

/** A value with its label; shown by its label. The server sends them as y and x. */
public class LabeledValue {
    @SerializedName("y")
    private int value;
    @SerializedName("x")
    private String label;

    public LabeledValue(int value, String label) {
        this.value = value;
        this.label = label;
    }

    public int getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        // Returning the label lets widgets that show toString, such as an ArrayAdapter, display
        // the text rather than the object.
        return label;
    }
}
