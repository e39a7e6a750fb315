package app.cloud.dialog;

import android.content.DialogInterface;
import android.os.Message;
import android.webkit.HttpAuthHandler;

import adblock.AdBlockEntity;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.brinevo.android.mymedia.settings.AdBlockPreferencesFragment;
import com.brinevo.android.mymedia.videoplayer.view.MyTrackSelectionView;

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
                MenuItem2 positiveButton = (MenuItem2) target;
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
            // Kinds 3 to 7 (the file manager's conflict, view-type and progress dialogs of a
            // library this app does not have) are not created here.
            case 8: {
                AdBlockPreferencesFragment fragment = (AdBlockPreferencesFragment) target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Adds a new source whose type string is "file".
                AdBlockEntity entity = new AdBlockEntity("file");
                fragment.addSource(entity);

                break;
            }
            default: {
                MyTrackSelectionView onClickView = (MyTrackSelectionView) target;
                // Copies the current parameters; every change below is keyed by rendererIndex
                // before the builder goes back to trackSelector.
                DefaultTrackSelector.Parameters parameters = onClickView.trackSelector.getParameters();

                DefaultTrackSelector.ParametersBuilder builder = parameters.buildUpon();

                builder.setRendererDisabled(onClickView.rendererIndex, onClickView.isDisabled);

                DefaultTrackSelector.SelectionOverride override = onClickView.override;
                // An override is set when present; otherwise the call with only rendererIndex is
                // made.
                if (override != null) {
                    builder.setSelectionOverride(onClickView.rendererIndex, onClickView.trackGroups, override);
                } else {
                    builder.clearSelectionOverrides(onClickView.rendererIndex);
                }
                onClickView.trackSelector.setParameters(builder);
                break;
            }
        }
    }
}
