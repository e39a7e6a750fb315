// Stand-in for Google Play services' Task (com.google.android.gms.tasks): a task that is already
// complete, with a result or an exception; listeners run at once. Only the members the app calls.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public abstract Exception getException();

    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener);

    public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);

    /** A finished task holding either a result or an exception. */
    public static <T> Task<T> completed(T result, Exception exception) {
        return new Task<T>() {
            @Override
            public boolean isComplete() {
                return true;
            }

            @Override
            public boolean isSuccessful() {
                return exception == null;
            }

            @Override
            public T getResult() {
                // A failed task throws IllegalStateException here, whereas the Play services Task
                // throws a RuntimeExecutionException wrapping the failure.
                if (exception != null) throw new IllegalStateException(exception);
                return result;
            }

            @Override
            public Exception getException() {
                return exception;
            }

            @Override
            public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
                if (exception == null) listener.onSuccess(result);
                return this;
            }

            @Override
            public Task<T> addOnFailureListener(OnFailureListener listener) {
                if (exception != null) listener.onFailure(exception);
                return this;
            }
        };
    }
}
