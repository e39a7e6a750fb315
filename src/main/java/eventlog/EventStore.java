/*
 * Stores events as JSON files spread over several folders and lists them back in a fixed order.
 * recordEvent serializes an event and names the file "event" plus a zero-padded counter, with an
 * underscore added for flagged events. It writes the file into the named folder, then deletes the
 * files that sort first until the folder is within the configured limit. listEventFiles sorts the
 * first two folders' files together, then appends the last folder's files sorted on their own, so
 * those always come last. readFile and writeFile handle UTF-8 file text.
 */
package eventlog;

import filters.LambdaFileFilter;

import report.Report;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import ordering.OrderingComparator;

import serialization.EventSerializer;

import settings.SettingsController;
import settings.SettingsProvider;

import sorting.LambdaComparator;

public final class EventStore {
    public static final Charset CHARSET = Charset.forName("UTF-8");
    public static final int LIMIT = 15;
    public static final EventSerializer FORMATTER = new EventSerializer();
    public static final OrderingComparator NAME_COMPARATOR = new OrderingComparator(7);
    public static final EventFileFilter FILE_FILTER = new EventFileFilter();
    public final EventFolders dir;
    /**
     * Starts at 0 for each EventStore and goes up once per recorded event, and getAndIncrement
     * keeps the values distinct across threads.
     */
    public final AtomicInteger counter = new AtomicInteger(0);
    public final SettingsProvider settings;

    public EventStore(EventFolders folders, SettingsController controller) {
        this.dir = folders;
        this.settings = controller;
    }

    public static void deleteFiles(List<File> list) {
        for (File delete : list) {
            delete.delete();
        }
    }

    public final ArrayList listEventFiles() {
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(EventFolders.asList(this.dir.firstDir.listFiles()));
        arrayList.addAll(EventFolders.asList(this.dir.secondDir.listFiles()));
        OrderingComparator comparator = NAME_COMPARATOR;
        Collections.sort(arrayList, comparator);
        // These are sorted apart from the merged list, so they follow it even if a name would sort
        // earlier.
        List<File> lastFiles = EventFolders.asList(this.dir.lastDir.listFiles());
        Collections.sort(lastFiles, comparator);
        arrayList.addAll(lastFiles);
        return arrayList;
    }

    public final void recordEvent(Report.Section.Event event, String folderName, boolean flagged) {
        int maxEvents = ((SettingsController) this.settings).current.get().limits.maxEvents;
        StringWriter writer = new StringWriter();
        // If encoding throws an IOException, it is ignored and whatever text was produced is still
        // written.
        try {
            EventSerializer.ENCODER.encode(event, writer);
        } catch (IOException unused) {
        }
        String json = writer.toString();
        StringBuilder sb = new StringBuilder("event");
        // Pads the counter to ten digits, so 42 becomes "event0000000042" and names of equal width
        // sort in counter order.
        sb.append(String.format(Locale.US, "%010d", new Object[]{Integer.valueOf(this.counter.getAndIncrement())}));
        // A flagged event with counter 42 becomes "event0000000042_".
        sb.append(flagged ? "_" : "");
        String fileName = sb.toString();
        try {
            writeFile(this.dir.getFile(folderName, fileName), json);
        } catch (IOException unused) {
        }
        EventFolders folders = this.dir;
        LambdaFileFilter filter = new LambdaFileFilter(1);
        File file = new File(folders.baseDir, folderName);
        // The folder is created if needed before it is listed for trimming.
        file.mkdirs();
        List files = EventFolders.asList(file.listFiles(filter));
        Collections.sort(files, new LambdaComparator(8));
        int size = files.size();
        // Keep at most maxEvents files in the folder.
        Iterator it = files.iterator();
        while (it.hasNext()) {
            // With maxEvents 5 and 8 files, the loop deletes the first 3 files in sorted order and
            // stops once size reaches 5.
            if (size <= maxEvents) {
                break;
            }
            EventFolders.delete((File) it.next());
            size--;
        }
    }

    /**
     * Reads 8 KB chunks until read returns 0 or -1, then decodes all the bytes as UTF-8, so an
     * empty file gives an empty string.
     */
    public static String readFile(File file) throws IOException {
        byte[] buffer = new byte[8192];
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read <= 0) {
                    return new String(byteArrayOutputStream.toByteArray(), CHARSET);
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
        }
    }

    /**
     * Replaces the file's content with str in UTF-8, and try-with-resources closes the stream even
     * when write throws.
     */
    public static void writeFile(File file, String str) throws IOException {
        try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file), CHARSET)) {
            outputStreamWriter.write(str);
        }
    }
}
