/*
 * Holds one Gson instance that all callers share; ApiClient parses response data with it.
 */
package tv.zenlemex.core.util;

import com.google.gson.Gson;

public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static Gson getInstance() {
        return GSON;
    }
}
