package com.rallafen.app.entity;

/** A value (y) with its label (x); shown by its label. */
public class XY {
    private int y;
    private String x;

    public XY(int y, String x) {
        this.y = y;
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public String getX() {
        return x;
    }

    @Override
    public String toString() {
        return x;
    }
}
