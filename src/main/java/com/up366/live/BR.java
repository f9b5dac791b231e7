/*
 * Holds the data-binding variable id table, whose only id is _all.
 */
package com.up366.live;

public class BR {
    public static final int _all = 0;
}
