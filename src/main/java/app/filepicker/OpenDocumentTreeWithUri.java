package app.filepicker;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import app.filemanager.BaseFileManagerFragment;
import extensions.PdfConstants;
import extensions.ActivityUtils;

import com.axmobileapps.boltbrowser.R;

/**
 * Launches the tree picker only when the Boolean given to invoke is true; false skips everything and
 * just returns kotlin.Unit.INSTANCE.
 */
public final class OpenDocumentTreeWithUri extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
   public final BaseFileManagerFragment fragment;
   public final String initialUri;

   public OpenDocumentTreeWithUri(BaseFileManagerFragment fragment, String initialUri) {
      super(1);
      this.fragment = fragment;
      this.initialUri = initialUri;
   }

   @Override
   public final Object invoke(Object granted) {
      // The argument is cast and unboxed, so a non-Boolean throws ClassCastException and null
      // throws NullPointerException before any intent is built.
      if ((Boolean) granted) {
         Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
         BaseFileManagerFragment fragment = this.fragment;
         String path = this.initialUri;
         intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
         intent.putExtra("android.provider.extra.INITIAL_URI", PdfConstants.documentUri(fragment.getAppCompatActivity(), path));

         try {
            fragment.startActivityForResult(intent, 1012);
            fragment.checkedDocumentPath = path;
         } catch (Exception e) {
            intent.setType("*/*");

            try {
               fragment.startActivityForResult(intent, 1012);
               fragment.checkedDocumentPath = path;
            } catch (ActivityNotFoundException notFound) {
               ActivityUtils.showToast(fragment.getAppCompatActivity(), R.string.system_service_disabled, Toast.LENGTH_LONG);
            } catch (Exception other) {
               ActivityUtils.showToast(fragment.getAppCompatActivity(), R.string.unknown_error_occurred, Toast.LENGTH_SHORT);
            }
         }
      }

      return kotlin.Unit.INSTANCE;
   }
}
