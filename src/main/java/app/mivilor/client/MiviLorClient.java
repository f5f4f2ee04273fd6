/*
 * Builds typed HTTP request objects for a JSON service on top of the Google API client library.
 * Each endpoint method constructs one inner request class with the verb POST, a relative path
 * equal to the method's own name, a body object and the response class the reply is parsed into.
 * It then passes the request through initialize and returns it; the method itself sends nothing.
 * ClientBuilder collects transport, JSON factory, root URL, service path and initializers, and
 * build() hands the builder to the client constructor, so every setting must be made before
 * build(). The request classes only narrow the return types of their setters so that calls can be
 * chained.
 */
package app.mivilor.client;

import com.google.api.client.googleapis.GoogleUtils;
import com.google.api.client.googleapis.services.GoogleClientRequestInitializer;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.util.Preconditions;

import java.io.IOException;

import app.api.CallSetupResponse;
import app.api.CheckResponse;
import app.api.ContactSyncRequest;
import app.api.ContactUpdate;
import app.api.DownloadUrlRequest;
import app.api.ErrorDetailsResponse;
import app.api.FriendsSyncRequest;
import app.api.InviteRequest;
import app.api.LocationResponse;
import app.api.LoginResponse;
import app.api.MatchingFriendsResponse;
import app.api.MessageRequest;
import app.api.NameSearchRequest;
import app.api.PetProfileRequest;
import app.api.ProfileImageRequest;
import app.api.ProfileUpdate;
import app.api.ResultOnlyResponse;
import app.api.ResultStatusResponse;
import app.api.StatusResponse;
import app.api.UploadResponse;
import app.api.UserProfileRequest;
import app.api.UserSearchRequest;
import app.api.UserSearchResponse;
import app.api.UsersStatusResponse;

/**
 * Extends the library's JSON client, so the JSON factory and object parser chosen on the builder
 * decode every response class named by the endpoint methods below.
 */
public final class MiviLorClient extends AbstractGoogleJsonClient {
    static {
        // Runs once, when the class is loaded. The %s in the message is filled with
        // GoogleUtils.VERSION, the google-api-client version found on the classpath.
        Preconditions.checkState(true,
                "You are currently running with version %s of google-api-client. You need at least version 1.15 of google-api-client to run version 1.25.0 of the miviLor library.",
                GoogleUtils.VERSION);
    }

    /**
     * Sends a ProfileUpdate body to the path callResponse, which the library resolves against the
     * root URL and service path, and parses the reply as CallSetupResponse. Every endpoint below
     * follows the same three steps; only the path, body type and response type change. IOException
     * is declared because initialize runs the request initializer, which may throw it.
     */
    public final CallResponseRequest callResponse(ProfileUpdate content) throws IOException {
        CallResponseRequest result = new CallResponseRequest(this, "POST", "callResponse", content, CallSetupResponse.class);
        // initialize applies the builder's GoogleClientRequestInitializer, when one was set, to
        // this request. Running it here means the shared per-request settings are already in place
        // when the caller edits the request. Without it, requests built by this client would lack
        // those settings.
        initialize(result);
        return result;
    }

    /**
     * chat is one of several endpoints whose reply is a parsed status object; StatusResponse is
     * the type execution yields.
     */
    public final ChatRequest chat(MessageRequest content) throws IOException {
        ChatRequest result = new ChatRequest(this, "POST", "chat", content, StatusResponse.class);
        initialize(result);
        return result;
    }

    /**
     * countryCode, prefixDetails, pushToTrending and reportUser all take the same
     * PetProfileRequest body type. The four paths differ only in what they return:
     * LocationResponse, ErrorDetailsResponse, or nothing.
     */
    public final CountryCodeRequest countryCode(PetProfileRequest content) throws IOException {
        CountryCodeRequest result = new CountryCodeRequest(this, "POST", "countryCode", content, LocationResponse.class);
        initialize(result);
        return result;
    }

    /**
     * The FriendsSyncRequest body goes out and the reply is decoded as MatchingFriendsResponse
     * through the builder's JSON factory.
     */
    public final FetchFriendsRequest fetchFriends(FriendsSyncRequest content) throws IOException {
        FetchFriendsRequest result = new FetchFriendsRequest(this, "POST", "fetchFriends", content, MatchingFriendsResponse.class);
        initialize(result);
        return result;
    }

