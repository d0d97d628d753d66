/*
 * Holds one row of a checkable list: an id, a label and a checked flag, where setTitle sets the
 * label that getLabel returns.
 */
package com.rallafen.app.classess;

public class SelectableItem {
    private int id;

    private String label;
    private boolean selected;

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public boolean isChecked() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String label) {
        this.label = label;
    }


}
