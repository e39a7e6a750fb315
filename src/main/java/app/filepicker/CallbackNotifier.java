package app.filepicker;

import app.status.Status;

/**
 * A Runnable so the result can be posted to the UI thread; UiCallbackRunner uses mode 1.
 */
public final class CallbackNotifier implements Runnable {
   public final int mode;
   public final fj.p_2<Boolean, Status, ui.l_2> callback;

   public CallbackNotifier(fj.p_2<Boolean, Status, ui.l_2> callback, int mode) {
      this.mode = mode;
      this.callback = callback;
   }

   // The mode decides whether the callback is told true or false.
   @Override
   public final void run() {
      // Modes 0, 1 and 4 report true; 2, 3 and any other value report false. Status is always
      // NONE, and a null callback makes run do nothing.
      switch (this.mode) {
         case 0:
            if (this.callback != null) {
               this.callback.m(Boolean.TRUE, Status.NONE);
            }
            return;
         case 1:
            if (this.callback != null) {
               this.callback.m(Boolean.TRUE, Status.NONE);
            }
            return;
         case 2:
            if (this.callback != null) {
               this.callback.m(Boolean.FALSE, Status.NONE);
            }
            return;
         case 3:
            if (this.callback != null) {
               this.callback.m(Boolean.FALSE, Status.NONE);
            }
            return;
         case 4:
            if (this.callback != null) {
               this.callback.m(Boolean.TRUE, Status.NONE);
            }
            return;
         default:
            if (this.callback != null) {
               this.callback.m(Boolean.FALSE, Status.NONE);
            }
            return;
      }
   }
}
