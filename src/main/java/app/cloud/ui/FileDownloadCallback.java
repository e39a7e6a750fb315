/*
 * Built for one remote file, with its target directory, MIME type and provider name. invoke takes
 * the chosen file name, joins it to the directory, and posts a DownloadRunnable with these values
 * to the host's UI thread, then returns Unit.
 */
package app.cloud.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

/**
 * Receives the file name chosen in the save dialog and starts the download of the remote file
 * into the chosen directory (DownloadRunnable, on the UI thread).
 */
public final class FileDownloadCallback extends Lambda implements Function1 {
    public final CloudProviderFragment fragment;
    public final String directory;
    public final String remotePath;
    public final String mimeType;
    public final String cloudProviderName;

    public FileDownloadCallback(CloudProviderFragment fragment, String directory, String remotePath, String mimeType, String cloudProviderName) {
        super(1);
        this.fragment = fragment;
        this.directory = directory;
        this.remotePath = remotePath;
        this.mimeType = mimeType;
        this.cloudProviderName = cloudProviderName;
    }

    @Override
    public final Object invoke(Object name) {
        // The name is kept in an ObjectRef holder, and that holder is what DownloadRunnable
        // receives.
        Ref.ObjectRef<String> fileName = new Ref.ObjectRef<>();
        fileName.element = (String) name;
        // Plain concatenation: "dir/" + "a.pdf" gives "dir/a.pdf", while a directory without a
        // trailing separator would run into the name ("dira.pdf").
        String newPath = directory + fileName.element;
        // getHostActivity uses requireActivity, so this throws if the fragment is detached when
        // the name arrives.
        fragment.getHostActivity().runOnUiThread(new DownloadRunnable(fragment, remotePath, newPath, fileName, mimeType, cloudProviderName));
        return Unit.INSTANCE;
    }
}
