/*
 * Wraps one injected provider and builds a new dependency from that provider's value on every get
 * call. The type index fixed at construction picks which dependency is built.
 */
package injection;

import android.app.Application;
import android.content.Context;

import javax.inject.Provider;

import appcore.CoreService;
import app.cloud.drive.GoogleCloudProvider;
import request.RequestConfig;

/**
 * Creates one of several dependencies, chosen by the type index.
 */
public final class ProviderFactory implements Provider {

    public final Provider provider;

    public final int type;

    public ProviderFactory(Provider provider, int i) {
        this.type = i;
        this.provider = provider;
    }

    @Override
    public final Object get() {
        // Types 0 to 2 cast the provider's value to Application. Every other index, including
        // negatives, casts it to Context and builds the cloud provider. The wrapped provider must
        // therefore yield the matching type, or the cast throws ClassCastException.
        switch (this.type) {
            case 0:
                Application serviceApp = (Application) this.provider.get();
                return new ApplicationService(serviceApp);
            case 1:
                Application coreApp = (Application) this.provider.get();
                return new CoreService(coreApp);
            case 2:
                Application configApp = (Application) this.provider.get();
                return new RequestConfig(configApp);
            default:
                Context context = (Context) this.provider.get();
                return new GoogleCloudProvider(context);
        }
    }
}
