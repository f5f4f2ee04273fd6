/*
 * Holds either a value or an error, tagged with a ResourceState: the factories build SUCCESS with
 * a value, FAILURE with an exception, or LOADING with neither. Equality and hashing compare state,
 * value and exception but not mHandled, the one mutable field, so marking a resource handled does
 * not change how it compares or hashes.
 */
package app.auth.result;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public final class Resource<T> {
    public final Exception mException;
    // Starts false; no method in this class sets or reads it.
    public boolean mHandled;
    public final ResourceState mState;
    public final T mValue;

    // The factories pair each state with matching fields; calling this constructor directly can
    // combine them freely, for example SUCCESS with an exception.
    public Resource(ResourceState resourceState, T t, Exception exception) {
        this.mState = resourceState;
        this.mValue = t;
        this.mException = exception;
    }

    @NonNull
    public static <T> Resource<T> success(@NonNull T t) {
        return new Resource(ResourceState.SUCCESS, t, null);
    }

    @NonNull
    public static <T> Resource<T> failure(@NonNull Exception exception) {
        return new Resource(ResourceState.FAILURE, null, exception);
    }

    @NonNull
    public static <T> Resource<T> loading() {
        return new Resource(ResourceState.LOADING, null, null);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Compares exact classes rather than using instanceof; because the class is final, both
        // give the same answer.
        if (obj == null || Resource.class != obj.getClass()) {
            return false;
        }
        Resource resource = (Resource) obj;
        Exception otherException = resource.mException;
        Object otherValue = resource.mValue;
        if (this.mState != resource.mState) {
            return false;
        }
        Object value = this.mValue;
        if (value == null ? otherValue != null : !value.equals(otherValue)) {
            return false;
        }
        Exception exception = this.mException;
        if (exception == null ? otherException != null : !exception.equals(otherException)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Null fields count as 0, so loading() hashes to its state's hash times 961 (31 squared).
        int hashCode = ((this.mState.hashCode() * 31) + (this.mValue != null ? this.mValue.hashCode() : 0)) * 31;
        Exception exception = this.mException;
        return hashCode + (exception != null ? exception.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Resource{mState=" + this.mState + ", mValue=" + this.mValue + ", mException=" + this.mException + '}';
    }
}
