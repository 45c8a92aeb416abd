package com.zenlemex.chatapp.model.response;

/** The invite text the server wrote, to send to the invited user. */
public class FamilyInviteResponse {
    /**
     * Null when the answer has no content; a missing data block still gives an object.
     */
    public String content;
}
