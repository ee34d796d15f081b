package com.solvemex.cardclientnew.beans;

/**
 * 未读消息数. Filled by gson from the "Data" of the unread-count reply.
 */
public class NumMsg {

    private int count;

    public int getCount() {
        return count;
    }
}
