package app.settings;

public final class SettingsHolder {
  // Both instances are created once when the class loads and are not kept.
  static {
    new Companion();
    new SettingsHolder();
  }

  public static final class Companion {
    private Companion() {}
  }
}
