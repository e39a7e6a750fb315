package app.settings;

public final class SettingsHolder {
  // Both instances are created once when the class loads and are not kept.
  static {
    new Companion(0);
    new SettingsHolder();
  }

  public static final class Companion {
    private Companion() {}

    /**
     * The int argument is ignored; it only selects this constructor.
     */
    public Companion(int marker) {
      this();
    }
  }
}