    /**
     * A ContactUpdate body is sent, and the reply is read as ResultStatusResponse.
     */
    public final InitiateCallRequest initiateCall(ContactUpdate content) throws IOException {
        InitiateCallRequest result = new InitiateCallRequest(this, "POST", "initiateCall", content, ResultStatusResponse.class);
        initialize(result);
        return result;
    }

    /**
     * The method keeps the path name inviteRequest, but its request type is InviteUserRequest. An
     * inner class named InviteRequest would shadow the imported payload type used as this method's
     * parameter.
     */
    public final InviteUserRequest inviteRequest(InviteRequest content) throws IOException {
        InviteUserRequest result = new InviteUserRequest(this, "POST", "inviteRequest", content, CheckResponse.class);
        initialize(result);
        return result;
    }

    public final PrefixDetailsRequest prefixDetails(PetProfileRequest content) throws IOException {
        PrefixDetailsRequest result = new PrefixDetailsRequest(this, "POST", "prefixDetails", content, ErrorDetailsResponse.class);
        initialize(result);
        return result;
    }

    /**
     * Void as the response class makes the library's execute discard the reply body and return
     * null. Callers of pushToTrending therefore learn success only from the absence of an
     * exception.
     */
    public final PushToTrendingRequest pushToTrending(PetProfileRequest content) throws IOException {
        PushToTrendingRequest result = new PushToTrendingRequest(this, "POST", "pushToTrending", content, Void.class);
        initialize(result);
        return result;
    }

    /**
     * registerUser and updateProfileInfo share the UserProfileRequest body type. Only registerUser
     * parses a reply, as LoginResponse.
     */
    public final RegisterUserRequest registerUser(UserProfileRequest content) throws IOException {
        RegisterUserRequest result = new RegisterUserRequest(this, "POST", "registerUser", content, LoginResponse.class);
        initialize(result);
        return result;
    }

    /**
     * Like pushToTrending, this endpoint returns no parsed result.
     */
    public final ReportUserRequest reportUser(PetProfileRequest content) throws IOException {
        ReportUserRequest result = new ReportUserRequest(this, "POST", "reportUser", content, Void.class);
        initialize(result);
        return result;
    }

    /**
     * Of the two name searches, this one takes UserSearchRequest and yields UserSearchResponse.
     * searchUsersName below takes NameSearchRequest and yields UsersStatusResponse, so the two
     * types must not be swapped between them.
     */
    public final SearchDocUsersNameRequest searchDocUsersName(UserSearchRequest content) throws IOException {
        SearchDocUsersNameRequest result = new SearchDocUsersNameRequest(this, "POST", "searchDocUsersName", content, UserSearchResponse.class);
        initialize(result);
        return result;
    }

    public final SearchUsersNameRequest searchUsersName(NameSearchRequest content) throws IOException {
        SearchUsersNameRequest result = new SearchUsersNameRequest(this, "POST", "searchUsersName", content, UsersStatusResponse.class);
        initialize(result);
        return result;
    }

    /**
     * The ContactSyncRequest body is serialized as JSON content like every other body here. The
     * reply is parsed as ResultOnlyResponse.
     */
    public final SendFileRequest sendFile(ContactSyncRequest content) throws IOException {
        SendFileRequest result = new SendFileRequest(this, "POST", "sendFile", content, ResultOnlyResponse.class);
        initialize(result);
        return result;
    }

    /**
     * setProfilePicture takes a DownloadUrlRequest body and, like the other Void endpoints, yields
     * null on success.
     */
    public final SetProfilePictureRequest setProfilePicture(DownloadUrlRequest content) throws IOException {
        SetProfilePictureRequest result = new SetProfilePictureRequest(this, "POST", "setProfilePicture", content, Void.class);
        initialize(result);
        return result;
    }

    public final UpdateProfileInfoRequest updateProfileInfo(UserProfileRequest content) throws IOException {
        UpdateProfileInfoRequest result = new UpdateProfileInfoRequest(this, "POST", "updateProfileInfo", content, Void.class);
        initialize(result);
        return result;
    }

