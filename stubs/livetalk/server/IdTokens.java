/*
 * Part of the replacement server (see README): the ID tokens that the Firebase Auth stand-in issues
 * and the server checks. A token is a JWT (HS256) signed with a key that only these two stand-ins
 * share; its claims are those Firebase puts in an ID token (sub, user_id, iss, aud, iat, exp, name,
 * firebase.sign_in_provider).
 */
package livetalk.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class IdTokens {
    public static final String PROJECT = "livetalk-local";
    private static final byte[] KEY = "livetalk-local-signing-key".getBytes(StandardCharsets.UTF_8);
    private static final Gson GSON = new Gson();

    private IdTokens() {
    }

    /** A token for uid that expires lifetimeSeconds from now. */
    public static String issue(String uid, String name, String provider, long lifetimeSeconds) {
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> claims = new LinkedHashMap<>();
        claims.put("iss", "https://securetoken.google.com/" + PROJECT);
        claims.put("aud", PROJECT);
        claims.put("sub", uid);
        claims.put("user_id", uid);
        claims.put("iat", now);
        claims.put("auth_time", now);
        claims.put("exp", now + lifetimeSeconds);
        if (name != null) {
            claims.put("name", name);
        }
        Map<String, Object> firebase = new LinkedHashMap<>();
        firebase.put("sign_in_provider", provider);
        claims.put("firebase", firebase);
        // HS256 with a shared key, where real Firebase ID tokens are RS256, signed by Google and
        // carrying a kid header.
        String unsigned = encode("{\"alg\":\"HS256\",\"typ\":\"JWT\"}") + "." + encode(GSON.toJson(claims));
        return unsigned + "." + Base64.getUrlEncoder().withoutPadding().encodeToString(sign(unsigned));
    }

    /** The claims of a token signed here, for this project and not expired; else null. */
    public static Map<String, Object> verify(String token) {
        if (token == null) {
            return null;
        }
        String[] parts = token.split("\\.");
        if (parts.length != 3) {
            return null;
        }
        byte[] signature;
        Map<String, Object> claims;
        try {
            signature = Base64.getUrlDecoder().decode(parts[2]);
            String json = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
            claims = GSON.fromJson(json, new TypeToken<Map<String, Object>>() { }.getType());
        } catch (RuntimeException e) {
            return null;
        }
        // Checks only signature, aud and exp; Firebase Admin's verifyIdToken also checks iss, iat
        // and a non-empty sub.
        if (!MessageDigest.isEqual(signature, sign(parts[0] + "." + parts[1])) || claims == null
                || !PROJECT.equals(claims.get("aud")) || !(claims.get("exp") instanceof Number)
                || ((Number) claims.get("exp")).longValue() < System.currentTimeMillis() / 1000) {
            return null;
        }
        return claims;
    }

    private static String encode(String json) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
