package com.zenlemex.chatapp.model;

/** A user in the family lists; identity in the family: 1 leader, 2 deputy, 3 member, 0 none. */
public class FamilyUserBean {
    public String uid;
    public String nickname;
    public String headPic;
    /**
     * Gson leaves this 0, no identity, when the answer omits it.
     */
    public int identity;
}
