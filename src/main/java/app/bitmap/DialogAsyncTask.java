/*
 * Runs background work while a non-cancelable dialog with a horizontal progress bar is shown, then
 * closes it. onPreExecute shows the dialog, onProgressUpdate feeds the bar, and onPostExecute or
 * onCancelled set finished and dismiss it. The dialog and the context are held only through weak
 * references. finished keeps a dialog from being opened after the task has already ended.
 */
package app.bitmap;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.axmobileapps.boltbrowser.R;

import app.settings.handlers.ScheduledTask;

import java.lang.ref.WeakReference;

public abstract class DialogAsyncTask<Params, Progress, Result> extends ContextAsyncTask<Params, Progress, Result> {
    public static final int NONE;
    /**
     * Set by onPostExecute and onCancelled; once it is true, showSavingDialog does nothing.
     */
    public boolean finished;
    public WeakReference<Dialog> dialogRef = new WeakReference(null);
    public ProgressBar progressBar;
    public final int delayMillis = 0;

    static {
        NONE = 0;
    }

    public final void showSavingDialog() {
        final Context context = this.contextRef.get();
        if (!this.finished && context != null) {
            // A determinate bar that onProgressUpdate fills.
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setIndeterminate(false);
            final AlertDialog progressDialog = new AlertDialog.Builder(context)
                    .setMessage(context.getText(R.string.saving_changes))
                    .setView(progressBar)
                    .setCancelable(false)
                    .create();
            // Together with setCancelable(false), this keeps back presses and outside taps from
            // closing the dialog, so only onPostExecute or onCancelled dismiss it.
            progressDialog.setCanceledOnTouchOutside(false);
            this.dialogRef = new WeakReference<Dialog>(progressDialog);
            progressDialog.show();
        }
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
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
        this.finished = true;
        // Any exception from dismissing is caught and printed, so finishing the task never throws
        // out of this callback; onCancelled below does the same.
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
            // dialogRef only ever holds the dialog of showSavingDialog, whose bar is progressBar.
            final int maxProgress = progressValues[1];
            progressBar.setMax(maxProgress);
            final int currentProgress = progressValues[0];
            progressBar.setProgress(currentProgress);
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
