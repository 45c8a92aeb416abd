package com.gj.rong.utils;

import com.gj.rong.bean.CardInfo;

/**
 * Hands card requests to the rest of the app, which sets the handler that shows the card.
 */
public class CardInfoDispatcher {
    private static final CardInfoDispatcher INSTANCE = new CardInfoDispatcher();
    private Handler handler;

    public interface Handler {
        void handle(CardInfo cardInfo);
    }

    public static CardInfoDispatcher getInstance() {
        return INSTANCE;
    }

    public void setHandler(Handler handler) {
        // One handler at a time: another replaces it, and null stops dispatch.
        this.handler = handler;
    }

    public void dispatch(CardInfo cardInfo) {
        // With no handler set, the card request is dropped.
        if (handler != null) {
            handler.handle(cardInfo);
        }
    }
}
