// Stand-in for pdfium-android's PdfiumCore, whose renderer is native and cannot load on the JVM.
// It reads the page count, page sizes (MediaBox) and Info title of an uncompressed PDF in plain
// Java and renders each page as a blank white sheet. A file that is no PDF fails like pdfium does.
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.util.Size;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PdfiumCore {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");
    private static final Pattern TITLE = Pattern.compile("/Title\\s*\\(((?:\\\\.|[^\\\\)])*)\\)");

    public PdfiumCore(Context context) {
    }

    /**
     * The password is never used, whereas pdfium opens encrypted files with it and throws
     * PdfPasswordException when it is missing or wrong.
     */
    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        // The descriptor stays open: closeDocument closes it, as pdfium does.
        FileInputStream in = new FileInputStream(fd.getFileDescriptor());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) > 0) out.write(buffer, 0, read);
        PdfDocument document = newDocument(out.toByteArray(), password);
        document.fileDescriptor = fd;
        return document;
    }

    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        String text = new String(data, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) throw new IOException("File is not a PDF");
        PdfDocument document = new PdfDocument();
        float[] defaultSize = {612f, 792f};
        Matcher box = MEDIA_BOX.matcher(text);
        if (box.find()) defaultSize = sizeOf(box);
        Matcher page = PAGE.matcher(text);
        while (page.find()) {
            int end = text.indexOf("endobj", page.end());
            Matcher own = MEDIA_BOX.matcher(text.substring(page.end(), end < 0 ? text.length() : end));
            document.pageSizes.add(own.find() ? sizeOf(own) : defaultSize);
        }
        if (document.pageSizes.isEmpty()) throw new IOException("PDF has no pages");
        Matcher title = TITLE.matcher(text);
        if (title.find()) document.meta.title = title.group(1).replaceAll("\\\\(.)", "$1");
        return document;
    }

    private static float[] sizeOf(Matcher box) {
        return new float[]{Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1)),
                Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2))};
    }

    public int getPageCount(PdfDocument document) {
        return document.pageSizes.size();
    }

    public long openPage(PdfDocument document, int pageIndex) {
        return pageIndex;
    }

    public Size getPageSize(PdfDocument document, int index) {
        float[] size = document.pageSizes.get(index);
        // Sizes come back in PDF points cut to whole numbers (612.5 gives 612), whereas pdfium
        // scales them by the screen density over 72 dpi.
        return new Size((int) size[0], (int) size[1]);
    }

    public void renderPageBitmap(PdfDocument document, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int drawSizeX, int drawSizeY, boolean renderAnnot) {
        bitmap.eraseColor(Color.WHITE);
    }

    public PdfDocument.Meta getDocumentMeta(PdfDocument document) {
        return document.meta;
    }

    public List<PdfDocument.Bookmark> getTableOfContents(PdfDocument document) {
        return new ArrayList<>();
    }

    public List<PdfDocument.Link> getPageLinks(PdfDocument document, int pageIndex) {
        return new ArrayList<>();
    }

    public RectF mapRectToDevice(PdfDocument document, int pageIndex, int startX, int startY, int sizeX, int sizeY,
                                 int rotate, RectF coords) {
        // The rectangle comes back unchanged, whereas pdfium maps it from page to device
        // coordinates for the given start, size and rotation.
        return new RectF(coords);
    }

    public void closeDocument(PdfDocument document) {
        if (document.fileDescriptor == null) return;
        try {
            document.fileDescriptor.close();
        } catch (IOException | RuntimeException ignored) {
            // already closed
        }
        document.fileDescriptor = null;
    }
}
