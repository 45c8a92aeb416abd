package com.lormedex.feizao.common.push;

import android.os.Bundle;

/**
 * A push: the fields of its JSON extra (type, uid, uniqueId), the title, content and ids JPush gives,
 * and the broadcast's extras as received.
 */
public class PushMessage {
    public int type;
    public String uid;
    public String title;
    public String content;
    public String registrationId;
    public String msgId;
    public String uniqueId;
    /**
     * transient keeps the Bundle out of serialization. It is filled from the broadcast instead.
     */
    public transient Bundle extras;
}
