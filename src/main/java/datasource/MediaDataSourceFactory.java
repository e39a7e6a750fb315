/*
 * Wraps an ExoPlayer DefaultDataSourceFactory built with the app's user agent and passes each
 * createDataSource call on to it.
 */
package datasource;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

/** The player's data sources: local files, content and http(s), built once initialize() ran. */
public final class MediaDataSourceFactory implements DataSource.Factory {
    public final Context context;
    public DataSource.Factory factory;

    public MediaDataSourceFactory(Context context) {
        this.context = context;
    }

    /**
     * Must run before createDataSource, which throws NullPointerException while factory is null;
     * calling it again replaces the factory.
     */
    public void initialize() {
        factory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "MyMedia"));
    }

    @Override
    public DataSource createDataSource() {
        return factory.createDataSource();
    }
}
