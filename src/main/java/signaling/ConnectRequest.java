/*
 * Builds the JSON body for a connect call. Callers fill it through the void setters, and the
 * serializer writes each non-null @Key field under its own name, plus any extra keys added with
 * set().
 */
package signaling;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class ConnectRequest extends GenericJson {
   @Key
   private Integer appVersion;
   @Key
   private String appPrefix;
   @Key
   private String id;
   @Key
   private String macToken;
   @Key
   private String remoteId;
   @Key
   private String token;


   public final void setAppVersion(Integer appVersion) {
      this.appVersion = appVersion;
   }

   public final void setAppPrefix(String appPrefix) {
      this.appPrefix = appPrefix;
   }

   public final void setId(String id) {
      this.id = id;
   }

   @Override
   public final ConnectRequest clone() {
      return (ConnectRequest)super.clone();
   }

   public final void setRemoteId(String remoteId) {
      this.remoteId = remoteId;
   }

   public final void setToken(String token) {
      this.token = token;
   }

   @Override
   public final ConnectRequest set(String fieldName, Object value) {
      return (ConnectRequest)super.set(fieldName, value);
   }
}
