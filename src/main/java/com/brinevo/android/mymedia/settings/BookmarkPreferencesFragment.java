/*
 * Drives the bookmark settings screen through three preference clicks. Import opens the system
 * document picker and hands the result to BookmarkImportCallback. The nested function objects
 * carry the later steps: ReadImportStream parses the picked file with jsoup into entries,
 * ImportBookmarks stores them, and OnImportSuccess or OnImportError toasts the outcome. Export
 * asks the user for a target document, then exportTo writes toNetscapeHtml of every stored
 * bookmark into it, off the main thread. Delete-all runs only after a confirmation dialog. The
 * repository and both schedulers are taken from the activity's component in onAttach.
 */
package com.brinevo.android.mymedia.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import com.axmobileapps.boltbrowser.R;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Entities;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.bookmarks.BookmarkParser;
import app.browser.util.BookmarkImportCallback;
import app.settings.handlers.BasePreferencesFragment;
import app.settings.handlers.BookmarkDeleteAction;
import bookmarks.Bookmark;
import bookmarks.BookmarkRepository;
import di.AppComponent;
import extensions.ActivityUtils;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Bookmark settings: import bookmarks from a browser's bookmarks file (Netscape HTML), export
 * them in the same format, and delete them all.
 */
public class BookmarkPreferencesFragment extends BasePreferencesFragment {

    public static final String PREF_IMPORT = "pref_import_bookmarks";
    public static final String PREF_EXPORT = "pref_export_bookmarks";
    public static final String PREF_DELETE_ALL = "pref_delete_bookmarks";

    public BookmarkRepository bookmarkRepository;
    public Scheduler databaseScheduler;
    public Scheduler mainScheduler;
    /** The running import, cancelled when another one starts. */
    public Disposable importDisposable;

