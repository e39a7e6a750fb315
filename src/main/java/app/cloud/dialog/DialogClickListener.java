package app.cloud.dialog;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Message;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.widget.RadioGroup;

/* Used only by kinds 3 to 7 below:
import androidx.appcompat.app.AlertDialog;
*/

import adblock.AdBlockEntity;
import app.compat.PreferenceStore;
import com.axmobileapps.boltbrowser.R;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
/* Used only by kinds 3 to 7 below:
import com.brinevo.android.mymedia.filemanager.commons.views.MyAppCompatCheckbox;
import com.brinevo.android.mymedia.filemanager.commons.views.MyCompatRadioButton;
*/
import com.brinevo.android.mymedia.settings.AdBlockPreferencesFragment;
import com.brinevo.android.mymedia.videoplayer.view.MyTrackSelectionView;

/* Used only by kinds 3 to 7 below:
import dialogs.ConflictDialogPresenter;
import dialogs.ConflictResolutionPresenter;
import dialogs.DialogPresenter;
import dialogs.ProgressDialogPresenter;
import extensions.ActivityUtils;
import storage.FolderPreferenceHolder;
import viewtype.ViewTypeDialogPresenter;
*/
import kotlin.jvm.internal.Intrinsics;

/**
 * kind decides how target is cast and handled, so the two must be paired. Any kind above 8 treats
 * target as a MyTrackSelectionView, and a mismatch throws ClassCastException.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                DialogItem positiveButton = (DialogItem) target;
                Intrinsics.checkNotNullParameter(positiveButton, "$positiveButton");
                // Runs the item's own action.
                positiveButton.onClick.invoke();
                break;
            }
            case 1: {
                Message message = (Message) target;
                Intrinsics.checkNotNullParameter(message, "$dontResend");
                // Delivers the message the caller supplied for this button.
                message.sendToTarget();
                break;
            }
            case 2: {
                HttpAuthHandler handler = (HttpAuthHandler) target;
                Intrinsics.checkNotNullParameter(handler, "$handler");
                // Declines the pending HTTP authentication request.
                handler.cancel();
                break;
            }
            /* Kinds 3 to 7 serve the file manager's conflict, view-type and progress dialogs of a
               library this app does not have; nothing creates them:
            case 3: {
                ConflictDialogPresenter conflictDialog = (ConflictDialogPresenter) target;
                Intrinsics.checkNotNullParameter(conflictDialog, "this$0");
                AlertDialog conflictAlert = conflictDialog.dialog;
                if (conflictAlert != null) {
                    conflictAlert.dismiss();
                }
                // Same outcome as cancelling through DialogCancelListener: dismiss if shown, then
                // report false.
                conflictDialog.results.invoke(Boolean.FALSE);
                break;
            }
            case 4: {
                ConflictResolutionPresenter resolver = (ConflictResolutionPresenter) target;
                Intrinsics.checkNotNullParameter(resolver, "this$0");
                int resolution = 0;
                // Maps the checked button to a resolution code: keep both 4, merge 3, skip 1.
                // Anything else, including no selection (-1), gives 2.
                switch (((RadioGroup) resolver.view.findViewById(R.id.conflict_dialog_radio_group)).getCheckedRadioButtonId()) {
                    case R.id.conflict_dialog_radio_keep_both:
                        resolution = 4;
                        break;
                    case R.id.conflict_dialog_radio_merge:
                        resolution = 3;
                        break;
                    case R.id.conflict_dialog_radio_skip:
                        resolution = 1;
                        break;
                    default:
                        resolution = 2;
                        break;
                }
                boolean applyToAll = ((MyAppCompatCheckbox) resolver.view.findViewById(R.id.conflict_dialog_apply_to_all)).isChecked();
                PreferenceStore preferenceStore = ActivityUtils.preferenceStore(resolver.context);
                // Both choices are stored under the last_conflict keys before the resolver is
                // called.
                preferenceStore.preferences.edit().putBoolean("last_conflict_apply_to_all", applyToAll).apply();
                preferenceStore.preferences.edit().putInt("last_conflict_resolution", resolution).apply();
                resolver.resolver.resolve(resolution, applyToAll);
                break;
            }
            case 5: {
                DialogPresenter presenter = (DialogPresenter) target;

                Intrinsics.checkNotNullParameter(presenter, "this$0");
                AlertDialog presenterDialog = presenter.dialog;
                Intrinsics.checkNotNull(presenterDialog);
                presenterDialog.dismiss();
                break;
            }
            case 6: {
                ProgressDialogPresenter progress = (ProgressDialogPresenter) target;
                Intrinsics.checkNotNullParameter(progress, "this$0");
                AlertDialog progressDialog = progress.dialog;
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // The callback runs even when no dialog is set.
                progress.callback.invoke();
                break;
            }
            case 7: {
                ViewTypeDialogPresenter viewType = (ViewTypeDialogPresenter) target;
                Intrinsics.checkNotNullParameter(viewType, "this$0");
                int type = 0;
                // Grid gives type 1; any other choice, including none, gives 2.
                if (((RadioGroup) ((View) viewType.view).findViewById(R.id.change_view_type_dialog_radio)).getCheckedRadioButtonId() == ((MyCompatRadioButton) ((View) viewType.view).findViewById(R.id.change_view_type_dialog_radio_grid)).getId()) {
                    type = 1;
                } else {
                    type = 2;
                }
                if (((MyAppCompatCheckbox) ((View) viewType.view).findViewById(R.id.change_view_type_dialog_use_for_this_folder)).isChecked()) {
                    FolderPreferenceHolder folderPreferenceHolder = (FolderPreferenceHolder) viewType.holder;
                    Intrinsics.checkNotNull(folderPreferenceHolder);
                    String path = (String) viewType.path;
                    Intrinsics.checkNotNullParameter(path, "path");
                    boolean emptyPath = true;
                    if (path.length() != 0) {
                        emptyPath = false;
                    }
                    // An empty path has no per-folder key, so the type is written under view_type
                    // instead.
                    if (emptyPath) {
                        folderPreferenceHolder.preferences.edit().putInt("view_type", type).apply();
                    } else {
                        // The key uses the lower-cased path, so paths differing only in case share
                        // one entry.
                        SharedPreferences.Editor editor = folderPreferenceHolder.preferences.edit().putInt(new StringBuilder("view_type_folder_").append(path.toLowerCase()).toString(), type);
                        editor.apply();
                    }
                } else {
                    // Unchecked box: this folder's own entry is removed, then the type is written
                    // under view_type.
                    FolderPreferenceHolder folderPreferenceHolder2 = (FolderPreferenceHolder) viewType.holder;
                    Intrinsics.checkNotNull(folderPreferenceHolder2);
                    String folderPath = (String) viewType.path;
                    Intrinsics.checkNotNullParameter(folderPath, "path");
                    SharedPreferences.Editor editor = folderPreferenceHolder2.preferences.edit().remove(new StringBuilder("view_type_folder_").append(folderPath.toLowerCase()).toString());
                    editor.apply();

                    FolderPreferenceHolder folderPreferenceHolder3 = (FolderPreferenceHolder) viewType.holder;
                    Intrinsics.checkNotNull(folderPreferenceHolder3);
                    folderPreferenceHolder3.preferences.edit().putInt("view_type", type).apply();
                }
                ((Function0) viewType.callback).invoke();
                break;
            }
            */
            case 8: {
                AdBlockPreferencesFragment fragment = (AdBlockPreferencesFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Adds a new source whose type string is "file".
                AdBlockEntity entity = new AdBlockEntity("file");
                fragment.addSource(entity);

                break;
            }
            default: {
                MyTrackSelectionView trackSelectionView = (MyTrackSelectionView) target;
                // Copies the current parameters; every change below is keyed by rendererIndex
                // before the builder goes back to trackSelector.
                DefaultTrackSelector.Parameters parameters = trackSelectionView.trackSelector.getParameters();

                DefaultTrackSelector.ParametersBuilder builder = parameters.buildUpon();

                builder.setRendererDisabled(trackSelectionView.rendererIndex, trackSelectionView.isDisabled);

                DefaultTrackSelector.SelectionOverride override = trackSelectionView.override;
                // An override is set when present; otherwise the call with only rendererIndex is
                // made.
                if (override != null) {
                    builder.setSelectionOverride(trackSelectionView.rendererIndex, trackSelectionView.trackGroups, override);
                } else {
                    builder.clearSelectionOverrides(trackSelectionView.rendererIndex);
                }
                trackSelectionView.trackSelector.setParameters(builder);
                break;
            }
        }
    }
}
