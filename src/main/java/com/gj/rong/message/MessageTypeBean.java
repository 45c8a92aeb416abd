package com.gj.rong.message;

/**
 * The "type" key of a custom message's JSON content.
 */
public class MessageTypeBean {
    /**
     * Filled by Gson; null when the JSON has no "type" key.
     */
    private String type;

    public String getType() {
        return type;
    }
}
