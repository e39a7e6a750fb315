package browser;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.DialogItemAdapter;

import com.axmobileapps.boltbrowser.R;

/* Used only by the map kind below:
import df.LocationHandler;
*/

import java.util.ArrayList;
import java.util.List;

/* Used only by the map kind below:
import kotlin.text.StringsKt;

import android.widget.Toast;

import extensions.ActivityUtils;
*/

import app.cloud.dialog.DialogItemClickAction;
import app.cloud.dialog.BrowserDialog;
import app.cloud.dialog.DialogItem;

/**
 * kind 0 opens the bookmark tools dialog. Any other kind does nothing (the map kind below is
 * commented out).
 */
public final class ClickAction implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object data;

    @Override
    public final void onClick(View view){
        switch (kind) {
            case 0: {
                BookmarksView owner = (BookmarksView)this.owner;
                Context context = (Context)this.data;

                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "$context");

                int itemText = R.string.dialog_toggle_desktop;
                Drawable icon = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.ic_action_desktop);
                kotlin.jvm.internal.Intrinsics.checkNotNull(icon);

                BrowserDialog dialog = BrowserDialog.INSTANCE;
                String title = context.getString(R.string.dialog_tools_title);
                DialogItem[] items = {
                        new DialogItem(icon, itemText, false, new ToggleDesktopAction(owner), 10)
                };

                dialog.getClass();

                androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);

                LayoutInflater inflater = LayoutInflater.from(context);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(inflater, "from(this)");
                View layout = inflater.inflate(R.layout.list_dialog, null);
                TextView titleView = (TextView) layout.findViewById(R.id.dialog_title);
                RecyclerView list = (RecyclerView) layout.findViewById(R.id.dialog_list);
                List<DialogItem> enabledItems = new ArrayList<>();
                // Only items whose enabled flag is set are shown in the list.
                for (DialogItem item : items) {
                    if (item.enabled) {
                        enabledItems.add(item);
                    }
                }
                boolean hasTitle = true;
                DialogItemAdapter dialogItemAdapter = new DialogItemAdapter(enabledItems);

                // A null or empty title leaves the title view as inflated.
                if (!(title != null && title.length() > 0)) {
                    hasTitle = false;
                }
                if (hasTitle) {
                    titleView.setText(title);
                }

                list.setLayoutManager(new LinearLayoutManager(context));
                list.setAdapter(dialogItemAdapter);
                list.setHasFixedSize(true);
                dialogBuilder.setView(layout);

                final androidx.appcompat.app.AlertDialog alertDialog = dialogBuilder.show();

                Context dialogContext = dialogBuilder.getContext();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(dialogContext, "context");
                BrowserDialog.setupDialog(dialogContext, alertDialog);

                // Set after the dialog is built so the item click can dismiss this exact dialog
                // instance.
                dialogItemAdapter.onItemClick = new DialogItemClickAction(alertDialog);

                return;
            }

            /* Any other kind: the map app for coordinates, of a location feature (df.LocationHandler)
               that is not in this app; nothing creates it:
            default: {
                LocationHandler owner = (LocationHandler)this.owner;
                String latlong = (String)this.data;

                Intrinsics.checkNotNullParameter(owner, "this$0");

                Context activity = owner.mActivity;
                // The owner's activity must already be set. Otherwise this path fails instead of
                // launching.
                if (activity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mActivity");
                    throw null;
                }

                Intrinsics.checkNotNullParameter(latlong, "coordinates");

                // Create a Uri from an intent string. Use the result to create an Intent.
                String uri = "geo:" + StringsKt.replace(latlong, " ", "", false) + "?q=" + Uri.encode(latlong) + "&z=16";

                // Construct the intent.
                Uri gmmIntentUri = Uri.parse(uri);
                // The q parameter holds Uri.encode(latlong), so "12.5, 3.4" is sent
                // percent-escaped. z=16 is the zoom level.
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);

                // Attempt to start an activity that can handle the Intent
                try {
                    activity.startActivity(mapIntent);
                } catch (ActivityNotFoundException e) {
                    ActivityUtils.showToast(activity, R.string.no_app_found, Toast.LENGTH_SHORT);
                } catch (Exception e) {
                    ActivityUtils.showError(activity, e);
                }

                return;
            }
            */
            default:
                return;
        }
    }

    /**
     * owner and data are cast per kind in onClick, so they must match the kind passed.
     */
    public ClickAction(int kind, Object owner, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.data = payload;
    }
}
