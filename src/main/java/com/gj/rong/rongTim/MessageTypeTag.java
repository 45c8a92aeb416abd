package com.gj.rong.rongTim;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The type tag of a message content class: value travels with the message, so the receiver finds the
 * class again (RongMessageHelper); flag tells how the message counts (1 stored, 3 stored and counted as
 * unread).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTypeTag {
    /**
     * Kept at run time so RongMessageHelper can read it. Values must differ between classes; in
     * its lookup, a duplicate keeps the class listed last.
     */
    String value();

    int flag();
}
