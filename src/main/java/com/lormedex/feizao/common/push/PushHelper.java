package com.lormedex.feizao.common.push;

/**
 * Holds the push the user opened until the app's pages take it to where it leads.
 */
public class PushHelper {
    /**
     * One holder per process. Both methods lock it, so a set and a take never interleave.
     */
    private static final PushHelper INSTANCE = new PushHelper();
    private PushMessage openedMessage;

    public static PushHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void setOpenedMessage(PushMessage message) {
        openedMessage = message;
    }

    /** The opened push, once; null when there is none. */
    public synchronized PushMessage takeOpenedMessage() {
        PushMessage message = openedMessage;
        // Cleared so the same push is handled only once.
        openedMessage = null;
        return message;
    }
}
