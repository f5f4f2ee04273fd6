/*
 * Receives the outcome of one QueryInfo generation request and records it in the shared
 * QuerySignalStore. A failure sets the store's error, and a success stores the query string under
 * this callback's key. Both paths then decrement the counter's a field under the counter's lock
 * and run its b task once a reaches zero or below. Several callbacks sharing one holder thus
 * finish a batch together.
 */
package app.signals;

import signals.AbstractSignalCollector;
import signals.QueryInfoContext;
import signals.QuerySignalStore;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;
import com.unity3d.scar.adapter.common.a_2;

import java.util.HashMap;

public final class QueryInfoCallback extends QueryInfoGenerationCallback {
    /**
     * Must be set before either callback fires, since both methods dereference it.
     */
    public QueryInfoContext holder;
    /**
     * Map key for the query on success; not read on failure.
     */
    public String key;

    @Override // com.google.android.gms.ads.query.QueryInfoGenerationCallback
    public final void onFailure(String error) {
        QueryInfoContext queryInfoContext = this.holder;
        ((QuerySignalStore) queryInfoContext.store).error = error;
        a_2 counter = (a_2) queryInfoContext.counter;
        // the last pending request runs the completion task
        synchronized (counter) {
            // With three requests the count goes 3, 2, 1, 0, and only the third callback runs the
            // task, while still holding the lock.
            if (--counter.a <= 0) {
                AbstractSignalCollector.CompletionTask task = counter.b;
                if (task != null) {
                    task.run();
                }
            }
        }
    }

    @Override // com.google.android.gms.ads.query.QueryInfoGenerationCallback
    public final void onSuccess(QueryInfo queryInfo) {
        QueryInfoContext queryInfoContext = this.holder;
        String query = queryInfo.getQuery();
        ((HashMap) ((QuerySignalStore) queryInfoContext.store).queries).put(key, query);
        a_2 counter = (a_2) queryInfoContext.counter;
        // the last pending request runs the completion task
        synchronized (counter) {
            // The same countdown as onFailure, so successes and failures count equally toward
            // completion.
            if (--counter.a <= 0) {
                AbstractSignalCollector.CompletionTask task = counter.b;
                if (task != null) {
                    task.run();
                }
            }
        }
    }
}
