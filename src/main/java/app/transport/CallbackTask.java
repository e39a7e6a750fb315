/*
 * Bundles several small callbacks into one class, choosing the behaviour from kind and reading its
 * inputs from three untyped fields that each method casts for itself. As an event-store callback
 * it does one of three things: runs a statement and a query and then purges events tried 16 or
 * more times; turns cursor rows into persisted events; or stores a new event with its context row,
 * payload chunks and metadata. As a listener action it drives a view through either an
 * initialize-refresh-release cycle or a reset. It also writes a favicon to a PNG file and, as an
 * event writer, persists an event through a scheduler before scheduling a job.
 */
package app.transport;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import com.google.android.exoplayer2.ui.t_2;

import completion.CompletionSource;

import debug.DebugLog;

import encoding.Encoding;

import extensions.ActivityUtils;

import favicon.FaviconCache;
import favicon.FaviconKey;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import listener.ListenerRegistry;

import metrics.DroppedEventRecord;

import persistence.PersistedEvent;
import persistence.SQLiteEventStore;

import priority.PriorityMapping;

import review.ReviewCompleteListener;

import runtime.EncodedPayload;
import runtime.EventEntry;
import runtime.LogEvent;
import runtime.QueuedItem;

import synchronization.SectionGuard;

import widget.ConfigurableView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The types held in first, second and third depend on kind and on which method is called. A
 * mismatch fails with ClassCastException when the method runs.
 */