    /**
     * The ProfileImageRequest is sent as the JSON body. This method sets up no separate media
     * upload, and the reply is parsed as UploadResponse.
     */
    public final UploadPictureRequest uploadPicture(ProfileImageRequest content) throws IOException {
        UploadPictureRequest result = new UploadPictureRequest(this, "POST", "uploadPicture", content, UploadResponse.class);
        initialize(result);
        return result;
    }

    /**
     * Accepts the base Builder type so that ClientBuilder.build() can pass itself. The superclass
     * constructor reads the transport, JSON factory, URLs and initializers from the builder at
     * this point.
     */
    public MiviLorClient(Builder builder) {
        super(builder);
    }

    /**
     * Builder for MiviLorClient. Each overridden setter delegates to the base Builder and narrows
     * the return type to ClientBuilder. A chain such as
     * setApplicationName(...).setRootUrl(...).build() therefore ends with a MiviLorClient and
     * needs no casts.
     */
    public static final class ClientBuilder extends Builder {
        @Override
        public final ClientBuilder setBatchPath(String batchPath) {
            // The cast holds because the builder setters return the builder itself.
            return (ClientBuilder) super.setBatchPath(batchPath);
        }

        @Override
        public final ClientBuilder setSuppressPatternChecks(boolean suppressPatternChecks) {
            return (ClientBuilder) super.setSuppressPatternChecks(suppressPatternChecks);
        }

        @Override
        public final ClientBuilder setSuppressRequiredParameterChecks(boolean suppressRequiredParameterChecks) {
            return (ClientBuilder) super.setSuppressRequiredParameterChecks(suppressRequiredParameterChecks);
        }

        @Override
        public final ClientBuilder setSuppressAllChecks(boolean suppressAllChecks) {
            // In the base builder this one call sets both the pattern-check and the
            // required-parameter-check suppression flags.
            return (ClientBuilder) super.setSuppressAllChecks(suppressAllChecks);
        }

        @Override
        public final ClientBuilder setHttpRequestInitializer(HttpRequestInitializer httpRequestInitializer) {
            return (ClientBuilder) super.setHttpRequestInitializer(httpRequestInitializer);
        }

        @Override
        public final ClientBuilder setApplicationName(String applicationName) {
            return (ClientBuilder) super.setApplicationName(applicationName);
        }

        @Override
        public final ClientBuilder setRootUrl(String rootUrl) {
            // The base builder normalizes the root URL so that it ends with a slash before storing
            // it. The endpoint paths are then appended after that slash and the service path.
            return (ClientBuilder) super.setRootUrl(rootUrl);
        }

        @Override
        public final ClientBuilder setServicePath(String servicePath) {
            return (ClientBuilder) super.setServicePath(servicePath);
        }

        @Override
        public final ClientBuilder setGoogleClientRequestInitializer(GoogleClientRequestInitializer googleClientRequestInitializer) {
            return (ClientBuilder) super.setGoogleClientRequestInitializer(googleClientRequestInitializer);
        }

        /**
         * legacyDataWrapper tells the library's JSON object parser whether responses arrive
         * wrapped in a data envelope that must be stripped before decoding into the response
         * classes.
         */
        public ClientBuilder(HttpTransport transport, JsonFactory jsonFactory, String rootUrl, String servicePath, HttpRequestInitializer httpRequestInitializer, boolean legacyDataWrapper) {
            super(transport, jsonFactory, rootUrl, servicePath, httpRequestInitializer, legacyDataWrapper);
        }

        /**
         * The configure methods are void counterparts of the setters. Each calls the base setter
         * directly and drops the returned builder, for callers that configure one statement at a
         * time instead of chaining.
         */
        public final void configureRequestInitializer(HttpRequestInitializer httpRequestInitializer) {
            super.setHttpRequestInitializer(httpRequestInitializer);
        }

        public final void configureApplicationName(String applicationName) {
            super.setApplicationName(applicationName);
        }

        public final void configureRootUrl(String rootUrl) {
            super.setRootUrl(rootUrl);
        }

        /**
         * Fixes the batch path to the literal batch, which the library uses relative to the root
         * URL. No argument is taken, so no other batch path can be chosen here.
         */
        public final void configureBatchPath() {
            super.setBatchPath("batch");
        }

