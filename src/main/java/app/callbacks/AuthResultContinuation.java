package app.callbacks;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.AuthResult;

/**
 * Continuation that wraps the {@link AuthResult} in a completed task.
 */
public final class AuthResultContinuation implements Continuation {

    public final int kind;
    public final AuthResult authResult;

    public AuthResultContinuation(AuthResult authResult, int kind) {
        this.kind = kind;
        this.authResult = authResult;
    }

    /**
     * Ignores the task and returns a task already completed with the stored result.
     */
    @Override
    public final Object then(Task task) {
        switch (kind) {
            default:
                return Tasks.forResult(authResult);
        }
    }
}
