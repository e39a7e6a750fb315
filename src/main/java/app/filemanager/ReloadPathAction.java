/*
 * Opens the captured path in another app through SettingsValues.openFile, then logs that event to
 * analytics.
 */
package app.filemanager;

import androidx.fragment.app.FragmentActivity;

import com.brinevo.android.mymedia.filemanager.fragments.ItemsFragment;

import extensions.SettingsValues;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class ReloadPathAction extends Lambda implements Function0 {
    public final ItemsFragment fragment;
    public final String path;

    public ReloadPathAction(ItemsFragment fragment, String path) {
        super(0);
        this.fragment = fragment;
        this.path = path;
    }

    @Override
    public final Object invoke() {
        // requireActivity throws IllegalStateException when the fragment is not attached, so
        // neither the open nor the log happens then.
        FragmentActivity activity = this.fragment.requireActivity();
        SettingsValues.openFile(activity, this.fragment, this.path, true, 0);

        this.fragment.getAnalyticsTracker().logOpenInOtherApps();

        return Unit.INSTANCE;
    }
}
