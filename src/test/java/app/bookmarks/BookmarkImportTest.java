/*
 * Builds a nested Netscape bookmarks file, parses it with Jsoup and passes its outermost DL to
 * BookmarkParser.parseBookmarks with an empty folder path. Each result is flattened to
 * folder|title|url, so one list comparison checks order, entity decoding and folder paths
 * together.
 */
package app.bookmarks;

import static org.junit.Assert.assertEquals;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import bookmarks.Bookmark;

/** BookmarkParser on a Netscape bookmarks file as browsers export it. */
public class BookmarkImportTest {

    @Test
    public void netscapeFileGivesEntriesWithFolderPaths() {
        String file = "<!DOCTYPE NETSCAPE-Bookmark-file-1>\n<META HTTP-EQUIV=\"Content-Type\" CONTENT=\"text/html; charset=UTF-8\">\n"
                + "<TITLE>Bookmarks</TITLE>\n<H1>Bookmarks</H1>\n<DL><p>\n"
                + "    <DT><A HREF=\"https://one.org/\" ADD_DATE=\"1\">One &amp; only</A>\n"
                + "    <DT><H3>Work</H3>\n    <DL><p>\n"
                + "        <DT><A HREF=\"https://two.org/\">Two</A>\n"
                + "        <DT><H3>Docs</H3>\n        <DL><p>\n"
                + "            <DT><A HREF=\"https://three.org/\">Three</A>\n        </DL><p>\n"
                + "    </DL><p>\n"
                + "    <DT><A HREF=\"https://four.org/\">Four</A>\n"
                + "</DL><p>\n";
        Document document = Jsoup.parse(file);
        // The empty first argument is the top-level path; nested H3 folders are joined with a
        // slash, as in Work/Docs.
        List<?> parsed = BookmarkParser.parseBookmarks("", document.body().selectFirst("dl"));
        List<String> seen = new ArrayList<>();
        for (Object o : parsed) {
            Bookmark.BookmarkEntry e = (Bookmark.BookmarkEntry) o;
            seen.add(e.folder.getTitle() + "|" + e.getTitle() + "|" + e.getUrl());
        }
        // Four comes after the Work folder's entries, so the parser must return to the top-level
        // path once a nested DL closes.
        assertEquals(List.of("|One & only|https://one.org/", "Work|Two|https://two.org/",
                "Work/Docs|Three|https://three.org/", "|Four|https://four.org/"), seen);
    }
}
