package app.filepicker;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import app.filemanager.BaseFileManagerFragment;
import extensions.PdfConstants;
import extensions.SettingsValues;
import extensions.ActivityUtils;

import com.axmobileapps.boltbrowser.R;

public final class CreateDocumentLauncher extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
   public final BaseFileManagerFragment fragment;
   public final String pendingPath;

   public CreateDocumentLauncher(BaseFileManagerFragment fragment, String pendingPath) {
      super(0);
      this.fragment = fragment;
      this.pendingPath = pendingPath;
   }

   @Override
   public final Object invoke() {
      Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT");
      BaseFileManagerFragment fragment = this.fragment;
      String path = this.pendingPath;
      intent.setType("vnd.android.document/directory");
      intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
      intent.addCategory("android.intent.category.OPENABLE");
      intent.putExtra("android.provider.extra.INITIAL_URI", PdfConstants.documentUriForPath(fragment.getAppCompatActivity(), SettingsValues.getParentDirectory(path)));
      intent.putExtra("android.intent.extra.TITLE", SettingsValues.getFileName(path));

      try {
         fragment.startActivityForResult(intent, 1011);
         fragment.checkedDocumentPath = path;
      } catch (Exception e) {
         intent.setType("*/*");

         try {
            fragment.startActivityForResult(intent, 1011);
            fragment.checkedDocumentPath = path;
         } catch (ActivityNotFoundException notFound) {
            // A second ActivityNotFoundException shows the long system_service_disabled toast, and
            // any other second failure shows the short unknown_error_occurred toast, so no
            // exception from either launch escapes invoke().
            ActivityUtils.showToast(fragment.getAppCompatActivity(), R.string.system_service_disabled, Toast.LENGTH_LONG);
         } catch (Exception other) {
            ActivityUtils.showToast(fragment.getAppCompatActivity(), R.string.unknown_error_occurred, Toast.LENGTH_SHORT);
         }
      }

      return kotlin.Unit.INSTANCE;
   }
}
