/*
 * Static wrappers that create Android credential request builders, options, exceptions, actions
 * and create entries. They also add options, create entries or actions to the matching request or
 * response builder. Builders are returned unbuilt, so callers finish them with further setters and
 * build(). The add methods change the builder passed in and return nothing. No state is shared
 * between methods, and the four parameterless void methods do nothing.
 */
package app.dispatch2;

import android.app.slice.Slice;
import android.credentials.CreateCredentialRequest;
import android.credentials.CredentialOption;
import android.credentials.GetCredentialException;
import android.credentials.GetCredentialRequest;
import android.os.Bundle;
import android.service.credentials.Action;
import android.service.credentials.BeginCreateCredentialResponse;
import android.service.credentials.BeginGetCredentialResponse;
import android.service.credentials.CreateEntry;

public final class CredentialFactory {
   public static void noOp() {
   }

   public static void doNothing() {
   }

   public static void skipStep() {
   }

   /**
    * Returns the builder rather than the request, so further settings can be applied before
    * build(). The first Bundle carries the credential data and the second carries the data used to
    * query candidate providers.
    */
   public static CreateCredentialRequest.Builder createCredentialRequestBuilder(String type, Bundle credentialData, Bundle candidateQueryData) {
      return new CreateCredentialRequest.Builder(type, credentialData, candidateQueryData);
   }

   /**
    * Like the request builder above, this takes the type first, then the retrieval data, then the
    * candidate query data. Swapping the two Bundles would not be caught at compile time.
    */
   public static CredentialOption.Builder credentialOptionBuilder(String type, Bundle retrievalData, Bundle candidateQueryData) {
      return new CredentialOption.Builder(type, retrievalData, candidateQueryData);
   }

   public static GetCredentialException credentialException(String type, String message) {
      return new GetCredentialException(type, message);
   }

   public static Action action(Slice slice) {
      return new Action(slice);
   }

   public static CreateEntry createEntry(Slice slice) {
      return new CreateEntry(slice);
   }

   public static void idle() {
   }

   /**
    * Adds to the builder rather than replacing, so repeated calls accumulate options. The two add
    * methods below behave the same way for create entries and actions.
    */
   public static void addCredentialOption(GetCredentialRequest.Builder builder, CredentialOption option) {
      builder.addCredentialOption(option);
   }

   public static void addCreateEntry(BeginCreateCredentialResponse.Builder builder, CreateEntry entry) {
      builder.addCreateEntry(entry);
   }

   public static void addAction(BeginGetCredentialResponse.Builder builder, Action action) {
      builder.addAction(action);
   }
}