    /**
     * Launchers are registered in field initializers, so registration happens while the fragment
     * is being constructed, as registerForActivityResult requires.
     */
    private final ActivityResultLauncher<Intent> importLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new BookmarkImportCallback(this));
    private final ActivityResultLauncher<String> exportLauncher =
            registerForActivityResult(new ActivityResultContracts.CreateDocument(), this::exportTo);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AppComponent component = ActivityUtils.getComponent(this);
        bookmarkRepository = component.bookmarkRepository;
        databaseScheduler = component.databaseScheduler;
        mainScheduler = component.mainScheduler;
    }

    @Override
    public int getTitleRes() {
        return R.string.settings_bookmarks;
    }

    @Override
    public int getPreferencesXml() {
        return R.xml.preferences_bookmarks;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        super.onCreatePreferences(savedInstanceState, rootKey);
        // The picker is limited to openable documents of type text/html. The result goes to
        // BookmarkImportCallback, not to this fragment.
        bindPreferenceClick(PREF_IMPORT, true, null, summaryUpdater -> {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT)
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .setType("text/html");
            importLauncher.launch(intent);
            return Unit.INSTANCE;
        });
        bindPreferenceClick(PREF_EXPORT, true, null, summaryUpdater -> {
            // The name is only the suggested file name; the user can change it in the picker.
            exportLauncher.launch("bookmarks.html");
            return Unit.INSTANCE;
        });
        bindPreferenceClick(PREF_DELETE_ALL, true, null, summaryUpdater -> {
            new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.bookmarks_delete_all)
                    .setMessage(R.string.bookmarks_delete_all_message)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> new BookmarkDeleteAction(this).invoke())
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            return Unit.INSTANCE;
        });
    }

    /** Writes every bookmark to the chosen document as a Netscape bookmarks file. */
    private void exportTo(Uri uri) {
        Context context = getContext();
        // A null Uri means the user cancelled. A null context means the fragment has detached, and
        // its content resolver would be unavailable.
        if (uri == null || context == null) {
            return;
        }
        android.content.ContentResolver resolver = context.getContentResolver();
        // The callable runs on databaseScheduler, so blockingGet and the file write never block
        // the main thread.
        Single.fromCallable(() -> {
            List<Bookmark.BookmarkEntry> all = bookmarkRepository.getAllBookmarks().blockingGet();
            // try-with-resources closes the stream even when the write throws.
            try (OutputStream out = resolver.openOutputStream(uri)) {
                out.write(toNetscapeHtml(all).getBytes(StandardCharsets.UTF_8));
            }
            // The entry count is passed on to the success toast.
            return all.size();
        }).subscribeOn(databaseScheduler).observeOn(mainScheduler).subscribe(count -> {
            getAnalytics().logBookmarksExported();
            toast(getString(R.string.bookmarks_exported, count));
        }, error -> toast(getString(R.string.bookmarks_export_failed)));
    }

    /** The bookmarks as a Netscape bookmarks file: root entries first, then one H3 per folder. */
    public static String toNetscapeHtml(List<Bookmark.BookmarkEntry> entries) {
        // Insertion order is kept, and the root key "" goes in first, so root entries are always
        // written before any folder.
        Map<String, List<Bookmark.BookmarkEntry>> byFolder = new LinkedHashMap<>();
        byFolder.put("", new ArrayList<>());
        for (Bookmark.BookmarkEntry entry : entries) {
            // A folder whose title is empty lands in the same bucket as root entries. Entries with
            // the same folder title share one H3 section.
            String folder = entry.folder == null ? "" : entry.folder.getTitle();
            if (!byFolder.containsKey(folder)) {
                byFolder.put(folder, new ArrayList<>());
            }
            byFolder.get(folder).add(entry);
        }
        // The fixed header declares UTF-8, which matches the bytes exportTo writes.
        StringBuilder html = new StringBuilder("<!DOCTYPE NETSCAPE-Bookmark-file-1>\n"
                + "<META HTTP-EQUIV=\"Content-Type\" CONTENT=\"text/html; charset=UTF-8\">\n"
                + "<TITLE>Bookmarks</TITLE>\n<H1>Bookmarks</H1>\n<DL><p>\n");
        for (Map.Entry<String, List<Bookmark.BookmarkEntry>> folder : byFolder.entrySet()) {
            String indent = "    ";
            if (!folder.getKey().isEmpty()) {
                // Folder titles, URLs and link titles are entity-escaped so their text cannot
                // break the tag structure.
                html.append(indent).append("<DT><H3>").append(Entities.escape(folder.getKey())).append("</H3>\n")
                        .append(indent).append("<DL><p>\n");
                // Entries inside a folder get a deeper indent. For example, with A at the root and
                // B and C in Work, the output is A, then an H3 Work with B and C in a nested DL.
                indent = "        ";
            }
            for (Bookmark.BookmarkEntry entry : folder.getValue()) {
                html.append(indent).append("<DT><A HREF=\"").append(Entities.escape(entry.getUrl())).append("\">")
                        .append(Entities.escape(entry.getTitle())).append("</A>\n");
            }
            if (!folder.getKey().isEmpty()) {
                // Closes the folder's nested DL. The root DL is closed once, after the loop.
                html.append("    </DL><p>\n");
            }
        }
        return html.append("</DL><p>\n").toString();
    }

    private void toast(String message) {
        Context context = getContext();
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /** Reads a picked bookmarks file (of the given MIME type) into entries. */
    public static final class ReadImportStream extends Lambda implements Function1 {
        public final String type;
        public final BookmarkPreferencesFragment fragment;

        public ReadImportStream(String type, BookmarkPreferencesFragment fragment) {
            super(1);
            this.type = type;
            this.fragment = fragment;
        }

        @Override
        public Object invoke(Object stream) {
            // try-with-resources closes the picked stream whether parsing succeeds or throws.
            try (InputStream in = (InputStream) stream) {
                if (in == null) {
                    throw new IOException("The file cannot be opened");
                }
                // A null type is let through. text/plain passes because it starts with text/, and
                // application/xhtml+xml passes because it contains html; application/pdf is
                // rejected.
                if (type != null && !type.contains("html") && !type.startsWith("text/")) {
                    throw new IOException("Not a bookmarks file: " + type);
                }
                Document document = Jsoup.parse(in, "UTF-8", "");
                Element list = document.body().selectFirst("dl");
                // Only the first DL in the body is parsed, starting from the root folder "". A
                // file without a DL yields an empty list rather than an error.
                return list == null ? new ArrayList<>() : BookmarkParser.parseBookmarks("", list);
            } catch (IOException e) {
                // invoke cannot throw checked exceptions, so the IOException is wrapped to travel
                // down the error path.
                throw new RuntimeException(e);
            }
        }
    }

    /** Stores the read entries; emits how many were new. */
    public static final class ImportBookmarks extends Lambda implements Function1 {
        public final BookmarkPreferencesFragment fragment;

        public ImportBookmarks(BookmarkPreferencesFragment fragment) {
            super(1);
            this.fragment = fragment;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object invoke(Object entries) {
            // The unchecked cast relies on the previous step producing the list from
            // ReadImportStream.
            return fragment.bookmarkRepository
                    .addBookmarkList((List<Bookmark.BookmarkEntry>) entries);
        }
    }

    public static final class OnImportSuccess extends Lambda implements Function1 {
        public final BookmarkPreferencesFragment fragment;

        public OnImportSuccess(BookmarkPreferencesFragment fragment) {
            super(1);
            this.fragment = fragment;
        }

        @Override
        public Object invoke(Object count) {
            fragment.getAnalytics().logBookmarksImported();
            // The count comes in untyped and is cast to Integer for the format argument.
            fragment.toast(fragment.getString(R.string.bookmarks_imported, (Integer) count));
            return Unit.INSTANCE;
        }
    }

    public static final class OnImportError extends Lambda implements Function1 {
        public final BookmarkPreferencesFragment fragment;

        public OnImportError(BookmarkPreferencesFragment fragment) {
            super(1);
            this.fragment = fragment;
        }

        @Override
        public Object invoke(Object error) {
            // The error itself is not shown; every import failure gets the same message.
            fragment.toast(fragment.getString(R.string.bookmarks_import_failed));
            return Unit.INSTANCE;
        }
    }
}
