package app.installid;

import yb.d_2;

/**
 * Receives registration states until handleState returns true.
 */
public interface StateListener {

  /**
   * Returns true if this listener does not wish to receive any more states.
   */
  boolean handleState(d_2 state);

  /**
   * Called to clear listener state.
   */
  void reset();
}
