package initializer;

import views.NotificationText;

/** The tab that an initializer opened. */
public final class InitializationResult {
    public final NotificationText tab;

    public InitializationResult(NotificationText tab) {
        this.tab = tab;
    }
}
