package di;

/** The component as the preference screens see it. */
public abstract class PreferencesComponent extends AppComponent {
}
