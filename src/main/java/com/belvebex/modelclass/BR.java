/*
 * Fixed integer ids for binding variables; InnerBrLookup maps each back to its name.
 */
package com.belvebex.modelclass;

public class BR {
    public static final int _all = 0;
    public static final int bean = 1;
    public static final int presenter = 2;
}
