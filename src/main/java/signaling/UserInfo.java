/*
 * Carries a user's identity and device fields as a JSON object. Values go in through the void
 * setters or through set(), and each @Key field is serialized under its own name, with null fields
 * left out.
 */
package signaling;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class UserInfo extends GenericJson {

   @Key
   private String appPrefix;
   @Key
   private String devId;
   @Key
   private String gcmId;
   @Key
   private String gender;
   @Key
   private String id;
   @Key
   private String idp;
   @Key
   private Boolean isPremiumUser;
   @Key
   private String macToken;
   @Key
   private String preferredGender;
   @Key
   private String token;
   /**
    * Because this is a boxed Integer, leaving it unset omits the key instead of sending 0.
    */
   @Key
   private Integer appVersion;


   public final void setAppPrefix(String appPrefix) {
      this.appPrefix = appPrefix;
   }

   public final void setAppVersion(Integer appVersion) {
      this.appVersion = appVersion;
   }

   public final void setDevId(String devId) {
      this.devId = devId;
   }



   @Override
   public final UserInfo clone() {
      return (UserInfo)super.clone();
   }

   public final void setGender(String gender) {
      this.gender = gender;
   }

   public final void setId(String id) {
      this.id = id;
   }

   public final void setIdp(String idp) {
      this.idp = idp;
   }


   public final void setToken(String token) {
      this.token = token;
   }

    @Override
    public final UserInfo set(String fieldName, Object value) {
        return (UserInfo)super.set(fieldName, value);
    }
}
