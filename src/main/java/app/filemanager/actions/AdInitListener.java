/*
 * Callback for Google Mobile Ads initialization that ignores the reported status; the only work it
 * does is Kotlin's non-null check on the parameter.
 */
package app.filemanager.actions;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class AdInitListener implements OnInitializationCompleteListener {
    @Override
    public void onInitializationComplete(@NotNull InitializationStatus it) {
        Intrinsics.checkNotNullParameter(it, "it");
    }
}
