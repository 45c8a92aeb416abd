package com.gj.rong.event;

/**
 * Posted when a message's url jump is tapped and the message asks to be told of it.
 */
public class UrlJumpEvent {
}
