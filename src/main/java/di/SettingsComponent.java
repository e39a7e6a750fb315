package di;

/** The component as the file and settings screens see it. */
public abstract class SettingsComponent extends PreferencesComponent {
}
