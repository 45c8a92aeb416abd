package com.gj.rong.bean;

/**
 * Whose dynamics to open, handed to the rest of the app through {@link com.gj.rong.utils.DynamicJumpHelper}.
 */
public class DynamicJumpBean {
    public String uid;
    public String nickname;

    /**
     * Both values are stored as given, null included.
     */
    public static DynamicJumpBean create(String uid, String nickname) {
        DynamicJumpBean bean = new DynamicJumpBean();
        bean.uid = uid;
        bean.nickname = nickname;
        return bean;
    }
}
