/*
 * Turns an enqueue result into UI feedback. Either failure shows a long toast. On success it posts
 * a DownloadEvent on the default EventBus and opens the download list from the fragment.
 */
package rd;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.axmobileapps.boltbrowser.R;
import com.brinevo.android.mymedia.download.DownloadListActivity;

import android.widget.Toast;

import extensions.ActivityUtils;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import app.download.DownloadEvent;

public final class EnqueueResultConsumer implements Consumer {
    public final DownloadHandler downloader;
    public final Activity activity;
    public final Fragment fragment;

    public EnqueueResultConsumer(DownloadHandler downloader, Activity activity,
                                 Fragment fragment) {
        this.downloader = downloader;
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public final void accept(final Object result) {
        // The value must be an EnqueueResult. Anything else throws here, and null throws at the
        // switch.
        DownloadEnqueuer.EnqueueResult enqueueResult = (DownloadEnqueuer.EnqueueResult) result;
        int messageRes;
        switch (enqueueResult) {
            case FAILURE_ENQUEUE:
                messageRes = R.string.cannot_download;
                break;
            case FAILURE_LOCATION:
                messageRes = R.string.problem_location_download;
                break;
            case SUCCESS:
                EventBus.getDefault().post(new DownloadEvent());
                // The fragment must not be null here. Its onActivityResult later receives the
                // result under request code 1112. The return skips the toast.
                fragment.startActivityForResult(new Intent(activity, DownloadListActivity.class), 1112);
                return;
            default:
                return;
        }
        ActivityUtils.showToast(activity, messageRes, Toast.LENGTH_LONG);
    }

}
