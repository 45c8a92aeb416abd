package com.gj.rong.message;

/**
 * What the app keeps locally about a message it sent: its send state.
 */
public class MessageExtra {
    /**
     * sendState is meant to be one of these; the constructor takes any int as given.
     */
    public static final int STATE_SENDING = 1;
    public static final int STATE_SENT = 2;
    public static final int STATE_FAILED = 3;

    private int sendState;

    public MessageExtra(int sendState) {
        this.sendState = sendState;
    }

    public int getSendState() {
        return sendState;
    }
}
