package app.cloud.ui;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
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
import java.util.AbstractCollection;
import java.util.HashMap;
import kotlin.Unit;

/**
 * Binds one cloud file cell. The second argument is the position, which is only unboxed.
 */
public final class FileItemBinder extends Lambda implements Function2 {
    public final CloudFileAdapter adapter;
    public final CloudFileItem item;

    public FileItemBinder(CloudFileAdapter cloudFileAdapter, CloudFileItem cloudFileItem) {
        super(2);
        this.adapter = cloudFileAdapter;
        this.item = cloudFileItem;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        View itemView = (View) obj;
        ((Number) obj2).intValue();
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        CloudFileAdapter cloudFileAdapter = this.adapter;
        CloudFileItem item = this.item;
        // Selection is keyed by the path's hashCode, the same key the adapter uses. A null path
        // maps to 0.
        AbstractCollection collection = cloudFileAdapter.selectedKeys;
        String str = item.filePath;
        boolean contains = collection.contains(str != null ? str.hashCode() : 0);
        ((FrameLayout) itemView.findViewById(R.id.item_frame)).setSelected(contains);
        String str2 = item.fileName;
        TextView textView = (TextView) itemView.findViewById(R.id.item_name);
        String str3 = cloudFileAdapter.filterText;
        CharSequence displayName;
        // An empty filter shows the plain name. Otherwise matches of the filter are highlighted in
        // the accent color.
        if (str3.length() == 0) {
            displayName = str2;
        } else {
            displayName = SettingsValues.highlightText(str2, str3, cloudFileAdapter.accentColor);
        }
        textView.setText(displayName);
        TextView textView2 = (TextView) itemView.findViewById(R.id.item_name);
        int i = cloudFileAdapter.textColor;
        textView2.setTextColor(i);
        TextView textView3 = (TextView) itemView.findViewById(R.id.item_name);
        float f;
        // Grid cells use smallTextSize, which is 80% of textSize.
        if (cloudFileAdapter.isListLayout) {
            f = cloudFileAdapter.textSize;
        } else {
            f = cloudFileAdapter.smallTextSize;
        }
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so both sizes are in pixels.
        textView3.setTextSize(0, f);
        // Not every item layout has the check view, so each lookup is null-checked.
        ImageView imageView = (ImageView) itemView.findViewById(R.id.item_check);
        if (imageView != null) {
            ViewUtils.setVisible(imageView, contains);
        }
        if (contains) {
            ImageView imageView2 = (ImageView) itemView.findViewById(R.id.item_check);
            if (imageView2 != null) {
                Drawable background = imageView2.getBackground();
                if (background != null) {
                    ActivityUtils.tint(background, cloudFileAdapter.accentColor);
                }
            }
            ImageView imageView3 = (ImageView) itemView.findViewById(R.id.item_check);
            if (imageView3 != null) {
                imageView3.setColorFilter(cloudFileAdapter.iconColor, PorterDuff.Mode.SRC_IN);
            }
        }
        // Names always show in list layout and for folders. Grid files follow showFileNames.
        if (cloudFileAdapter.isListLayout || item.isFolder) {
            TextView textView4 = (TextView) itemView.findViewById(R.id.item_name);
            Intrinsics.checkNotNullExpressionValue(textView4, "item_name");
            // 0 is View.VISIBLE.
            textView4.setVisibility(0);
        } else {
            TextView textView5 = (TextView) itemView.findViewById(R.id.item_name);
            Intrinsics.checkNotNullExpressionValue(textView5, "item_name");
            ViewUtils.setVisible(textView5, cloudFileAdapter.showFileNames);
        }
        if (item.isFolder) {
            ImageView imageView4 = (ImageView) itemView.findViewById(R.id.item_icon);
            Drawable drawable = cloudFileAdapter.folderDrawable;
            // The adapter constructor sets both drawables through loadDrawables. Binding before
            // that throws.
            if (drawable == null) {
                Intrinsics.throwUninitializedPropertyAccessException("folderDrawable");
                throw null;
            }
            Drawable placeholderIcon = drawable;
            imageView4.setImageDrawable(placeholderIcon);
        } else {
            HashMap<String, Drawable> hashMap = cloudFileAdapter.iconCache;
            // The cache key is the lowercased extension (the text after the last ".", or the whole name). Keys not in
            // the cache fall back to the generic file drawable.
            String lowerCase = kotlin.text.StringsKt.substringAfterLast(str2, ".", str2).toLowerCase();
            Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase()");
            Drawable cached = hashMap.get(lowerCase);
            if (cached == null) {
                Drawable drawable = cloudFileAdapter.fileDrawable;
                if (drawable == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fileDrawable");
                    throw null;
                }
                cached = drawable;
            }
            ImageView imageView5 = (ImageView) itemView.findViewById(R.id.item_icon);
            imageView5.setImageDrawable(cached);
        }
        return Unit.INSTANCE;
    }
}
