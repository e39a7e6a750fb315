/*
 * Builds one of five objects on every get() call, chosen by caseIndex, by pulling three
 * constructor arguments from the three held providers in order. The same class therefore acts as
 * the provider for HtmlTemplate, RemoteSource, HomeViewModel, SearchViewModel or ItemPresenter.
 * Each provider must yield the type its slot is cast to, or get() throws ClassCastException.
 */
package app.html;

import android.app.Application;

import dispatch.Dispatcher;

import injection.DataSource;

import javax.inject.Provider;

import remote.NetworkChecker;
import remote.RemoteSource;
import remote.RequestConfig;

import scheduling.RxScheduler;

import storage.SettingsStore;

import viewmodel.HomeViewModel;
import viewmodel.ItemPresenter;
import viewmodel.SearchViewModel;

public final class ProviderFactory implements Provider {
  public final Provider firstProvider;
  public final Provider secondProvider;
  public final Provider thirdProvider;
  /**
   * Selects the product: 0 gives HtmlTemplate, 1 RemoteSource, 2 HomeViewModel and 3
   * SearchViewModel; any other value, including a negative one, gives ItemPresenter.
   */
  public final int caseIndex;

  @Override
  public final Object get() {
    switch (caseIndex) {
      case 0 : {
        SettingsStore section = (SettingsStore)firstProvider.get();
        Application application = (Application)secondProvider.get();
        DataSource secretKey = (DataSource)thirdProvider.get();
        return new HtmlTemplate(section, application, secretKey);
      }
      case 1 : {
        Application application = (Application)firstProvider.get();
        Dispatcher dispatcher = (Dispatcher)secondProvider.get();
        NetworkChecker rxScheduler = (NetworkChecker)thirdProvider.get();
        return new RemoteSource(application, dispatcher, rxScheduler);
      }
      case 2 : {
        // This is data.DataSource, a different type from the imported injection.DataSource used in
        // case 0.
        data.DataSource dataSource = (data.DataSource)firstProvider.get();
        RxScheduler scheduler = (RxScheduler)secondProvider.get();
        RxScheduler handler = (RxScheduler)thirdProvider.get();
        return new HomeViewModel(dataSource, scheduler, handler);
      }
      case 3 : {
        RequestConfig requestConfig = (RequestConfig)firstProvider.get();
        RxScheduler scheduler = (RxScheduler)secondProvider.get();
        RxScheduler handler = (RxScheduler)thirdProvider.get();
        return new SearchViewModel(requestConfig, scheduler, handler);
      }
      default : {
        // The default case needs a RemoteSource provider, which a factory built with caseIndex 1
        // can supply.
        RemoteSource remoteSource = (RemoteSource)firstProvider.get();
        RxScheduler scheduler = (RxScheduler)secondProvider.get();
        RxScheduler handler = (RxScheduler)thirdProvider.get();
        return new ItemPresenter(remoteSource, scheduler, handler);
      }
    }
  }

  public ProviderFactory(Provider firstProvider, Provider secondProvider, Provider thirdProvider, int caseIndex) {
    this.caseIndex = caseIndex;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }
}
