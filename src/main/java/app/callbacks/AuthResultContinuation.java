package app.callbacks;

import com.firebase.ui.auth.viewmodel.idp.LinkingSocialProviderResponseHandler;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.AuthResult;

/**
 * Continuation that either hands the {@link AuthResult} and the finished task to the linking
 * handler or wraps the {@link AuthResult} in a completed task, depending on {@code kind}.
 */
public final class AuthResultContinuation implements Continuation {

    public final int kind;
    public final AuthResult authResult;

    public AuthResultContinuation(AuthResult authResult, int kind) {
        this.kind = kind;
        this.authResult = authResult;
    }

    /**
     * Kind 0 passes the stored result and the finished task to the linking handler. Any other kind
     * ignores the task and returns a task already completed with the stored result.
     */
    @Override
    public final Object then(Task task) {
        switch (kind) {
            case 0:
                return LinkingSocialProviderResponseHandler.d(authResult, task);
            default:
                return Tasks.forResult(authResult);
        }
    }
}
