package com.gj.rong.bean;

/**
 * A user or family card to open, handed to the rest of the app through
 * {@link com.gj.rong.utils.CardInfoDispatcher}.
 */
public class CardInfo {
    public String type;
    public String uid;
    public String nickname;
    public String headPic;
    public String title;
    public boolean flag;

    /**
     * For a user card, title stays null and flag stays false.
     */
    public CardInfo(String type, String uid, String nickname, String headPic) {
        this.type = type;
        this.uid = uid;
        this.nickname = nickname;
        this.headPic = headPic;
    }

    /**
     * Here the title comes before the uid. The nickname and picture stay null.
     */
    public CardInfo(String type, String title, String uid, boolean flag) {
        this.type = type;
        this.title = title;
        this.uid = uid;
        this.flag = flag;
    }
}
