/*
 * JSON body of a sendMsgWithFB request. Each @Key field is serialized under its own field name.
 * The class has setters only, so callers fill it before the request and the JSON serializer reads
 * the values.
 */
package com.threebytes.strangerchat.backend.strangerChat.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

/**
 * Body of strangerChat/v1/sendMsgWithFB: a message from the user from to its current partner.
 */
public final class CallServiceIncomingMsg extends GenericJson {
    @Key
    private String from;
    @Key
    private String type;
    @Key
    private String body;
    @Key
    private String appPrefix;
    @Key
    private String firebaseId;
    @Key
    private String token;

    public void setFrom(String from) {
        this.from = from;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setAppPrefix(String appPrefix) {
        this.appPrefix = appPrefix;
    }

    public void setFirebaseId(String firebaseId) {
        this.firebaseId = firebaseId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public CallServiceIncomingMsg set(String fieldName, Object value) {
        // Overridden only to narrow the return type, so chained set calls keep this class.
        return (CallServiceIncomingMsg) super.set(fieldName, value);
    }

    @Override
    public CallServiceIncomingMsg clone() {
        // The setters replace field references, so changing the copy leaves this instance
        // unchanged.
        return (CallServiceIncomingMsg) super.clone();
    }
}
