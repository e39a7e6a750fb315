/*
 * Hands a chosen path back through the fragment and then records the opened file's type in
 * analytics. The type is decided by video, audio and image checks on the full path first.
 * Substring tests on the extension are tried only when all three of those fail.
 */
package app.filemanager;

import com.brinevo.android.mymedia.filemanager.fragments.ItemsFragment;

import app.analytics.AnalyticsLogger;
import app.analytics.AnalyticsTracker;
import extensions.SettingsValues;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class ClassifyFileAction extends Lambda implements Function0 {
    public final ItemsFragment fragment;
    public final String path;

    public ClassifyFileAction(ItemsFragment fragment, String path) {
        super(0);
        this.fragment = fragment;
        this.path = path;
    }

    @Override
    public final Object invoke() {
        // This runs before the logging below, so the path is already delivered even if
        // classification or the tracker throws.
        this.fragment.returnFileResult(this.path);

        // Log the type of the opened file, judged from its path and extension
        AnalyticsTracker tracker = this.fragment.getAnalyticsTracker();
        String filePath = this.path;
        String extension = SettingsValues.getExtension(filePath);
        // Example: an extension of "zipx" contains "zip" and is logged as ZIP. The extension tests
        // are case-sensitive substring matches on whatever getExtension returns, tried in the
        // order pdf, zip, rar.
        tracker.logFileOpened(SettingsValues.isVideo(filePath) ? AnalyticsLogger.FileType.VIDEO
                : SettingsValues.isAudio(filePath) ? AnalyticsLogger.FileType.AUDIO
                : SettingsValues.isImagePath(filePath) ? AnalyticsLogger.FileType.IMAGE
                : kotlin.text.StringsKt.contains(extension, "pdf", false) ? AnalyticsLogger.FileType.PDF
                : kotlin.text.StringsKt.contains(extension, "zip", false) ? AnalyticsLogger.FileType.ZIP
                : kotlin.text.StringsKt.contains(extension, "rar", false) ? AnalyticsLogger.FileType.RAR : AnalyticsLogger.FileType.OTHER);

        return Unit.INSTANCE;
    }
}
