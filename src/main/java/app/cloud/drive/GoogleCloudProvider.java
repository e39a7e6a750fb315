/*
 * Drive-backed CloudProvider, held as a singleton with a lazily built Drive client that all its
 * calls share. download and fetchListOfFiles each build the client through initDriveService when
 * it is null, then hand the work to the IO dispatcher. download fires DownloadJob and returns at
 * once, while fetchListOfFiles suspends until FetchFilesJob yields a ListResult. onSignInSuccess
 * clears the client so the next call rebuilds it for the newly signed-in account. logout signs out
 * through a sign-in client created on first use.
 */
package app.cloud.drive;

import android.accounts.Account;
import android.content.Context;

import com.axmobileapps.boltbrowser.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlin.coroutines.EmptyCoroutineContext;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.Preconditions;

import app.compat.PreferenceStore;

import app.cloud.ui.CloudProviderFragment;

@Singleton
public final class GoogleCloudProvider implements CloudProvider {
    public final Context context;
    public GoogleSignInClient signInClient;
    /**
     * Null until the first download or listing, and null again after onSignInSuccess.
     * initDriveService is the only place that assigns a client.
     */
    public Drive drive;
    public Function0<Unit> authCallback;

    @Override
    public final void download(String fileId, String outputPath, String fileName, DownloadProgressLambda progressListener, CompletionLambda completionCallback) {
        if (this.drive == null) {
            initDriveService();
        }
        Drive drive = this.drive;
        Intrinsics.checkNotNull(drive);
        // The job runs in a fresh scope that is neither stored nor cancelled here, so it outlives
        // the caller and reports only through completionCallback. 1048576 bytes is the 1 MiB chunk
        // size that DownloadJob validates.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DownloadJob(outputPath, fileId, fileName, drive, 1048576, progressListener, completionCallback, null));
    }

    @Override
    public final Object fetchListOfFiles(String folderId, String folderPath, Continuation continuation) {
        if (this.drive == null) {
            initDriveService();
        }
        Drive drive = this.drive;
        Intrinsics.checkNotNull(drive);
        // withContext suspends the caller and returns whatever FetchFilesJob produces, so the
        // Drive network calls run on the IO dispatcher.
        return BuildersKt.withContext(Dispatchers.getIO(), new FetchFilesJob(this, folderId, drive, folderPath, null), continuation);
    }

    @Override
    public final Object logout(CloudProviderFragment fragment, Continuation continuation) {
        // The sign-in client is created only when none exists yet. It requests the read-only Drive
        // scope and email and uses the fragment's context.
        if (this.signInClient == null) {
            GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestScopes(new Scope("https://www.googleapis.com/auth/drive.readonly")).requestEmail().build();
            Intrinsics.checkNotNullExpressionValue(options, "Builder(GoogleSignInOpti…il()\n            .build()");
            this.signInClient = GoogleSignIn.getClient(fragment.requireContext(), options);
        }
        GoogleSignInClient client = this.signInClient;
        if (client != null) {
            // signOut is started but its result is not awaited, and the Drive client is left in
            // place, so logout returns Unit at once.
            client.signOut();
        }
        return Unit.INSTANCE;
    }

    public final void initDriveService() {
        // With no signed-in account this is null and the checkNotNull below throws, so a sign-in
        // must have completed before any Drive call.
        GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(this.context);
        Set scopes = Collections.singleton("https://www.googleapis.com/auth/drive.readonly");
        Intrinsics.checkNotNullExpressionValue(scopes, "singleton(element)");
        Preconditions.checkArgument(scopes.iterator().hasNext());
        // With the single read-only Drive scope, the loop below produces "oauth2: " followed by
        // that scope, the prefixed scope string GoogleAccountCredential takes.
        StringBuilder builder = new StringBuilder().append("oauth2: ");
        String separator = String.valueOf(' ');
        separator.getClass();
        Iterator iterator = scopes.iterator();
        StringBuilder joined = new StringBuilder();
        // Joins the scopes with the separator
        try {
            if (iterator.hasNext()) {
                while (true) {
                    Object element = iterator.next();
                    element.getClass();
                    ((Appendable) joined).append(element instanceof CharSequence ? (CharSequence) element : element.toString());
                    if (!iterator.hasNext()) {
                        break;
                    }
                    ((Appendable) joined).append((CharSequence) separator);
                }
            }
        } catch (IOException e) {
            // Appending to a StringBuilder does not throw IOException, so this branch is not
            // expected to run.
            throw new AssertionError(e);
        }
        String scopeString = builder.append(joined.toString()).toString();
        GoogleAccountCredential credential = new GoogleAccountCredential(this.context, scopeString);
        Intrinsics.checkNotNull(lastSignedInAccount);
        Account account = lastSignedInAccount.getAccount();
        // A signed-in account without an Account object leaves the credential with no selected
        // account name.
        credential.setSelectedAccountName(account == null ? null : account.name);
        // The Drive client reports the app_name string resource as its application name.
        // The root URL comes from the setting drive_root_url (Drive's own by default).
        this.drive = new Drive.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), credential).setApplicationName(this.context.getResources().getString(R.string.app_name)).setRootUrl(new PreferenceStore(this.context).getDriveRootUrl()).build();
    }

    /**
     * After a new sign-in the Drive client is built again, for the account now signed in.
     */
    public final void onSignInSuccess() {
        this.drive = null;
    }

    @Inject
    public GoogleCloudProvider(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    /**
     * Static helper that FetchFilesJob calls for each page; provider is only null-checked. Null
     * names and ids become empty strings. For folderId "abc", folderPath "/Docs" and a file
     * "a.txt" with id "x1", the item gets path "abc/x1" and display path "/Docs/a.txt".
     */
    public static final ArrayList mapFiles(GoogleCloudProvider provider, FileList list, String folderId, String folderPath) {
        provider.getClass();
        Iterable files = list.getFiles();
        Intrinsics.checkNotNullExpressionValue(files, "filesListMetadata.files");
        ArrayList items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(files, 10));
        for (File file : (Iterable<File>) files) {
            String name = file.getName();
            String safeId = "";
            if (name == null) {
                name = "";
            }
            String id = file.getId();
            if (id != null) {
                safeId = id;
            }
            String mimeType = file.getMimeType();
            String filePath = folderId + "/" + safeId;
            // Only Drive's folder MIME type marks an item as a folder; a null MIME type counts as
            // a file.
            boolean isFolder = Intrinsics.areEqual(mimeType, "application/vnd.google-apps.folder");
            String displayPath = folderPath + "/" + name;
            items.add(new CloudFileItem(name, filePath, displayPath, isFolder));
        }
        return items;
    }
}
