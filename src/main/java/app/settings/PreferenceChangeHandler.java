package app.settings;

import androidx.preference.Preference;

import app.settings.handlers.BasePreferencesFragment;

import callbacks.ValueChangeHandler;

import com.brinevo.android.mymedia.app.MyMediaApplication;

import fj.Function1;

import gj.Intrinsics;

import java.io.Serializable;

/** Passes preference values and tested items on to the given function. */
public final class PreferenceChangeHandler implements ValueChangeHandler, Preference.c_2 {
  public final Function1 onCheckChange;

  /**
   * One function serves both as the change callback and as the item test.
   */
  public PreferenceChangeHandler(Function1 onCheckChange) {
    this.onCheckChange = onCheckChange;
  }

  /**
   * The new value is cast to Boolean, so this is only for preferences holding a Boolean.
   */
  @Override
  public final void a(Preference preference, Serializable any) {
    int id = BasePreferencesFragment.ID;
    Intrinsics.f(onCheckChange, "$onCheckChange");
    Intrinsics.f(preference, "<anonymous parameter 0>");
    Intrinsics.f(any, "any");
    onCheckChange.invoke((Boolean) any);
  }

  /**
   * The function must return a Boolean; a null result throws when unboxed.
   */
  @Override
  public final boolean test(Object o) {
    MyMediaApplication.Companion companion = MyMediaApplication.Companion;
    Intrinsics.f(onCheckChange, "$tmp0");
    return (Boolean) onCheckChange.invoke(o);
  }
}
