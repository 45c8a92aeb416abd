package com.lormedex.feizao.event;

/**
 * The current user's identity in the family whose member list has loaded (1 leader, 2 deputy, 3 member, 0 none).
 */
public class OnMyFamilyInfoEvent {
    /**
     * Posted by FamilyMemberListFragment after every successful load of the list.
     */
    public final int identity;

    public OnMyFamilyInfoEvent(int identity) {
        this.identity = identity;
    }
}
