/*
 * Zero-argument lambda that hands a stored callback to the fragment's activity: invoke() wraps it
 * in a CallbackNotifier with mode 1, posts that with runOnUiThread, and returns
 * kotlin.Unit.INSTANCE at once.
 */
package app.filepicker;

import android.app.Activity;

import app.filemanager.BaseFileManagerFragment;
import models.FileOperationMode;

public final class UiCallbackRunner extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
   public final kotlin.jvm.functions.Function2<Boolean, FileOperationMode, kotlin.Unit> callback;
   public final BaseFileManagerFragment fragment;

   public UiCallbackRunner(BaseFileManagerFragment fragment, kotlin.jvm.functions.Function2<? super Boolean, ? super FileOperationMode, kotlin.Unit> callback) {
      super(0);
      // The wildcard-typed parameter is cast to the exact Function2 type so it fits
      // CallbackNotifier's constructor; a null callback is kept and later skipped by
      // CallbackNotifier.run().
      this.callback = (kotlin.jvm.functions.Function2<Boolean, FileOperationMode, kotlin.Unit>) callback;
      this.fragment = fragment;
   }

   @Override
   public final Object invoke() {
      Activity activity = this.fragment.getAppCompatActivity();
      kotlin.jvm.functions.Function2<Boolean, FileOperationMode, kotlin.Unit> callback = this.callback;
      // The callback runs later on the UI thread, not inside invoke(); mode 1 makes it receive true
      // with FileOperationMode.NONE.
      activity.runOnUiThread(new CallbackNotifier(callback, 1));
      return kotlin.Unit.INSTANCE;
   }
}
