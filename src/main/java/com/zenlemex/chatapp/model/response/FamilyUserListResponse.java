package com.zenlemex.chatapp.model.response;

import com.zenlemex.chatapp.model.FamilyUserBean;

import java.util.List;

/** A list of users; for a family's members, identity is the caller's own in that family. */
public class FamilyUserListResponse {
    public int identity;
    /**
     * Null, not an empty list, when the answer carries no list field.
     */
    public List<FamilyUserBean> list;
}
