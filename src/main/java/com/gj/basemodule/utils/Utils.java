package com.gj.basemodule.utils;

import com.gj.basemodule.common.Consts;

public class Utils {
    /** The badge picture of a wealth level, on the web domain. */
    public static String getWealthLevelUrl(int level) {
        // Any int is used as it is. For example, level 12 gives BASE_M_URL_SERVER +
        // "/img/wealth/level_12.png".
        return Consts.BASE_M_URL_SERVER + "/img/wealth/level_" + level + ".png";
    }
}
