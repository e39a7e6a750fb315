package app.filepicker;

import android.app.Activity;

import app.filemanager.BaseFileManagerFragment;
import models.FileOperationMode;

public final class UiCallbackRunnerAlt extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
   public final kotlin.jvm.functions.Function2<Boolean, FileOperationMode, kotlin.Unit> callback;
   public final BaseFileManagerFragment fragment;

   public UiCallbackRunnerAlt(BaseFileManagerFragment fragment, kotlin.jvm.functions.Function2<? super Boolean, ? super FileOperationMode, kotlin.Unit> callback) {
      super(0);
      this.callback = (kotlin.jvm.functions.Function2<Boolean, FileOperationMode, kotlin.Unit>) callback;
      this.fragment = fragment;
   }

   @Override
   public final Object invoke() {
      Activity activity = this.fragment.getAppCompatActivity();
      kotlin.jvm.functions.Function2<Boolean, FileOperationMode, kotlin.Unit> callback = this.callback;
      // Mode 1 also gives true in CallbackNotifierAlt, so this behaves like UiCallbackRunner.
      activity.runOnUiThread(new CallbackNotifierAlt(callback, 1));
      return kotlin.Unit.INSTANCE;
   }
}