        /**
         * Each call creates a new client from the builder's settings at that moment.
         */
        @Override
        public final MiviLorClient build() {
            return new MiviLorClient(this);
        }
    }

    /**
     * The request types are inner classes rather than static ones, so each needs an enclosing
     * MiviLorClient. The endpoint methods supply it implicitly as this.
     */
    public final class CallResponseRequest extends MiviLorRequest<CallSetupResponse> {
        /**
         * Narrows the inherited return type so that field assignments chain on CallResponseRequest
         * without casts at the call site.
         */
        @Override
        public final CallResponseRequest setField(Object value, String fieldName) {
            return (CallResponseRequest) super.setField(value, fieldName);
        }

        /**
         * set takes the name first and the value second, then forwards to setField in that
         * method's value-then-name order. Both entry points therefore end in the same call.
         */
        @Override
        public final CallResponseRequest set(String fieldName, Object value) {
            return (CallResponseRequest) super.setField(value, fieldName);
        }

        /**
         * Every endpoint method above passes the enclosing MiviLorClient as client. The response
         * class fixes the type parameter that the reply is parsed into.
         */
        public CallResponseRequest(AbstractGoogleJsonClient client, String httpMethod, String uriTemplate, Object content, Class<CallSetupResponse> responseClass) {
            super(client, httpMethod, uriTemplate, content, responseClass);
        }
    }

    /**
     * Request type for chat, parsed into StatusResponse. Its two setters narrow their return types
     * in the same way as CallResponseRequest.
     */
    public final class ChatRequest extends MiviLorRequest<StatusResponse> {
        @Override
        public final ChatRequest setField(Object value, String fieldName) {
            return (ChatRequest) super.setField(value, fieldName);
        }

        @Override
        public final ChatRequest set(String fieldName, Object value) {
            return (ChatRequest) super.setField(value, fieldName);
        }

        public ChatRequest(AbstractGoogleJsonClient client, String httpMethod, String uriTemplate, Object content, Class<StatusResponse> responseClass) {
            super(client, httpMethod, uriTemplate, content, responseClass);
        }
    }

    /**
     * Request type for countryCode. Its type argument LocationResponse must match the class passed
     * by the endpoint method, or the constructor call would not compile.
     */
    public final class CountryCodeRequest extends MiviLorRequest<LocationResponse> {
        @Override
        public final CountryCodeRequest setField(Object value, String fieldName) {
            return (CountryCodeRequest) super.setField(value, fieldName);
        }

        @Override
        public final CountryCodeRequest set(String fieldName, Object value) {
            return (CountryCodeRequest) super.setField(value, fieldName);
        }

        public CountryCodeRequest(AbstractGoogleJsonClient client, String httpMethod, String uriTemplate, Object content, Class<LocationResponse> responseClass) {
            super(client, httpMethod, uriTemplate, content, responseClass);
        }
    }

    /**
     * Request type for fetchFriends, carrying MatchingFriendsResponse as its result type.
     */
    public final class FetchFriendsRequest extends MiviLorRequest<MatchingFriendsResponse> {
        @Override
        public final FetchFriendsRequest setField(Object value, String fieldName) {
            return (FetchFriendsRequest) super.setField(value, fieldName);
        }

        @Override
        public final FetchFriendsRequest set(String fieldName, Object value) {
            return (FetchFriendsRequest) super.setField(value, fieldName);
        }

        public FetchFriendsRequest(AbstractGoogleJsonClient client, String httpMethod, String uriTemplate, Object content, Class<MatchingFriendsResponse> responseClass) {
            super(client, httpMethod, uriTemplate, content, responseClass);
        }
    }

    /**
     * Request type for initiateCall, with ResultStatusResponse as its result type.
     */
    public final class InitiateCallRequest extends MiviLorRequest<ResultStatusResponse> {
        @Override
        public final InitiateCallRequest setField(Object value, String fieldName) {
            return (InitiateCallRequest) super.setField(value, fieldName);
        }

        @Override
        public final InitiateCallRequest set(String fieldName, Object value) {
            return (InitiateCallRequest) super.setField(value, fieldName);
        }

