package com.gj.basemodule.common;

/**
 * App-wide fixed values.
 */
public class Constants {
    /** The package's id, shown to customer service beside the app's name. */
    public static final String PACKAGE_ID = "1";
}
