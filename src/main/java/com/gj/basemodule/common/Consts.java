package com.gj.basemodule.common;

/**
 * The default applies whenever the property is unset.
 */
public class Consts {
    /** The web pages' domain: a setting (system property web.server), never a fixed address. */
    public static String BASE_M_URL_SERVER = System.getProperty("web.server", "https://m.webhost.example");
}