        public InitiateCallRequest(AbstractGoogleJsonClient client, String httpMethod, String uriTemplate, Object content, Class<ResultStatusResponse> responseClass) {
            super(client, httpMethod, uriTemplate, content, responseClass);
        }
    }

    /**
     * Request type behind the inviteRequest endpoint, with CheckResponse as its result type.
     */
    public final class InviteUserRequest extends MiviLorRequest<CheckResponse> {
        @Override
        public final InviteUserRequest setField(Object value, String fieldName) {
            return (InviteUserRequest) super.setField(value, fieldName);
        }

        @Override
        public final InviteUserRequest set(String fieldName, Object value) {
            return (InviteUserRequest) super.setField(value, fieldName);
        }

        public InviteUserRequest(AbstractGoogleJsonClient client, String httpMethod, String uriTemplate, Object content, Class<CheckResponse> responseClass) {
            super(client, httpMethod, uriTemplate, content, responseClass);
        }
    }

    /**
     * Request type for prefixDetails. The same PetProfileRequest body as countryCode yields
     * ErrorDetailsResponse here.
     */
    public final class PrefixDetailsRequest extends MiviLorRequest<ErrorDetailsResponse> {
        @Override
        public final PrefixDetailsRequest setField(Object value, String fieldName) {
            return (PrefixDetailsRequest) super.setField(value, fieldName);
        }

        @Override
        public final PrefixDetailsRequest set(String fieldName, Object value) {
            return (PrefixDetailsRequest) super.setField(value, fieldName);
        }

        public PrefixDetailsRequest(AbstractGoogleJsonClient client, String httpMethod, String uriTemplate, Object content, Class<ErrorDetailsResponse> responseClass) {
            super(client, httpMethod, uriTemplate, content, responseClass);
        }
    }

    /**
     * Parameterized on Void, so executing it returns null rather than a decoded object.
     */
    public final class PushToTrendingRequest extends MiviLorRequest<Void> {
        @Override
        public final PushToTrendingRequest setField(Object value, String fieldName) {
            return (PushToTrendingRequest) super.setField(value, fieldName);
        }

        @Override
        public final PushToTrendingRequest set(String fieldName, Object value) {
            return (PushToTrendingRequest) super.setField(value, fieldName);
        }

        public PushToTrendingRequest(AbstractGoogleJsonClient client, String httpMethod, String uriTemplate, Object content, Class<Void> responseClass) {
            super(client, httpMethod, uriTemplate, content, responseClass);
        }
    }

    /**
     * Request type for registerUser, decoding the reply into LoginResponse.
     */
    public final class RegisterUserRequest extends MiviLorRequest<LoginResponse> {
        @Override
        public final RegisterUserRequest setField(Object value, String fieldName) {
            return (RegisterUserRequest) super.setField(value, fieldName);
        }

        @Override
        public final RegisterUserRequest set(String fieldName, Object value) {
            return (RegisterUserRequest) super.setField(value, fieldName);
        }

        public RegisterUserRequest(AbstractGoogleJsonClient client, String httpMethod, String uriTemplate, Object content, Class<LoginResponse> responseClass) {
            super(client, httpMethod, uriTemplate, content, responseClass);
        }
    }

    /**
     * Also parameterized on Void; reportUser reports nothing back beyond success or an exception.
     */
    public final class ReportUserRequest extends MiviLorRequest<Void> {
        @Override
        public final ReportUserRequest setField(Object value, String fieldName) {
            return (ReportUserRequest) super.setField(value, fieldName);
        }

        @Override
        public final ReportUserRequest set(String fieldName, Object value) {
            return (ReportUserRequest) super.setField(value, fieldName);
        }

        public ReportUserRequest(AbstractGoogleJsonClient client, String httpMethod, String uriTemplate, Object content, Class<Void> responseClass) {
            super(client, httpMethod, uriTemplate, content, responseClass);
        }
    }

    /**
     * Request type for searchDocUsersName, typed to UserSearchResponse.
     */
    public final class SearchDocUsersNameRequest extends MiviLorRequest<UserSearchResponse> {
        @Override
        public final SearchDocUsersNameRequest setField(Object value, String fieldName) {
            return (SearchDocUsersNameRequest) super.setField(value, fieldName);
        }

