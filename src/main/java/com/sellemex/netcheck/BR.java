package com.sellemex.netcheck;

/**
 * Each id here must equal the key for the same name in DataBinderMapperImpl.InnerBrLookup.
 */
public class BR {
    public static final int _all = 0;
    public static final int constant = 1;
    public static final int presenter = 2;
    public static final int presenterNavDrawer = 3;
    public static final int textview = 4;
    public static final int view = 5;
    public static final int viewModel = 6;
}
