package com.gj.basemodule.db.model;

/**
 * An IM peer as the app stores it locally.
 */
public class IMUserInfo {
    /**
     * The row key. Every field maps to a nullable text column.
     */
    public String uid;
    public String userId;
    public String nickname;
    public String remark;
    public String avatar;
    public String sentMsgId;
    public String receivedMsgId;
}
