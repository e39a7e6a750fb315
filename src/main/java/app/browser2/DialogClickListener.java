package app.browser2;

import android.content.DialogInterface;
import android.os.Message;

import app.cloud.dialog.DialogItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * One listener shared by many dialogs. kind decides how target is cast, so each kind must be
 * paired with its matching target type or the cast throws ClassCastException.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                Function0 onPositiveClick = (Function0) this.target;
                Intrinsics.checkNotNullParameter(onPositiveClick, "$onPositiveClick");
                onPositiveClick.invoke();
                break;
            case 1:
                DialogItem negativeButton = (DialogItem) this.target;
                Intrinsics.checkNotNullParameter(negativeButton, "$negativeButton");
                negativeButton.onClick.invoke();
                break;
            case 2:
                Message resend = (Message) this.target;
                Intrinsics.checkNotNullParameter(resend, "$resend");
                resend.sendToTarget();
                break;
            default:
                // Kinds 3 to 10 and the former default served the dialogs of a file-manager library
                // that the app does not have; nothing creates them:
                /*
            case 3:
                ConflictDialogPresenter conflictPresenter = (ConflictDialogPresenter) this.target;
                Intrinsics.checkNotNullParameter(conflictPresenter, "this$0");
                // The presenter's dialog may be null. The result true is still delivered either
                // way.
                AppCompatDialog conflictDialog = conflictPresenter.dialog;
                if (conflictDialog != null) {
                    conflictDialog.dismiss();
                }
                conflictPresenter.onResult.invoke(true);
                break;
            case 4:
                // The prompt is dismissed before onConfirm runs.
                ConfirmationPrompt confirmationPrompt = (ConfirmationPrompt) this.target;
                Intrinsics.checkNotNullParameter(confirmationPrompt, "this$0");
                ((AlertDialog) confirmationPrompt.dialog).dismiss();
                ((Function0) confirmationPrompt.onConfirm).invoke();
                break;
            case 5:
                ConflictResolutionPresenter resolutionPresenter = (ConflictResolutionPresenter) this.target;
                Intrinsics.checkNotNullParameter(resolutionPresenter, "this$0");
                Function0<Unit> onNegativeClick = resolutionPresenter.onNegativeClick;
                // A null callback makes this click do nothing here.
                if (onNegativeClick != null) {
                    onNegativeClick.invoke();
                }
                break;
            case 6:
                InputDialog inputDialog = (InputDialog) this.target;
                Intrinsics.checkNotNullParameter(inputDialog, "this$0");
                // Reports null to the callback rather than any entered text.
                inputDialog.callback.invoke(null);
                break;
            case 7:
                DialogHolder dialogHolder = (DialogHolder) this.target;
                Intrinsics.checkNotNullParameter(dialogHolder, "this$0");
                AppCompatDialog alertDialog = (AlertDialog) dialogHolder.dialog;
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                break;
            case 8:
                SelectionDialog selectionDialog = (SelectionDialog) this.target;
                Intrinsics.checkNotNullParameter(selectionDialog, "this$0");
                int selectedIndex = selectionDialog.selectedIndex;
                // Without a selection, nothing is reported and the dialog stays open. When
                // hasSelection is true, selectedIndex must be a valid index into items.
                if (selectionDialog.hasSelection) {
                    selectionDialog.callback.invoke(selectionDialog.items.get(selectedIndex).value);
                    selectionDialog.dialog.dismiss();
                }
                break;
            case 9:
                TextEntryDialog textEntryDialog = (TextEntryDialog) this.target;
                Intrinsics.checkNotNullParameter(textEntryDialog, "this$0");
                // Reports an empty string, 0 and false, then dismisses. dialog must not be null
                // here, or checkNotNull throws.
                textEntryDialog.callback.invoke("", 0, false);
                AppCompatDialog entryDialog = textEntryDialog.dialog;
                Intrinsics.checkNotNull(entryDialog);
                entryDialog.dismiss();
                break;
            case 10:
                ChangeSortingDialog sortingDialog = (ChangeSortingDialog) this.target;
                Intrinsics.checkNotNullParameter(sortingDialog, "this$0");
                // The mapping is: last modified 2, name 1, size 4. Any other id, including -1 when
                // nothing is checked, gives 16.
                switch (((RadioGroup) sortingDialog.view.findViewById(R.id.sorting_dialog_radio_sorting)).getCheckedRadioButtonId()) {
                    case R.id.sorting_dialog_radio_last_modified:
                        sorting = 2;
                        break;
                    case R.id.sorting_dialog_radio_name:
                        sorting = 1;
                        break;
                    case R.id.sorting_dialog_radio_size:
                        sorting = 4;
                        break;
                    default:
                        sorting = 16;
                }

                // Extra bits: descending order and numeric sorting
                if (((RadioGroup) sortingDialog.view.findViewById(R.id.sorting_dialog_radio_order)).getCheckedRadioButtonId() == R.id.sorting_dialog_radio_descending) {
                    // Example: size, descending and numeric give 4 | 0x400 | 0x8000 = 0x8404.
                    sorting |= 0x400;
                }

                if (((MyAppCompatCheckbox) sortingDialog.view.findViewById(R.id.sorting_dialog_numeric_sorting)).isChecked()) {
                    sorting |= 0x8000;
                }

                if (((MyAppCompatCheckbox) sortingDialog.view.findViewById(R.id.sorting_dialog_use_for_this_folder)).isChecked()) {
                    PreferenceStore config = sortingDialog.config;
                    String path = sortingDialog.path;
                    config.getClass();
                    Intrinsics.checkNotNullParameter(path, "path");
                    // With an empty path there is no folder key, so the value goes to the global
                    // sort_order.
                    if (path.length() == 0) {
                        config.prefs.edit().putInt("sort_order", sorting).apply();
                    } else {
                        SharedPreferences.Editor editor = config.prefs.edit();
                        StringBuilder key = (new StringBuilder()).append("sort_folder_");
                        // The key is lower-cased, so "/Download" and "/download" share
                        // "sort_folder_/download".
                        String lowerPath = path.toLowerCase();
                        Intrinsics.checkNotNullExpressionValue(lowerPath, "this as java.lang.String).toLowerCase()");
                        editor.putInt(key.append(lowerPath).toString(), sorting).apply();
                    }
                } else {
                    // Otherwise any folder override is removed and the value becomes the global
                    // default.
                    PreferenceStore folderConfig = sortingDialog.config;
                    String folderPath = sortingDialog.path;
                    folderConfig.getClass();
                    Intrinsics.checkNotNullParameter(folderPath, "path");
                    SharedPreferences.Editor folderEditor = folderConfig.prefs.edit();
                    StringBuilder folderKey = (new StringBuilder()).append("sort_folder_");
                    String lowerFolderPath = folderPath.toLowerCase();
                    Intrinsics.checkNotNullExpressionValue(lowerFolderPath, "this as java.lang.String).toLowerCase()");
                    folderEditor.remove(folderKey.append(lowerFolderPath).toString()).apply();
                    sortingDialog.config.prefs.edit().putInt("sort_order", sorting).apply();
                }

                // apply() updates the in-memory preferences at once, so the callback reads the new
                // order even before the disk write ends.
                sortingDialog.callback.invoke();
                break;
            default:
                // Every kind above 10 lands here. A null action makes the click do nothing.
                DialogButton button = (DialogButton) this.target;
                Intrinsics.checkNotNullParameter(button, "$button");
                ButtonAction action = button.getAction();
                if (action != null) {
                    action.perform();
                }
                */
                break;
        }

    }

    public DialogClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}
