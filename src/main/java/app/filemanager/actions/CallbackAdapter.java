package app.filemanager.actions;

import androidx.preference.Preference;

import com.google.android.gms.tasks.OnSuccessListener;

import java.io.Serializable;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * One adapter for two callback interfaces. Each entry point forwards its argument to the same
 * action, so the action must accept whatever each caller passes.
 */
public final class CallbackAdapter implements OnSuccessListener, Preference.OnPreferenceChangeListener {

    public final Function1 action;

    public CallbackAdapter(Function1 action) {
        this.action = action;
    }

    /**
     * Only Boolean values are accepted here; any other type throws ClassCastException.
     */
    @Override
    public final boolean onPreferenceChange(Preference preference, Object value) {
        Function1 function = this.action;
        Intrinsics.checkNotNullParameter(function, "$onCheckChange");
        Intrinsics.checkNotNullParameter(preference, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(value, "any");
        function.invoke((Boolean) value);
        return true;
    }

    @Override
    public final void onSuccess(Object result) {
        Function1 function = this.action;
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(result);
    }
}
