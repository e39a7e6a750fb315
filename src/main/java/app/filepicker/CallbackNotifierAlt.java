/*
 * Runnable with the same shape as CallbackNotifier: run() invokes the callback once with a Boolean
 * picked from the mode and FileOperationMode.NONE, and does nothing when the callback is null. It
 * differs only in the mode table, where unlisted modes report true instead of false.
 */
package app.filepicker;

import models.FileOperationMode;

public final class CallbackNotifierAlt implements Runnable {
   public final int mode;
   public final kotlin.jvm.functions.Function2<Boolean, FileOperationMode, kotlin.Unit> callback;

   public CallbackNotifierAlt(kotlin.jvm.functions.Function2<Boolean, FileOperationMode, kotlin.Unit> callback, int mode) {
      this.mode = mode;
      this.callback = callback;
   }

   // The mode decides whether the callback is told true or false.
   @Override
   public final void run() {
      switch (this.mode) {
         case 0:
            if (this.callback != null) {
               this.callback.invoke(Boolean.TRUE, FileOperationMode.NONE);
            }
            return;
         case 1:
            if (this.callback != null) {
               this.callback.invoke(Boolean.TRUE, FileOperationMode.NONE);
            }
            return;
         case 2:
            if (this.callback != null) {
               this.callback.invoke(Boolean.FALSE, FileOperationMode.NONE);
            }
            return;
         case 3:
            if (this.callback != null) {
               this.callback.invoke(Boolean.FALSE, FileOperationMode.NONE);
            }
            return;
         // Default covers 4 and every value outside 0 to 3, so mode 4 gives true here as in
         // CallbackNotifier, while mode 7 gives true here but false there.
         default:
            if (this.callback != null) {
               this.callback.invoke(Boolean.TRUE, FileOperationMode.NONE);
            }
            return;
      }
   }
}
