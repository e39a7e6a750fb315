package app.filepicker;

import android.app.Activity;

import app.filemanager.BaseFileManagerFragment;
import app.status.Status;

public final class UiCallbackRunnerAlt extends gj.h_2 implements fj.a_2 {
   public final fj.p_2<Boolean, Status, ui.l_2> callback;
   public final BaseFileManagerFragment fragment;

   public UiCallbackRunnerAlt(BaseFileManagerFragment fragment, fj.p_2<? super Boolean, ? super Status, ui.l_2> callback) {
      super(0);
      this.callback = (fj.p_2<Boolean, Status, ui.l_2>) callback;
      this.fragment = fragment;
   }

   @Override
   public final Object o() {
      Activity activity = this.fragment.getAppCompatActivity();
      fj.p_2<Boolean, Status, ui.l_2> callback = this.callback;
      // Mode 1 also gives true in CallbackNotifierAlt, so this behaves like UiCallbackRunner.
      activity.runOnUiThread(new CallbackNotifierAlt(callback, 1));
      return ui.l_2.a;
   }
}
