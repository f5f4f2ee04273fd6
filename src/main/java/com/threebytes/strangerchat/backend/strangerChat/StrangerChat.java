/*
 * Google API JSON client for the strangerChat service. The builder routes the root through
 * ServerRoot.of before the client is made. sendMsgWithFB creates a POST to sendMsgWithFB with a
 * CallServiceIncomingMsg body and no response body, then runs the client's initializer on it. It
 * returns the request unsent, so the caller must call execute.
 */
package com.threebytes.strangerchat.backend.strangerChat;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.threebytes.strangerchat.backend.strangerChat.model.CallServiceIncomingMsg;

import java.io.IOException;

import app.backend.ServerRoot;
import app.backend.api.StrangerChatRequest;

/**
 * Client for the strangerChat service, which relays a message to the sender's current partner.
 * The builder takes no root URL: the service's own root and path below are used.
 */
public final class StrangerChat extends AbstractGoogleJsonClient {
    /**
     * Goes through ServerRoot.of, so a set livetalk.server property replaces it.
     */
    public static final String DEFAULT_ROOT_URL = "https://vcservice.example/_ah/api/";
    public static final String DEFAULT_SERVICE_PATH = "strangerChat/v1/";

    public StrangerChat(StrangerChatBuilder builder) {
        super(builder);
    }

    public SendMsgWithFB sendMsgWithFB(CallServiceIncomingMsg content) throws IOException {
        SendMsgWithFB result = new SendMsgWithFB(this, "POST", "sendMsgWithFB", content, Void.class);
        // initialize only applies the client's request initializer, if one is set, and does not
        // send anything.
        initialize(result);
        return result;
    }

    /**
     * An inner class, so it can only be created through a StrangerChat instance.
     */
    public final class SendMsgWithFB extends StrangerChatRequest<Void> {
        public SendMsgWithFB(AbstractGoogleJsonClient client, String requestMethod, String uriTemplate,
                             Object content, Class responseClass) {
            super(client, requestMethod, uriTemplate, content, responseClass);
        }
    }

    /**
     * Builder for {@link StrangerChat}.
     */
    public static final class StrangerChatBuilder extends AbstractGoogleJsonClient.Builder {

        public StrangerChatBuilder(HttpTransport transport, JsonFactory jsonFactory,
                                   HttpRequestInitializer httpRequestInitializer) {
            // The final false is the Google client builder's legacy-data-wrapper flag.
            super(transport, jsonFactory, ServerRoot.of(DEFAULT_ROOT_URL), DEFAULT_SERVICE_PATH,
                    httpRequestInitializer, false);
        }

        /* An alias for setApplicationName(). */
        public void applyApplicationName(String applicationName) {
            setApplicationName(applicationName);
        }

        @Override
        public StrangerChat build() {
            return new StrangerChat(this);
        }
    }
}
