package com.gj.rong.theme;

import com.gj.basemodule.model.LocalBean;

import java.util.List;

/**
 * The member-level bubble themes, in level order; the app sets them from the server's LocalBean.
 */
public class ThemeManager {
    private static List<LocalBean.MbListDTO> themes;

    public static void setLocalBean(LocalBean localBean) {
        // A null bean, or one without mbList, clears the themes, and every lookup then gives null.
        themes = localBean == null ? null : localBean.mbList;
    }

    /** The theme at the zero-based index, or null when there is none. */
    public static LocalBean.MbListDTO getTheme(int index) {
        // Covers the cases of no themes, a negative index and an index past the end. With 3
        // themes, index 3 gives null.
        if (themes == null || index < 0 || index >= themes.size()) {
            return null;
        }
        return themes.get(index);
    }
}
