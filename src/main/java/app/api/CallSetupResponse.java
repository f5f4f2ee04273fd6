/*
 * Holds the JSON reply for setting up a call. The Google HTTP client fills each @Key field from
 * the key of the same name, and any unmatched keys stay in GenericJson's own map. The getters
 * return exactly what was parsed, so each one is null when the reply leaves that key out.
 */
package app.api;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class CallSetupResponse extends GenericJson {
    @Key
    private String iceServers;
    @Key
    private Boolean initiator;
    @Key
    private String result;
    @Key
    private String status;
    @Key
    private Integer videoHeight;
    @Key
    private Integer videoWidth;
    @Key
    private String wsUrl;

    public final Integer getVideoHeight() {
        return this.videoHeight;
    }

    public final Integer getVideoWidth() {
        return this.videoWidth;
    }

    public final String getWsUrl() {
        return this.wsUrl;
    }

    public final String getIceServers() {
        return this.iceServers;
    }

    public final Boolean getInitiator() {
        return this.initiator;
    }

    public final String getResult() {
        return this.result;
    }

    public final String getStatus() {
        return this.status;
    }

    @Override
    public final CallSetupResponse set(String fieldName, Object value) {
        return (CallSetupResponse) super.set(fieldName, value);
    }

    @Override
    public final CallSetupResponse clone() {
        return (CallSetupResponse) super.clone();
    }
}
