package app.filemanager;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import extensions.ActivityUtils;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class OpenDocumentTreeAction extends Lambda implements Function0 {
    public final BaseFileManagerFragment host;

    public OpenDocumentTreeAction(BaseFileManagerFragment host) {
        super(0);
        this.host = host;
    }

    @Override
    public final Object invoke() {
        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");

        BaseFileManagerFragment host = this.host;
        try {
            host.startActivityForResult(intent, 1001);

        } catch (Exception e) {
            // ActivityNotFoundException is a RuntimeException, so the broad catch above also sends
            // a missing picker to this retry.
            intent.setType("*/*");
            try {
                host.startActivityForResult(intent, 1001);
            } catch (ActivityNotFoundException notFound) {
                // A missing handler on the retry gets the long toast; any other failure gets the
                // short one.
                ActivityUtils.showToast(host.getAppCompatActivity(),
                        com.axmobileapps.boltbrowser.R.string.system_service_disabled, Toast.LENGTH_LONG);
            } catch (Exception other) {
                ActivityUtils.showToast(host.getAppCompatActivity(),
                        com.axmobileapps.boltbrowser.R.string.unknown_error_occurred, Toast.LENGTH_SHORT);
            }
        }
        return Unit.INSTANCE;
    }
}
