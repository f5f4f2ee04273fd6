/*
 * Part of the replacement server (see README): stands in for the backend's matchmaking behind
 * echo/v1/login and anonymousLogin. A login waits (a bounded time) for a second waiting user; the
 * two get one fresh signalling room, each the other's id, and exactly one of them is the initiator.
 */
package livetalk.server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.BiPredicate;
import java.util.function.LongSupplier;

final class Matchmaker {
    /** Where a user is shown to be: a plain table, picked by the uid. */
    private static final String[] LOCATIONS = {
            "Lisbon, PT", "Osaka, JP", "Cordoba, AR", "Leeds, GB", "Pune, IN", "Lyon, FR",
            "Graz, AT", "Quebec, CA", "Cebu, PH", "Tartu, EE", "Perth, AU", "Bergen, NO"};
    /** No relay or TURN server is run here: on one machine the peers reach each other directly. */
    private static final String ICE_SERVERS = "[]";

    private final LongSupplier waitMillis;
    private final String roomUrlBase;
    private final BiPredicate<String, String> keptApart;
    private final List<Waiter> waiting = new ArrayList<>();

    private static final class Waiter {
        final String uid;
        final String appPrefix;
        final CompletableFuture<Map<String, Object>> session = new CompletableFuture<>();

        Waiter(String uid, String appPrefix) {
            this.uid = uid;
            this.appPrefix = appPrefix;
        }
    }

    /**
     * @param roomUrlBase the signalling URL without the room id, e.g. ws://127.0.0.1:PORT/room/
     * @param keptApart   pairs that must not meet (one reported the other)
     */
    Matchmaker(LongSupplier waitMillis, String roomUrlBase, BiPredicate<String, String> keptApart) {
        this.waitMillis = waitMillis;
        this.roomUrlBase = roomUrlBase;
        this.keptApart = keptApart;
    }

    /** The CallSession answer for uid: a match, or NO_MATCH once the wait is over. */
    Map<String, Object> login(String uid, String appPrefix) throws InterruptedException {
        Waiter me = new Waiter(uid, appPrefix);
        synchronized (this) {
            for (Iterator<Waiter> it = waiting.iterator(); it.hasNext(); ) {
                Waiter other = it.next();
                if (!other.uid.equals(uid) && !keptApart.test(uid, other.uid)) {
                    it.remove();
                    String wsUrl = roomUrlBase + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                    other.session.complete(session(other, me, wsUrl, true));
                    return session(me, other, wsUrl, false);
                }
            }
            waiting.add(me);
        }
        try {
            return me.session.get(waitMillis.getAsLong(), TimeUnit.MILLISECONDS);
        } catch (TimeoutException | InterruptedException e) {
            synchronized (this) {
                if (waiting.remove(me)) {
                    if (e instanceof InterruptedException) {
                        throw (InterruptedException) e;
                    }
                    Map<String, Object> none = new LinkedHashMap<>();
                    none.put("result", "NO_MATCH");
                    none.put("status", "Nobody is free right now. Try again.");
                    return none;
                }
            }
            // matched just as the wait ended
            return me.session.join();
        } catch (ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> session(Waiter me, Waiter other, String wsUrl, boolean initiator) {
        // the last digit of appPrefix is 1 on a fast network
        boolean fast = me.appPrefix != null && me.appPrefix.endsWith("1");
        Map<String, Object> session = new LinkedHashMap<>();
        session.put("result", "SUCCESS");
        session.put("remoteId", other.uid);
        session.put("remoteLocation", LOCATIONS[Math.floorMod(other.uid.hashCode(), LOCATIONS.length)]);
        session.put("wsUrl", wsUrl);
        session.put("iceServers", ICE_SERVERS);
        session.put("initiator", initiator);
        session.put("isMediaPlayer", false);
        session.put("videoWidth", fast ? 640 : 320);
        session.put("videoHeight", fast ? 480 : 240);
        session.put("enableChat", true);
        return session;
    }
}