        @Override
        public final SearchDocUsersNameRequest set(String fieldName, Object value) {
            return (SearchDocUsersNameRequest) super.setField(value, fieldName);
        }

        public SearchDocUsersNameRequest(AbstractGoogleJsonClient client, String httpMethod, String uriTemplate, Object content, Class<UserSearchResponse> responseClass) {
            super(client, httpMethod, uriTemplate, content, responseClass);
        }
    }

    /**
     * Request type for searchUsersName, typed to UsersStatusResponse.
     */
    public final class SearchUsersNameRequest extends MiviLorRequest<UsersStatusResponse> {
        @Override
        public final SearchUsersNameRequest setField(Object value, String fieldName) {
            return (SearchUsersNameRequest) super.setField(value, fieldName);
        }

        @Override
        public final SearchUsersNameRequest set(String fieldName, Object value) {
            return (SearchUsersNameRequest) super.setField(value, fieldName);
        }

        public SearchUsersNameRequest(AbstractGoogleJsonClient client, String httpMethod, String uriTemplate, Object content, Class<UsersStatusResponse> responseClass) {
            super(client, httpMethod, uriTemplate, content, responseClass);
        }
    }

    /**
     * Request type for sendFile, typed to ResultOnlyResponse.
     */
    public final class SendFileRequest extends MiviLorRequest<ResultOnlyResponse> {
        @Override
        public final SendFileRequest setField(Object value, String fieldName) {
            return (SendFileRequest) super.setField(value, fieldName);
        }

        @Override
        public final SendFileRequest set(String fieldName, Object value) {
            return (SendFileRequest) super.setField(value, fieldName);
        }

        public SendFileRequest(AbstractGoogleJsonClient client, String httpMethod, String uriTemplate, Object content, Class<ResultOnlyResponse> responseClass) {
            super(client, httpMethod, uriTemplate, content, responseClass);
        }
    }

    /**
     * A Void request; the setProfilePicture reply body is discarded.
     */
    public final class SetProfilePictureRequest extends MiviLorRequest<Void> {
        @Override
        public final SetProfilePictureRequest setField(Object value, String fieldName) {
            return (SetProfilePictureRequest) super.setField(value, fieldName);
        }

        @Override
        public final SetProfilePictureRequest set(String fieldName, Object value) {
            return (SetProfilePictureRequest) super.setField(value, fieldName);
        }

        public SetProfilePictureRequest(AbstractGoogleJsonClient client, String httpMethod, String uriTemplate, Object content, Class<Void> responseClass) {
            super(client, httpMethod, uriTemplate, content, responseClass);
        }
    }

    /**
     * A Void request, although updateProfileInfo sends the same body type that registerUser turns
     * into a LoginResponse.
     */
    public final class UpdateProfileInfoRequest extends MiviLorRequest<Void> {
        @Override
        public final UpdateProfileInfoRequest setField(Object value, String fieldName) {
            return (UpdateProfileInfoRequest) super.setField(value, fieldName);
        }

        @Override
        public final UpdateProfileInfoRequest set(String fieldName, Object value) {
            return (UpdateProfileInfoRequest) super.setField(value, fieldName);
        }

        public UpdateProfileInfoRequest(AbstractGoogleJsonClient client, String httpMethod, String uriTemplate, Object content, Class<Void> responseClass) {
            super(client, httpMethod, uriTemplate, content, responseClass);
        }
    }

    /**
     * Request type for uploadPicture, typed to UploadResponse.
     */
    public final class UploadPictureRequest extends MiviLorRequest<UploadResponse> {
        @Override
        public final UploadPictureRequest setField(Object value, String fieldName) {
            return (UploadPictureRequest) super.setField(value, fieldName);
        }

        @Override
        public final UploadPictureRequest set(String fieldName, Object value) {
            return (UploadPictureRequest) super.setField(value, fieldName);
        }

        public UploadPictureRequest(AbstractGoogleJsonClient client, String httpMethod, String uriTemplate, Object content, Class<UploadResponse> responseClass) {
            super(client, httpMethod, uriTemplate, content, responseClass);
        }
    }
}
