package com.gj.rong.bean;

import com.gj.rong.model.GiftMsgInfo;

/**
 * An action a message asks for (open a page, play a call, show an image...), handed to the rest of the app
 * through {@link com.gj.rong.utils.ActionDispatcher}.
 */
public class ActionBean {
    public String type;
    public String param;
    public String targetId;
    public boolean flag;
    public int position;
    public GiftMsgInfo msgInfo;
    public String imageUrl;
    public String familyId;
    public String url;
    public String reportId;

    /**
     * Only the type is set. All other fields keep their defaults: null, 0 or false.
     */
    public ActionBean(String type) {
        this.type = type;
    }

    public ActionBean(String type, String param, String targetId, boolean flag) {
        this.type = type;
        this.param = param;
        this.targetId = targetId;
        this.flag = flag;
    }

    public ActionBean(String type, String targetId, int position, GiftMsgInfo msgInfo) {
        this.type = type;
        this.targetId = targetId;
        this.position = position;
        this.msgInfo = msgInfo;
    }

    public static ActionBean createUserReport(String userId, String jumpParam, String reportId) {
        // The user goes in targetId and the jump parameter in param. The flag is false.
        ActionBean bean = new ActionBean("userReportDetail", jumpParam, userId, false);
        bean.reportId = reportId;
        return bean;
    }
}
