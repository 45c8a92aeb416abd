package com.gj.rong.event;

/**
 * A user tapped in the family invite lists.
 */
public class OnInviteItemClickEvent {
    public final String uid;
    public final String title;
    public final String avatar;

    /**
     * All fields are final, so another tap needs a new event.
     */
    public OnInviteItemClickEvent(String uid, String title, String avatar) {
        this.uid = uid;
        this.title = title;
        this.avatar = avatar;
    }
}
