package app.filepicker;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import app.filemanager.BaseFileManagerFragment;
import extensions.ActivityUtils;

import com.axmobileapps.boltbrowser.R;

public final class OpenDocumentTreeFallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
   public final BaseFileManagerFragment fragment;
   public final String pendingPath;

   public OpenDocumentTreeFallback(BaseFileManagerFragment fragment, String pendingPath) {
      super(0);
      this.fragment = fragment;
      this.pendingPath = pendingPath;
   }

   @Override
   public final Object invoke() {
      Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
      BaseFileManagerFragment fragment = this.fragment;
      String path = this.pendingPath;

      try {
         fragment.startActivityForResult(intent, 1001);
         // Assigned only after the launch returns, so a failed attempt leaves the fragment's
         // checkedDocumentPath unchanged.
         fragment.checkedDocumentPath = path;
      } catch (Exception e) {
         intent.setType("*/*");

         try {
            fragment.startActivityForResult(intent, 1001);
            fragment.checkedDocumentPath = path;
         } catch (ActivityNotFoundException notFound) {
            ActivityUtils.showToast(fragment.getAppCompatActivity(), R.string.system_service_disabled, Toast.LENGTH_LONG);
         } catch (Exception other) {
            ActivityUtils.showToast(fragment.getAppCompatActivity(), R.string.unknown_error_occurred, Toast.LENGTH_SHORT);
         }
      }

      return kotlin.Unit.INSTANCE;
   }
}
