package app.filepicker;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import app.filemanager.BaseFileManagerFragment;
import extensions.ActivityUtils;

import com.axmobileapps.boltbrowser.R;

/**
 * Opens the tree picker with no initial location, under request code 1013.
 */
public final class OpenDocumentTreeLauncher extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
   public final BaseFileManagerFragment fragment;
   public final String pendingPath;

   public OpenDocumentTreeLauncher(BaseFileManagerFragment fragment, String pendingPath) {
      super(0);
      this.fragment = fragment;
      this.pendingPath = pendingPath;
   }

   @Override
   public final Object invoke() {
      Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
      BaseFileManagerFragment fragment = this.fragment;
      String path = this.pendingPath;
      intent.putExtra("android.content.extra.SHOW_ADVANCED", true);

      try {
         fragment.startActivityForResult(intent, 1013);
         // Set only after the launch call returns, so a failed launch leaves the earlier
         // checkedDocumentPath.
         fragment.checkedDocumentPath = path;
      } catch (Exception e) {
         // One retry with a wildcard type; a second failure ends in a toast instead.
         intent.setType("*/*");

         try {
            fragment.startActivityForResult(intent, 1013);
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
