/*
 * Shows a path as a horizontal row of tappable text crumbs inside a scroll view. setBreadcrumb
 * rebuilds the whole row each time. It pairs the visible names of the display path with prefixes
 * of the real path, and a tapped crumb hands its real prefix to the Listener.
 */
package com.brinevo.android.mymedia.filemanager.commons.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The path of the shown folder as a row of clickable crumbs, one per folder. */
public class Breadcrumbs extends HorizontalScrollView {

    /** Told the real path of the crumb the user tapped. */
    public interface Listener {
        void breadcrumbClicked(String path);
    }

    public Listener listener;
    /** Text size of the crumbs in pixels (callers pass ActivityUtils.getTextSize). */
    public float fontSize;
    /**
     * The real path last passed to setBreadcrumb, not the display text.
     */
    public String lastPath = "";
    private final LinearLayout row;

    public Breadcrumbs(Context context) {
        this(context, null);
    }

    public Breadcrumbs(Context context, AttributeSet attrs) {
        super(context, attrs);
        fontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, context.getResources().getDisplayMetrics());
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float size) {
        fontSize = size;
    }

    public String getLastPath() {
        return lastPath;
    }

    /**
     * Shows displayPath (the user-facing text) as crumbs; each crumb opens the matching prefix of
     * realPath (the same text when realPath is null).
     */
    public void setBreadcrumb(String displayPath, String realPath) {
        String real = realPath == null ? displayPath : realPath;
        lastPath = real;
        row.removeAllViews();
        List<String> names = new ArrayList<>();
        List<String> paths = new ArrayList<>();
        String[] displayParts = displayPath.split("/");
        String[] realParts = real.split("/");
        // Display parts are matched against the end of the real path. Example: display
        // "Internal/Download" and real "/storage/emulated/0/Download" give offset 3, so "Internal"
        // opens "/storage/emulated/0" and "Download" opens the full path; the leading real parts
        // get no crumb.
        int offset = realParts.length - displayParts.length;
        StringBuilder prefix = new StringBuilder();
        for (int i = 0; i < realParts.length; i++) {
            if (realParts[i].isEmpty() && i == 0) continue;
            // Every prefix starts with a slash, even when the real path had none.
            prefix.append('/').append(realParts[i]);
            int d = i - offset;
            if (d >= 0 && d < displayParts.length && !displayParts[d].isEmpty()) {
                names.add(displayParts[d]);
                paths.add(prefix.toString());
            }
        }
        // Splitting "/" yields no parts, so the root gets a single "/" crumb that opens the real
        // path.
        if (names.isEmpty()) {
            names.add("/");
            paths.add(real);
        }
        for (int i = 0; i < names.size(); i++) {
            TextView crumb = new TextView(getContext());
            crumb.setText(i == 0 ? names.get(i) : " > " + names.get(i));
            // fontSize already holds pixels, so it is applied as pixels rather than sp.
            crumb.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            crumb.setPadding(8, 16, 8, 16);
            if (i == names.size() - 1) crumb.setTypeface(Typeface.DEFAULT_BOLD);
            final String path = paths.get(i);
            crumb.setTag(path);
            crumb.setOnClickListener(v -> {
                if (listener != null) listener.breadcrumbClicked(path);
            });
            row.addView(crumb);
        }
        // Posted so the scroll runs after the new crumbs are laid out, which leaves the last
        // folder in view.
        post(() -> fullScroll(FOCUS_RIGHT));
    }

    public int getItemCount() {
        return row.getChildCount();
    }
}
