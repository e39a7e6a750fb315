/*
 * Completes a TaskCompletionSource with the state's id once the reported state is unregistered,
 * registered or a registration error.
 */
package app.installid;

import com.google.android.gms.tasks.TaskCompletionSource;

import yb.c_2;
import yb.d_2;

/** Completes the task with the installation id once a registration state is reported. */
public final class RegistrationTaskListener implements StateListener {
  public final TaskCompletionSource<String> completer;

  public RegistrationTaskListener(TaskCompletionSource<String> completer) {
    this.completer = completer;
  }

  @Override
  public final boolean handleState(d_2 state) {
    if (state.f() != c_2.a_2.UNREGISTERED
        && state.f() != c_2.a_2.REGISTERED
        && state.f() != c_2.a_2.REGISTER_ERROR) {
      // Any other state leaves the task pending, and returning false keeps this listener receiving
      // states.
      return false;
    }
    // trySetResult does not throw if the task is already complete.
    completer.trySetResult(state.c());
    return true;
  }

  @Override
  public final void reset() {}
}
