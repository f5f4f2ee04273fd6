/*
 * Static one-line wrappers that build Android credential-provider objects from their arguments:
 * exceptions, credentials, create requests and remote entries, plus a MediaPlayer. A final setter
 * attaches a remote create entry to a response builder. The methods share no state and need no
 * call order, and each passes its arguments straight to a framework constructor or setter. The
 * three parameterless void methods return at once.
 */
package app.dispatch2;

import android.app.slice.Slice;
import android.content.Context;
import android.credentials.CreateCredentialException;
import android.credentials.Credential;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.service.credentials.BeginCreateCredentialRequest;
import android.service.credentials.BeginCreateCredentialResponse;
import android.service.credentials.CallingAppInfo;
import android.service.credentials.RemoteEntry;

public final class CredentialBuilderFactory {
   public static void emptyStep() {
   }

   public static void emptyCall() {
   }

   public static CreateCredentialException createCredentialException(String type, String message) {
      return new CreateCredentialException(type, message);
   }

   /**
    * The parameter order is the reverse of the constructor's: data comes first here, but the
    * Credential is built with type first.
    */
   public static Credential newCredential(Bundle data, String type) {
      return new Credential(type, data);
   }

   public static MediaPlayer newMediaPlayer(Context context) {
      return new MediaPlayer(context);
   }

   public static BeginCreateCredentialRequest beginCreateRequest(String type, Bundle data, CallingAppInfo callingAppInfo) {
      return new BeginCreateCredentialRequest(type, data, callingAppInfo);
   }

   public static RemoteEntry remoteEntry(Slice slice) {
      return new RemoteEntry(slice);
   }

   public static void noAction() {
   }

   /**
    * This uses the builder's setter rather than an add method, so the response carries a single
    * remote create entry.
    */
   public static void addRemoteEntry(BeginCreateCredentialResponse.Builder builder, RemoteEntry entry) {
      builder.setRemoteCreateEntry(entry);
   }
}
