/*
 * Builds a new object on each get from two injected providers, chosen by kind. Kind 0 makes an
 * UntitledTitleHolder from settings and the Application, 1 makes a NetworkConnectivity from the
 * ConnectivityManager and the Application, and any other kind makes a SuggestionsRepository from a
 * Context and a FetchSuggestionsService. Each get calls firstProvider before secondProvider.
 */
package app.browser;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import javax.inject.Provider;

import network.NetworkConnectivity;

import preferences.SettingsModel;

import suggestions.FetchSuggestionsService;
import suggestions.SuggestionsRepository;

public final class ProviderFactory implements Provider {
    public final Provider firstProvider;
    public final int kind;
    public final Provider secondProvider;

    /**
     * Both providers come first and kind last. Each provider's result is cast to its branch's
     * type, so a mismatched pair fails with ClassCastException on the first get.
     */
    public ProviderFactory(Provider provider, Provider provider2, int i) {
        this.kind = i;
        this.firstProvider = provider;
        this.secondProvider = provider2;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                SettingsModel settingsModel = (SettingsModel) this.firstProvider.get();
                Application application = (Application) this.secondProvider.get();
                return new UntitledTitleHolder(settingsModel, application);
            case 1:
                ConnectivityManager connectivityManager = (ConnectivityManager) this.firstProvider.get();
                Application application2 = (Application) this.secondProvider.get();
                return new NetworkConnectivity(connectivityManager, application2);
            default:
                return new SuggestionsRepository((Context) this.firstProvider.get(), (FetchSuggestionsService) this.secondProvider.get());
        }
    }
}
