// Stand-in for ARouter (com.alibaba.android.arouter): the real library finds its routes by scanning the
// APK's dex files and calls the old support library, neither of which can run here. This keeps a route
// table that the app fills (path -> activity class) and starts the activity of a path with its extras.
package com.alibaba.android.arouter.launcher;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.arouter.facade.Postcard;

import java.util.HashMap;
import java.util.Map;

public final class ARouter {
    private static final ARouter INSTANCE = new ARouter();
    private static Application application;
    private final Map<String, Class<?>> routes = new HashMap<>();

    public static ARouter getInstance() {
        // ARouter throws until init has run; this returns the instance at any time.
        return INSTANCE;
    }

    public static void init(Application app) {
        application = app;
    }

    /** The app's route table: the activity that a path opens. */
    public void addRoute(String path, Class<?> activity) {
        routes.put(path, activity);
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /** Starts the path's activity; an unknown path, or no init yet, opens nothing. */
    public Object navigation(Postcard postcard) {
        Class<?> target = routes.get(postcard.getPath());
        if (target == null || application == null) {
            return null;
        }
        Intent intent = new Intent(application, target)
                .putExtras(postcard.getExtras()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
        return null;
    }
}
