/*
 * Opens PDFViewerActivity on small hand-built PDF files, either through a path extra or through a
 * FileProvider content URI, and checks the page count and the toolbar title. settle waits until
 * the viewer has loaded pages or has finished. Printing is checked by shadowing PrintManager to
 * capture the adapter, then calling its onWrite the way a print spooler would and comparing the
 * written file with the source. A file that is not a PDF, and an intent with neither data nor
 * path, must close the viewer.
 */
package com.brinevo.android.mymedia.filemanager.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;

import com.axmobileapps.boltbrowser.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.appbar.MaterialToolbar;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.brinevo.android.mymedia.filemanager.FilesTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The PDF viewer as the files tab starts it: a path in the app's documents folder. */
@RunWith(RobolectricTestRunner.class)
public class FilesPdfViewerTest {

    @Before
    public void setUp() throws Exception {
        // Each test's documents folder is new, so cached FileProvider roots are dropped before
        // getUriForFile is used.
        FilesTestSupport.resetFileProvider();
    }

    /**
     * Writes a minimal PDF as text: object 1 is the catalog, object 2 the page tree with the
     * count, objects 3 onward one A4-sized page each, and object 9 the info dictionary holding the
     * title; with pages = 3 the pages are objects 3, 4 and 5.
     */
    static File writePdf(String name, String title, int pages) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), name);
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n");
        pdf.append("2 0 obj << /Type /Pages /Count ").append(pages).append(" >> endobj\n");
        for (int i = 0; i < pages; i++) {
            pdf.append(3 + i).append(" 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] >> endobj\n");
        }
        pdf.append("9 0 obj << /Title (").append(title).append(") >> endobj\ntrailer << /Root 1 0 R /Info 9 0 R >>\n%%EOF\n");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // ISO-8859-1 maps each character to one byte, so the file holds exactly the text built
            // above.
            out.write(pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
        }
        return file;
    }

    private static PDFViewerActivity open(File file) {
        // The absolute path travels in an extra; the intent has no data.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFViewerActivity.class)
                .putExtra("real_file_path_2", file.getAbsolutePath());
        return Robolectric.buildActivity(PDFViewerActivity.class, intent).setup().get();
    }

    private static void settle(PDFViewerActivity activity, PDFView view) throws InterruptedException {
        // Either outcome ends the wait, so a failed load does not spin for the full timeout.
        FilesTestSupport.await(() -> view.getPageCount() > 0 || activity.isFinishing());
    }

    /** Android's PrintManager as far as the app reaches it: the job it is handed (this host has no print service). */
    @Implements(PrintManager.class)
    public static class RecordingPrintManager {
        /**
         * Static so the test can read what the activity handed over after the call; the values
         * remain set for later tests that use this shadow.
         */
        static String jobName;
        static PrintDocumentAdapter adapter;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            jobName = name;
            adapter = documentAdapter;
            return null;
        }
    }

    @Test
    @Config(shadows = RecordingPrintManager.class)
    public void showsTitleAndPagesAndPrintsTheFile() throws Exception {
        File file = writePdf("report.pdf", "Quarterly report", 3);
        PDFViewerActivity activity = open(file);
        PDFView view = activity.findViewById(R.id.pdf_viewer);
        settle(activity, view);

        assertEquals(3, view.getPageCount());
        MaterialToolbar toolbar = activity.findViewById(R.id.pdf_viewer_toolbar);
        assertEquals("Quarterly report", toolbar.getTitle().toString());
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.menu_print, 0));
        // The print job is named after the file, not after the PDF's title.
        assertEquals("report.pdf", RecordingPrintManager.jobName);

        // The print spooler's part: the adapter writes the document to the spooler's file.
        File spooled = new File(activity.getCacheDir(), "spooled.pdf");
        // A one-slot array gives the anonymous callback somewhere to store the pages it receives.
        PageRange[][] written = new PageRange[1][];
        try (ParcelFileDescriptor out = ParcelFileDescriptor.open(spooled, ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_WRITE_ONLY)) {
            // The layout step is skipped: onWrite is called directly with all pages, a null
            // cancellation signal and a callback that records the result.
            RecordingPrintManager.adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, out, null, new PrintDocumentAdapter.WriteResultCallback() {
                @Override
                public void onWriteFinished(PageRange[] pages) {
                    written[0] = pages;
                }
            });
        }
        assertArrayEquals(new PageRange[]{PageRange.ALL_PAGES}, written[0]);
        // The spooled bytes must equal the source file, so the adapter passes the file on
        // unchanged.
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(spooled.toPath()));
    }

    @Test
    public void opensAPdfSharedAsDataWithItsTitle() throws Exception {
        File file = writePdf("shared.pdf", "Shared paper", 1);
        // ACTION_VIEW with a content URI from the package's .fileprovider authority, the form in
        // which another app shares a PDF.
        Intent intent = new Intent(Intent.ACTION_VIEW).setClass(RuntimeEnvironment.getApplication(), PDFViewerActivity.class)
                .setDataAndType(androidx.core.content.FileProvider.getUriForFile(RuntimeEnvironment.getApplication(),
                        RuntimeEnvironment.getApplication().getPackageName() + ".fileprovider", file), "application/pdf");
        PDFViewerActivity activity = Robolectric.buildActivity(PDFViewerActivity.class, intent).setup().get();
        PDFView view = activity.findViewById(R.id.pdf_viewer);
        settle(activity, view);

        assertEquals(1, view.getPageCount());
        assertEquals("Shared paper", ((MaterialToolbar) activity.findViewById(R.id.pdf_viewer_toolbar)).getTitle().toString());
    }

    @Test
    public void fileThatIsNoPdfClosesTheViewer() throws Exception {
        File file = writePdf("broken.pdf", "x", 1);
        // Overwriting with plain text keeps the name and location but leaves content that cannot
        // be read as a PDF.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("plain text".getBytes(StandardCharsets.UTF_8));
        }
        PDFViewerActivity activity = open(file);
        settle(activity, activity.findViewById(R.id.pdf_viewer));

        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutDataOrPathTheViewerCloses() {
        PDFViewerActivity activity = Robolectric.buildActivity(PDFViewerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PDFViewerActivity.class)).setup().get();
        // No settle is needed: the activity has already finished during setup.
        assertTrue(activity.isFinishing());
    }
}
