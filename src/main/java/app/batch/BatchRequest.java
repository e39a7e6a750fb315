/*
 * Holds a public raw list of requests. The deprecated constructor builds a RequestUrl for the
 * batch endpoint without keeping it, starts the list empty and reads the ClientDefaults instance.
 * It rejects a null transport before returning.
 */
package app.batch;

import app.apiclient.ClientDefaults;
import app.http.RequestInitializer;
import app.http.RequestTransport;
import app.http.RequestUrl;

import java.util.ArrayList;
import java.util.logging.Logger;

public final class BatchRequest {

    /**
     * Only passed to the RequestUrl built in the constructor.
     */
    static final String BATCH_ENDPOINT = "https://www.googleapis.com/batch";
    /**
     * Starts empty, and nothing in this class adds to it.
     */
    public ArrayList requests;

    static {
        Logger.getLogger(BatchRequest.class.getName());
    }

    @Deprecated
    public BatchRequest(RequestTransport transport, RequestInitializer initializer)
    {
        new RequestUrl(BATCH_ENDPOINT);
        this.requests = new ArrayList<>();
        ClientDefaults defaults = ClientDefaults.INSTANCE;
        // Throws NullPointerException when transport is null, so construction fails without a
        // transport.
        transport.getClass();
    }

    public static final class Holder<T, E> {
    }

}
