package com.feizao.audiochat.onevone.common;

/**
 * Whether a voice or video call is going on; the call pages, outside this part of the app, set it.
 */
public class CallManager {
    /**
     * One instance for the process. inCall is false until a call page sets it.
     */
    private static final CallManager INSTANCE = new CallManager();
    private boolean inCall;

    public static CallManager getInstance() {
        return INSTANCE;
    }

    public boolean isInCall() {
        return inCall;
    }

    public void setInCall(boolean inCall) {
        this.inCall = inCall;
    }
}
