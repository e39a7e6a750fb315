package app.cloud.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/* Used only by the kinds below that this app does not create:
import app.browser.ProxyType;
import app.settings.handlers.PreferenceSummaryUpdater;
import com.brinevo.android.mymedia.settings.AdvancedPreferencesFragment;
import feedback.DoNotShowButton;
import feedback.DoNotShowListener;
import feedback.FeedbackButton;
import feedback.FeedbackListener;
import feedbackconfig.FeedbackConfig;
import feedbacklog.FeedbackLog;
import feedbackprefs.PreferenceHelper;
import extensions.SettingsValues;
import prefs.SettingsModel;
import proxy.ProxyHelper;
*/

/**
 * kind pairs target with extra: 0 text listener and EditText, 1 ProxyHelper and Activity, 2
 * settings fragment and summary updater, 3 feedback button and EditText. Any other kind expects
 * Context and DoNotShowButton.
 */
public final class DialogInputListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object extra;

    /*
     * Always kind 3, with the EditText stored as extra.
     */
    /* Kind 3's constructor (the rating library's feedback button):
    public DialogInputListener(EditText customFeedbackEditText, FeedbackButton button) {
        this.kind = 3;
        this.extra = customFeedbackEditText;
        this.target = button;
    }
    */

    public DialogInputListener(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                Function1 textInputListener = (Function1) target;
                EditText input = (EditText) extra;
                Intrinsics.checkNotNullParameter(textInputListener, "$textInputListener");
                textInputListener.invoke(input.getText().toString());
                break;
            }
            /* Kinds 1 to 4 (the proxy prompt, the advanced settings' summary choice and the
               rating library's feedback buttons) belong to screens this app does not have:
            case 1: {
                ProxyHelper proxyHelper = (ProxyHelper) target;
                Activity activity = (Activity) extra;
                // Nothing is applied while the proxy type is NONE.
                if (proxyHelper.proxySettings.getType() != ProxyType.NONE) {
                    proxyHelper.applyProxy(activity);
                }
                break;
            }
            case 2: {
                AdvancedPreferencesFragment fragment = (AdvancedPreferencesFragment) target;
                PreferenceSummaryUpdater summaryUpdater = (PreferenceSummaryUpdater) extra;

                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(summaryUpdater, "$summaryUpdater");

                SettingsModel settings = fragment.getSettings();
                String[] values = SettingsValues.VALUES;
                // which is the chosen list index and must lie within SettingsValues.VALUES, or
                // ArrayIndexOutOfBoundsException is thrown. The same value is stored and shown.
                String newValue = values[which];
                Intrinsics.checkNotNullParameter(newValue, "<set-?>");
                settings.selectedSummary.setValue(settings, SettingsModel.DELEGATED_PROPERTIES[32], newValue);
                summaryUpdater.updateSummary(values[which]);
                break;
            }
            case 3: {
                EditText customFeedbackEditText = (EditText) extra;
                FeedbackButton button = (FeedbackButton) target;

                FeedbackConfig feedbackConfig = FeedbackConfig.INSTANCE;
                Intrinsics.checkNotNullParameter(customFeedbackEditText, "$customFeedbackEditText");
                Intrinsics.checkNotNullParameter(button, "$button");

                FeedbackLog.INSTANCE.getClass();
                customFeedbackEditText.getText().toString();

                Unit onClick = null;
                FeedbackListener listener = button.getListener();
                if (listener != null) {
                    listener.onClick();

                    onClick = Unit.INSTANCE;
                }

                // onClick stays null only when no listener is set, and that case is logged as a
                // warning.
                if (onClick == null) {
                    FeedbackLog.warn("Custom feedback button has no click listener. Nothing happens.");
                }
                break;
            }
            default: {
                Context context = (Context) target;
                DoNotShowButton doNotShowButton = (DoNotShowButton) extra;

                FeedbackConfig feedbackConfig = FeedbackConfig.INSTANCE;
                Intrinsics.checkNotNullParameter(context, "$context");
                Intrinsics.checkNotNullParameter(doNotShowButton, "$button");

                FeedbackLog.INSTANCE.getClass();

                PreferenceHelper.INSTANCE.getClass();
                SharedPreferences preferences = PreferenceHelper.preferences(context);
                SharedPreferences.Editor edit = preferences.edit();

                Intrinsics.checkNotNullExpressionValue(edit, "editor");
                // The flag is set before the listener runs, and is set even when there is no
                // listener. apply() updates memory at once and writes to disk in the background.
                edit.putBoolean("dialog_do_not_show_again", true);
                edit.apply();

                DoNotShowListener listener = doNotShowButton.getListener();
                if (listener != null) {
                    listener.onClick();
                    Unit unit = Unit.INSTANCE;
                }
                break;
            }
            */
        }
    }
}
