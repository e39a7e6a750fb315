package app.filemanager.actions;

import androidx.preference.Preference;

import app.filter.ItemFilter;
import app.settings.handlers.BasePreferencesFragment;
import com.google.android.gms.tasks.OnSuccessListener;
import com.brinevo.android.mymedia.CloudFragment;

import java.io.Serializable;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * One adapter for three callback interfaces. Each entry point forwards its argument to the same
 * action, so the action must accept whatever each caller passes.
 */
public final class CallbackAdapter implements OnSuccessListener, rh.e_2, Preference.c_2 {

    public final Function1 action;

    public CallbackAdapter(Function1 action) {
        this.action = action;
    }

    /**
     * The action must return a non-null Boolean; any other result fails the cast or the unboxing.
     */
    @Override
    public final boolean test(Object item) {
        Function1 function = this.action;
        int mode = ItemFilter.mode;
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        return ((Boolean) function.invoke(item)).booleanValue();
    }

    /**
     * Only Boolean values are accepted here; any other type throws ClassCastException.
     */
    @Override
    public final void a(Preference preference, Serializable value) {
        Function1 function = this.action;
        int noPrefRes = BasePreferencesFragment.NO_PREF_RES;
        Intrinsics.checkNotNullParameter(function, "$onCheckChange");
        Intrinsics.checkNotNullParameter(preference, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(value, "any");
        function.invoke((Boolean) value);
    }

    @Override
    public final void onSuccess(Object result) {
        Function1 function = this.action;
        CloudFragment.Companion companion = CloudFragment.Companion;
        Intrinsics.checkNotNullParameter(function, "$tmp0");
        function.invoke(result);
    }
}
