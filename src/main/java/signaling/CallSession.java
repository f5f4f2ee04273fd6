/*
 * Maps a JSON object about a call session to typed fields. Each @Key field is read from the JSON
 * key of the same name, and keys with no matching field stay in the GenericJson map. Only getters
 * are declared, so Java code changes values through set().
 */
package signaling;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class CallSession extends GenericJson {
   @Key
   private Boolean enableChat;
   @Key
   private String iceServers;
   @Key
   private Boolean initiator;
   @Key
   private Boolean isMediaPlayer;
   @Key
   private String remoteId;
   @Key
   private String remoteLocation;
   @Key
   private String result;
   @Key
   private String status;
   /**
    * These are boxed types, so a getter returns null when its key was absent from the JSON;
    * unboxing videoHeight or videoWidth needs a null check first.
    */
   @Key
   private Integer videoHeight;
   @Key
   private Integer videoWidth;
   @Key
   private String wsUrl;


   public final Boolean getEnableChat() {
      return this.enableChat;
   }

   public final String getIceServers() {
      return this.iceServers;
   }

   public final Boolean getInitiator() {
      return this.initiator;
   }

   @Override
   public final CallSession clone() {
      return (CallSession)super.clone();
   }

   public final Boolean getIsMediaPlayer() {
      return this.isMediaPlayer;
   }

   public final String getRemoteId() {
      return this.remoteId;
   }

   public final String getRemoteLocation() {
      return this.remoteLocation;
   }

   public final String getResult() {
      return this.result;
   }

   public final String getStatus() {
      return this.status;
   }

   public final Integer getVideoHeight() {
      return this.videoHeight;
   }

   public final Integer getVideoWidth() {
      return this.videoWidth;
   }

   public final String getWsUrl() {
      return this.wsUrl;
   }

    @Override
   public final CallSession set(String fieldName, Object value){
      return (CallSession)super.set(fieldName, value);
   }
}
