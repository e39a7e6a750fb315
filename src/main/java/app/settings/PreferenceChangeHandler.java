package app.settings;

import androidx.preference.Preference;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

/** Passes preference values on to the given function. */
public final class PreferenceChangeHandler implements Preference.OnPreferenceChangeListener {
  public final Function1 onCheckChange;

  /**
   * The function is the change callback.
   */
  public PreferenceChangeHandler(Function1 onCheckChange) {
    this.onCheckChange = onCheckChange;
  }

  /**
   * The new value is cast to Boolean, so this is only for preferences holding a Boolean. The
   * preference takes the new value.
   */
  @Override
  public final boolean onPreferenceChange(Preference preference, Object newValue) {
    Intrinsics.checkNotNullParameter(onCheckChange, "$onCheckChange");
    Intrinsics.checkNotNullParameter(preference, "<anonymous parameter 0>");
    Intrinsics.checkNotNullParameter(newValue, "any");
    onCheckChange.invoke((Boolean) newValue);
    return true;
  }

}
