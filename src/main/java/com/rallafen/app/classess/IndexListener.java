package com.rallafen.app.classess;

/**
 * Index change callbacks. The shown code does not fix the meaning of index.
 */
public interface IndexListener {

    void onPreviousIndex(int index);
    void onNextIndex(int index);
    void onIndexAdded(int index);
    void onIndexRemoved(int index);

}
