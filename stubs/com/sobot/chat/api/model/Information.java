/*
 * STAND-IN for the Sobot customer service SDK (not served): the details a chat opens with.
 */
package com.sobot.chat.api.model;

import java.util.Map;

public class Information {
    public String partnerid;
    public String user_nick;
    public String user_tels;
    public String app_key;
    public String isVip;
    public String groupid;
    public boolean artificialIntelligence;
    public boolean isUseVoice;
    public int service_mode;
    public Map<String, String> customer_fields;

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }
}
