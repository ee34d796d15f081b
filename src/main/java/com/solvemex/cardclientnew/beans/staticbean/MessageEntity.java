/*
 * Adds one message payload of the caller-chosen type M to BaseEntity.
 */
package com.solvemex.cardclientnew.beans.staticbean;

public class MessageEntity<M> extends BaseEntity{

    private M Message;
    public M getMessage() {
        return Message;
    }

    public void setMessage(M message) {
        Message = message;
    }
}
