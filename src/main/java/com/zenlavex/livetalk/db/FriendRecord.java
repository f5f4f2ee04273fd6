/*
 * The Realtime Database value for one friend, with s boxed so it can be absent.
 */
package com.zenlavex.livetalk.db;

/**
 * A friend as stored in the Realtime Database under the friend's id: n name, p picture, s status.
 */
public final class FriendRecord {
    public String n;
    public String p;
    public Long s;

    public FriendRecord() {
    }
}
