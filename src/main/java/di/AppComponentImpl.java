package di;

import android.app.Application;
import android.content.Context;

/** Builds every member of the component by hand, once, from the application. */
public class AppComponentImpl extends SettingsComponent {

    public AppComponentImpl(Application application) {
        Context context = application;
        contextProvider = () -> context;
    }
}
