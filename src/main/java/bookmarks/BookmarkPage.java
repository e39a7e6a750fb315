package bookmarks;

import android.content.Context;

import com.axmobileapps.boltbrowser.R;
import com.brinevo.android.mymedia.browser.database.LinkItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.html.HtmlTemplate;
import io.reactivex.Single;

/** The bookmarks as a page the browser can show (file bookmarks.html in the app's files). */
public final class BookmarkPage {

    public static final String FILENAME = "bookmarks.html";

    private BookmarkPage() {
    }

    /** Writes the page from the stored bookmarks; emits its file:// URL. */
    public static Single<String> create(Context context, BookmarkRepository repository) {
        String title = context.getString(R.string.action_bookmarks);
        File file = new File(context.getFilesDir(), FILENAME);
        return repository.getAllBookmarks().map(entries -> {
            List<LinkItem> links = new ArrayList<>();
            for (BookmarkEditor.BookmarkEntry entry : entries) {
                links.add(new LinkItem(entry.getUrl(), entry.getTitle(), 0L));
            }
            String html = new HtmlTemplate(title, HtmlTemplate.LIST_PAGE).render(links);
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(html.getBytes(StandardCharsets.UTF_8));
            }
            return "file://" + file.getAbsolutePath();
        });
    }
}
