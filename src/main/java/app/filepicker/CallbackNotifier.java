/*
 * Runnable that reports an outcome to a two-argument callback: run() maps the int mode fixed at
 * construction to a Boolean and invokes the callback with it and FileOperationMode.NONE, once per
 * run() call. UiCallbackRunner posts one with mode 1 to the UI thread.
 */
package app.filepicker;

import models.FileOperationMode;

public final class CallbackNotifier implements Runnable {
   public final int mode;
   public final kotlin.jvm.functions.Function2<Boolean, FileOperationMode, kotlin.Unit> callback;

   public CallbackNotifier(kotlin.jvm.functions.Function2<Boolean, FileOperationMode, kotlin.Unit> callback, int mode) {
      this.mode = mode;
      this.callback = callback;
   }

   // The mode decides whether the callback is told true or false.
   @Override
   public final void run() {
      switch (this.mode) {
         // Modes 0, 1 and 4 yield true; 2, 3 and any other value, negatives included, yield false.
         // A null callback makes run() do nothing in every mode.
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
         case 4:
            if (this.callback != null) {
               this.callback.invoke(Boolean.TRUE, FileOperationMode.NONE);
            }
            return;
         default:
            if (this.callback != null) {
               this.callback.invoke(Boolean.FALSE, FileOperationMode.NONE);
            }
            return;
      }
   }
}
