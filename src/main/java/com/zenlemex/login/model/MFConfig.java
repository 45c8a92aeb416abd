package com.zenlemex.login.model;

/**
 * Settings the server hands the app at login.
 */
public class MFConfig {
    /**
     * One shared, mutable instance; identity_type reads 0 until something writes it.
     */
    private static final MFConfig INSTANCE = new MFConfig();

    /** 1: the real-name page also checks a live face. */
    public int identity_type;

    public static MFConfig getInstance() {
        return INSTANCE;
    }
}
