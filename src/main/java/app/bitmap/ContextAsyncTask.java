/*
 * Stores the Context given at construction behind a weak reference, so subclasses must expect
 * get() to return null once that context has been collected.
 */
package app.bitmap;

import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

public abstract class ContextAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    public WeakReference<Context> contextRef;

    public ContextAsyncTask(final Context context) {
        this.contextRef = new WeakReference(context);
    }
}
