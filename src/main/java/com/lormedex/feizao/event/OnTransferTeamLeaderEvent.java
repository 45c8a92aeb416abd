package com.lormedex.feizao.event;

/**
 * The family's leadership has been handed to another member.
 */
public class OnTransferTeamLeaderEvent {
}
