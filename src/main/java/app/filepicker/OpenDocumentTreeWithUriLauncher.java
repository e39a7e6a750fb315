package app.filepicker;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import app.filemanager.BaseFileManagerFragment;
import extensions.PdfConstants;
import extensions.ActivityUtils;

import com.axmobileapps.boltbrowser.R;

public final class OpenDocumentTreeWithUriLauncher extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
   public final BaseFileManagerFragment fragment;
   public final String pendingPath;

   public OpenDocumentTreeWithUriLauncher(BaseFileManagerFragment fragment, String pendingPath) {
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
      // Unlike CreateDocumentLauncher, the full path goes to
      // PdfConstants.initialUriForPath, not its parent.
      intent.putExtra("android.provider.extra.INITIAL_URI", PdfConstants.initialUriForPath(fragment.getAppCompatActivity(), path));

      try {
         fragment.startActivityForResult(intent, 1014);
         // Recorded only when startActivityForResult returns, so the fragment keeps its previous
         // checkedDocumentPath if both attempts throw.
         fragment.checkedDocumentPath = path;
      } catch (Exception e) {
         intent.setType("*/*");

         try {
            fragment.startActivityForResult(intent, 1014);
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
