package app.filepicker;

import android.app.Activity;

import app.filemanager.BaseFileManagerFragment;
import app.status.Status;

public final class UiCallbackRunner extends gj.h_2 implements fj.a_2 {
   public final fj.p_2<Boolean, Status, ui.l_2> callback;
   public final BaseFileManagerFragment fragment;

   public UiCallbackRunner(BaseFileManagerFragment fragment, fj.p_2<? super Boolean, ? super Status, ui.l_2> callback) {
      super(0);
      this.callback = (fj.p_2<Boolean, Status, ui.l_2>) callback;
      this.fragment = fragment;
   }

   @Override
   public final Object o() {
      Activity activity = this.fragment.getAppCompatActivity();
      fj.p_2<Boolean, Status, ui.l_2> callback = this.callback;
      // The callback runs later on the UI thread, not inside o(); mode 1 makes it receive true
      // with Status.NONE.
      activity.runOnUiThread(new CallbackNotifier(callback, 1));
      return ui.l_2.a;
   }
}
