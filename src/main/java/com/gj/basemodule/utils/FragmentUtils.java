/*
 * Adds a fragment to a container in one transaction. The transaction is committed even after the
 * state was saved, when such a change can be lost.
 */
package com.gj.basemodule.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentUtils {
    public static void addFragment(FragmentManager fm, Fragment fragment, int containerId) {
        fm.beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }
}
