package app.bitmap;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import com.axmobileapps.boltbrowser.R;

import app.settings.handlers.ScheduledTask;

import java.lang.ref.WeakReference;

/**
 * Shows a saving dialog while the task runs and dismisses it when the task completes or is
 * cancelled.
 */
public abstract class DialogAsyncTask<Params, Progress, Result> extends ContextAsyncTask<Params, Progress, Result> {
    public static final int NONE;
    public boolean finished;
    public WeakReference<Dialog> dialogRef = new WeakReference(null);
    public final int delayMillis = 0;

    static {
        NONE = 0;
    }

    public final void showSavingDialog() {
        final Context context = this.contextRef.get();
        // finished keeps a call that arrives after the task has ended from opening a dialog. A
        // collected context also skips it.
        if (!this.finished && context != null) {
            final w2.h_2.b_2 dialogBuilder = new w2.h_2.b_2(context);
            dialogBuilder.b = context.getText(R.string.saving_changes);
            dialogBuilder.z = false;
            dialogBuilder.A = false;
            if (dialogBuilder.o != null) {
                throw new IllegalStateException("You cannot set progress() when you're using a custom view.");
            }
            dialogBuilder.N = false;
            // O stays above -2 here, which onProgressUpdate requires before it sets the maximum.
            dialogBuilder.O = -1;
            dialogBuilder.P = 0;
            final w2.h_2 progressDialog = new w2.h_2(dialogBuilder);
            // Held weakly so the task does not keep the dialog alive. onPostExecute and
            // onCancelled dismiss whatever is still referenced.
            this.dialogRef = new WeakReference<Dialog>(progressDialog);
            progressDialog.show();
        }
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        // With a positive delay, showing is posted to this thread's Handler. delayMillis is 0, so
        // the dialog shows at once.
        if (this.delayMillis > 0) {
            final Handler handler = new Handler();
            final ScheduledTask runnable = new ScheduledTask(this, 1);
            handler.postDelayed(runnable, this.delayMillis);
            return;
        }
        this.showSavingDialog();
    }

    @Override
    public final void onPostExecute(final Result result) {
        super.onPostExecute(result);
        // Set before dismissing so a pending delayed show does nothing.
        this.finished = true;
        // dismiss can throw once the owning window is gone. The error is only logged, so finishing
        // still completes.
        try {
            final Dialog dialog = this.dialogRef.get();
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onProgressUpdate(final Progress... values) {
        super.onProgressUpdate(values);
        final Dialog dialog = this.dialogRef.get();
        if (dialog != null) {
            // values[0] is the current progress, values[1] the maximum
            final Integer[] progressValues = (Integer[])values;
            // dialogRef only ever holds a w2.h_2 created in showSavingDialog, so this cast holds.
            final w2.h_2 progressDialog = (w2.h_2)dialog;
            final int maxProgress = progressValues[1];
            if (progressDialog.c.O <= -2) {
                throw new IllegalStateException("Cannot use setMaxProgress() on this dialog.");
            }
            progressDialog.l.setMax(maxProgress);
            final int currentProgress = progressValues[0];
            if (progressDialog.c.O > -2) {
                progressDialog.l.setProgress(currentProgress);
                progressDialog.d.post(new w2.f_2(progressDialog));
            }
        }
    }

    @Override
    public final void onCancelled(final Result result) {
        super.onCancelled(result);
        this.finished = true;
        try {
            final Dialog dialog = this.dialogRef.get();
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public DialogAsyncTask(final Context context) {
        super(context);
    }
}