public final class CallbackTask implements SectionGuard.EventWriter, SQLiteEventStore.Callback, ListenerRegistry.Action {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public CallbackTask(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * The store passes a SQLiteDatabase as obj for kind 1 and the default branch, and a Cursor for
     * kind 2.
     */
    @Override // persistence.SQLiteEventStore.Callback
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 1: {
                SQLiteEventStore store = (SQLiteEventStore) this.first;
                String statement = (String) this.second;
                String query = (String) this.third;
                SQLiteDatabase database = (SQLiteDatabase) obj;
                Encoding defaultEncoding = SQLiteEventStore.DEFAULT_ENCODING;
                // The statement runs before the query, so the query reads rows after the
                // statement's change. Each result row is handed to a ReviewCompleteListener bound
                // to the store.
                database.compileStatement(statement).execute();
                SQLiteEventStore.mapCursor(database.rawQuery(query, null), new ReviewCompleteListener(store, 7));
                // The purge runs last. An event with 15 attempts is kept, and one with 16 is
                // deleted.
                database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
                return null;
            }
            case 2: {
                SQLiteEventStore store = (SQLiteEventStore) this.first;
                QueuedItem queuedItem = (QueuedItem) this.second;
                List list = (List) this.third;
                Cursor cursor = (Cursor) obj;
                Encoding defaultEncoding = SQLiteEventStore.DEFAULT_ENCODING;
                // Columns read per row are 0 id, 1 transport name, 2 event time, 3 uptime, 4
                // encoding name, 5 inline payload, 6 code and 7 inline flag.
                while (cursor.moveToNext()) {
                    long eventId = cursor.getLong(0);
                    boolean inline = cursor.getInt(7) != 0;
                    EventEntry.Builder builder = new EventEntry.Builder();
                    builder.metadata = new HashMap();
                    builder.setTransportName(cursor.getString(1));
                    builder.eventTimeMillis = cursor.getLong(2);
                    builder.uptimeMillis = cursor.getLong(3);
                    EncodedPayload payload;
                    if (inline) {
                        String encodingName = cursor.getString(4);
                        // A NULL encoding column falls back to the store's default encoding.
                        payload = new EncodedPayload(encodingName == null ? SQLiteEventStore.DEFAULT_ENCODING : new Encoding(encodingName), cursor.getBlob(5));
                    } else {
                        // Payloads that were too large to inline are read back from their chunks
                        String encodingName = cursor.getString(4);
                        // Chunk rows for this event id come back ordered by sequence_num, so the
                        // bytes return in the order they were written. The mapper's result is cast
                        // to byte[] and used as the payload.
                        payload = new EncodedPayload(encodingName == null ? SQLiteEventStore.DEFAULT_ENCODING : new Encoding(encodingName), (byte[]) SQLiteEventStore.mapCursor(store.getDatabase().query("event_payloads", new String[]{"bytes"}, "event_id = ?", new String[]{String.valueOf(eventId)}, null, null, "sequence_num"), new t_2(5)));
                    }
                    builder.setPayload(payload);
                    // When the code column is NULL, builder.code is left unset.
                    if (!cursor.isNull(6)) {
                        builder.code = cursor.getInt(6);
                    }
                    // Every event read in this pass is paired with the same queuedItem.
                    list.add(new PersistedEvent(eventId, queuedItem, builder.build()));
                }
                return null;
            }
            default: {
                SQLiteEventStore store = (SQLiteEventStore) this.first;
                LogEvent logEvent = (LogEvent) this.third;
                QueuedItem queuedItem = (QueuedItem) this.second;
                SQLiteDatabase database = (SQLiteDatabase) obj;
                Encoding defaultEncoding = SQLiteEventStore.DEFAULT_ENCODING;
                // The database size is page_count times page_size. For example, 2,500 pages of
                // 4,096 bytes is 10,240,000 bytes, which is refused when the configured maximum is
                // 10,000,000.
                long pageCount = store.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong();
                long pageSize = store.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong();
                if (pageSize * pageCount >= store.config.getMaxStorageBytes()) {
                    // When storage is full, one drop is recorded under CACHE_FULL for this
                    // transport and -1 is returned in place of an id, with no rows written.
                    store.recordDrop(1L, DroppedEventRecord.DropReason.CACHE_FULL, logEvent.transportName());
                    return -1L;
                }
                // An existing context row for the item is reused; otherwise a new one is inserted
                // and its row id becomes contextId.
                Long existingContextId = SQLiteEventStore.findContextId(database, queuedItem);
                long contextId;
                if (existingContextId != null) {
                    contextId = existingContextId.longValue();
                } else {
                    ContentValues contextValues = new ContentValues();
                    contextValues.put("backend_name", queuedItem.backendName());
                    contextValues.put("priority", Integer.valueOf(PriorityMapping.toInt(queuedItem.priority())));
                    // New contexts start with next_request_ms set to 0.
                    contextValues.put("next_request_ms", (Integer) 0);
                    if (queuedItem.extras() != null) {
                        // Extras are kept as a Base64 string with default flags; contexts without
                        // extras leave the column unset.
                        contextValues.put("extras", Base64.encodeToString(queuedItem.extras(), 0));
                    }
                    contextId = database.insert("transport_contexts", null, contextValues);
                }
                int maxInlineSize = store.config.getMaxInlineSize();
                byte[] payloadBytes = logEvent.payload().bytes;
                // A payload exactly maxInlineSize bytes long is still stored inline.
                boolean inline = payloadBytes.length <= maxInlineSize;
                ContentValues contentValues = new ContentValues();
                contentValues.put("context_id", Long.valueOf(contextId));
                contentValues.put("transport_name", logEvent.transportName());
                contentValues.put("timestamp_ms", Long.valueOf(logEvent.eventTimeMillis()));
                contentValues.put("uptime_ms", Long.valueOf(logEvent.uptimeMillis()));
                contentValues.put("payload_encoding", logEvent.payload().encoding.name);
                contentValues.put("code", logEvent.code());
                contentValues.put("num_attempts", (Integer) 0);
                contentValues.put("inline", Boolean.valueOf(inline));
                // Non-inline events keep an empty blob here, and their bytes go to event_payloads
                // once the event id is known.
                contentValues.put("payload", inline ? payloadBytes : new byte[0]);
                // The returned row id links the chunk and metadata rows to this event.
                long eventId = database.insert("events", null, contentValues);
                if (!inline) {
                    // Split the payload into chunks of at most maxInlineSize bytes
                    int chunkCount = (int) Math.ceil((double) payloadBytes.length / maxInlineSize);
                    for (int i = 1; i <= chunkCount; i++) {
                        // With 10,000 bytes and a maximum of 4,096, the three chunks cover bytes 0
                        // to 4,096, 4,096 to 8,192 and 8,192 to 10,000, the last one shorter.
                        byte[] chunk = Arrays.copyOfRange(payloadBytes, (i - 1) * maxInlineSize, Math.min(i * maxInlineSize, payloadBytes.length));
                        ContentValues chunkValues = new ContentValues();
                        chunkValues.put("event_id", Long.valueOf(eventId));
                        // Sequence numbers start at 1 and match the sequence_num ordering used
                        // when reading chunks back.
                        chunkValues.put("sequence_num", Integer.valueOf(i));
                        chunkValues.put("bytes", chunk);
                        database.insert("event_payloads", null, chunkValues);
                    }
                }
                // Each metadata entry becomes one row; empty metadata adds none.
                for (Map.Entry entry : Collections.unmodifiableMap(logEvent.metadata()).entrySet()) {
                    ContentValues metadataValues = new ContentValues();
                    metadataValues.put("event_id", Long.valueOf(eventId));
                    metadataValues.put("name", (String) entry.getKey());
                    metadataValues.put("value", (String) entry.getValue());
                    database.insert("event_metadata", null, metadataValues);
                }
                return Long.valueOf(eventId);
            }
        }
    }

    @Override // listener.ListenerRegistry.Action
    public final void configure(Object obj) {
        // Kind 4 calls initialize, refresh and release in that order. Every other kind only calls
        // reset.
        switch (this.kind) {
            case 4:
                ConfigurableView configurableView = (ConfigurableView) obj;
                configurableView.initialize();
                configurableView.refresh();
                configurableView.release();
                break;
            default:
                ((ConfigurableView) obj).reset();
                break;
        }
    }

    /**
     * Takes the page URL, cache and bitmap from first, second and third. When the URL yields no
     * favicon key, onDone is called without writing anything.
     */
    public final void cacheIcon(CompletionSource.IconCallback iconCallback) throws FileNotFoundException {
        String pageUrl = (String) this.first;
        FaviconCache faviconCache = (FaviconCache) this.second;
        Bitmap favicon = (Bitmap) this.third;
        FaviconCache.Companion companion = FaviconCache.companion;
        // These Kotlin checks throw NullPointerException if any input is null.
        Intrinsics.checkNotNullParameter(pageUrl, "$url");
        Intrinsics.checkNotNullParameter(faviconCache, "this$0");
        Intrinsics.checkNotNullParameter(favicon, "$favicon");
        Uri uri = Uri.parse(pageUrl);
        Intrinsics.checkNotNullExpressionValue(uri, "parse(this)");
        FaviconKey key = ActivityUtils.toFaviconKey(uri);
        if (key == null) {
            iconCallback.onDone();
            return;
        }
        DebugLog.log("Caching icon for " + key.url);
        Application application = faviconCache.context;
        File fileFor = FaviconCache.Companion.fileFor(application, key);
        // Opening the stream sits outside the try blocks, so FileNotFoundException reaches the
        // caller, as declared.
        OutputStream out = new FileOutputStream(fileFor);
        try {
            try {
                // PNG is lossless, so the quality value 100 does not change the output.
                favicon.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                iconCallback.onDone();
                Unit unit = Unit.INSTANCE;
            } catch (Throwable th) {
                // On failure the stream is closed with the error attached and the error is
                // rethrown to the outer catch.
                ActivityUtils.closeFinally(out, th);
                throw th;
            }
            ActivityUtils.closeFinally(out, null);
        } catch (Throwable th) {
            // Failures while writing, flushing, calling back or closing are logged rather than
            // thrown. If the failure comes before onDone, the callback is not called.
            Log.e("Closeable", "Unable to parse results", th);
        }
    }

    /**
     * Argument order differs from the field order: obj is stored as third and queuedItem as
     * second.
     */
    public CallbackTask(SQLiteEventStore sqliteEventStore, Object obj, QueuedItem queuedItem, int kind) {
        this.kind = kind;
        this.first = sqliteEventStore;
        this.third = obj;
        this.second = queuedItem;
    }

    @Override // synchronization.SectionGuard.EventWriter
    public final Object execute() {
        // Here first is expected to be an EventScheduler, whose event store and job scheduler do
        // the work.
        EventScheduler scheduler = (EventScheduler) this.first;
        QueuedItem queuedItem = (QueuedItem) this.second;
        LogEvent logEvent = (LogEvent) this.third;
        // The event is persisted before the job for its item is scheduled with the value 1.
        scheduler.eventStore.persist(queuedItem, logEvent);
        scheduler.jobScheduler.schedule(queuedItem, 1);
        return null;
    }
}
