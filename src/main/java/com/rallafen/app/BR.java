/*
 * Holds the data-binding variable ids; setVariable in the binding classes compares its argument
 * against viewModel.
 */
package com.rallafen.app;

/** Data-binding variable ids (what the data-binding generator writes as BR). */
public class BR {
    public static final int _all = 0;

    public static final int viewModel = 1;
}
