/*
 * Binds one CloudFileItem into a list or grid cell, reading all display state from the owning
 * CloudFileAdapter. Selection is looked up by the item's path hash. The name is highlighted with
 * the filter text, and its size and visibility follow the layout. The icon is the folder drawable
 * or a drawable cached per file extension. A new instance is created for each bind, holding the
 * item it draws.
 */
package app.cloud.ui;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.cloud.drive.CloudFileItem;
import com.axmobileapps.boltbrowser.R;
import extensions.SettingsValues;
import extensions.ViewUtils;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import extensions.ActivityUtils;
import java.util.HashMap;
import kotlin.Unit;

public final class FileItemBinder extends Lambda implements Function2 {
    public final CloudFileAdapter adapter;
    public final CloudFileItem item;

    public FileItemBinder(CloudFileAdapter cloudFileAdapter, CloudFileItem cloudFileItem) {
        super(2);
        this.adapter = cloudFileAdapter;
        this.item = cloudFileItem;
    }

    @Override
    public final Object invoke(Object view, Object position) {
        View itemView = (View) view;
        ((Number) position).intValue();
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        CloudFileAdapter cloudFileAdapter = this.adapter;
        CloudFileItem item = this.item;
        String filePath = item.filePath;
        // A null path is looked up as hash 0, the same key getPositionForKey uses for such items.
        boolean isSelected = cloudFileAdapter.selectedKeys.contains(filePath != null ? filePath.hashCode() : 0);
        ((FrameLayout) itemView.findViewById(R.id.item_frame)).setSelected(isSelected);
        String fileName = item.fileName;
        TextView nameView = (TextView) itemView.findViewById(R.id.item_name);
        String filter = cloudFileAdapter.filterText;
        CharSequence displayName;
        // With an empty filter the plain name is shown. Otherwise matches are highlighted in the
        // accent color.
        if (filter.length() == 0) {
            displayName = fileName;
        } else {
            displayName = SettingsValues.highlightText(fileName, filter, cloudFileAdapter.accentColor);
        }
        nameView.setText(displayName);
        nameView.setTextColor(cloudFileAdapter.textColor);
        float textSize;
        // List cells use the full text size and grid cells the reduced one.
        if (cloudFileAdapter.isListLayout) {
            textSize = cloudFileAdapter.textSize;
        } else {
            textSize = cloudFileAdapter.smallTextSize;
        }
        // Both sizes are in pixels.
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // Not every item layout has the check view, so each use is null-checked.
        ImageView checkView = (ImageView) itemView.findViewById(R.id.item_check);
        if (checkView != null) {
            ViewUtils.setVisible(checkView, isSelected);
        }
        if (isSelected) {
            if (checkView != null) {
                Drawable background = checkView.getBackground();
                if (background != null) {
                    ActivityUtils.tint(background, cloudFileAdapter.accentColor);
                }
            }
            if (checkView != null) {
                checkView.setColorFilter(cloudFileAdapter.iconColor, PorterDuff.Mode.SRC_IN);
            }
        }
        // Names are always visible in the list layout and for folders. Only grid file cells follow
        // showFileNames.
        if (cloudFileAdapter.isListLayout || item.isFolder) {
            Intrinsics.checkNotNullExpressionValue(nameView, "item_name");
            nameView.setVisibility(View.VISIBLE);
        } else {
            Intrinsics.checkNotNullExpressionValue(nameView, "item_name");
            ViewUtils.setVisible(nameView, cloudFileAdapter.showFileNames);
        }
        if (item.isFolder) {
            ImageView folderIconView = (ImageView) itemView.findViewById(R.id.item_icon);
            Drawable drawable = cloudFileAdapter.folderDrawable;
            // loadDrawables sets this in the adapter's constructor, so it is present for any
            // adapter built normally.
            if (drawable == null) {
                Intrinsics.throwUninitializedPropertyAccessException("folderDrawable");
                throw null;
            }
            folderIconView.setImageDrawable(drawable);
        } else {
            HashMap<String, Drawable> iconCache = cloudFileAdapter.iconCache;
            // The cache key is the lowercased extension (the text after the last ".", or the whole name). Keys not in
            // the cache fall back to the generic file drawable.
            String extension = kotlin.text.StringsKt.substringAfterLast(fileName, ".", fileName).toLowerCase();
            Intrinsics.checkNotNullExpressionValue(extension, "this as java.lang.String).toLowerCase()");
            Drawable cached = iconCache.get(extension);
            if (cached == null) {
                Drawable drawable = cloudFileAdapter.fileDrawable;
                if (drawable == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fileDrawable");
                    throw null;
                }
                cached = drawable;
            }
            ImageView fileIconView = (ImageView) itemView.findViewById(R.id.item_icon);
            fileIconView.setImageDrawable(cached);
        }
        return Unit.INSTANCE;
    }
}
