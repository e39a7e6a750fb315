/*
 * One-argument lambda that fills an autocomplete text field from a chosen WebPage and puts the
 * cursor after the last character. A SuggestionItem shows its title, and any other page shows its
 * URL.
 */
package app.browser2;

import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.brinevo.android.mymedia.browser.view.SearchView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.brinevo.android.mymedia.browser.database.SuggestionItem;
import com.brinevo.android.mymedia.browser.database.WebPage;

public final class SearchTextCallback extends Lambda implements Function1 {
    public final AutoCompleteTextView view;

    public Unit invoke(WebPage page) {
        Intrinsics.checkNotNullParameter(page, "it");
        EditText textView;
        String text;
        // For example, a suggestion titled "news" sets the text to "news" with the cursor at 4,
        // and a plain page with URL "a.b" puts the cursor at 3.
        if (page instanceof SuggestionItem) {
            this.view.setText(page.getTitle());
            textView = this.view;
            text = page.getTitle();
        } else {
            this.view.setText(page.getUrl());
            textView = this.view;
            text = page.getUrl();
        }

        // The position comes from the page's string, not from the field's text. getTitle or getUrl
        // must return a non-null value here, or length() throws.
        textView.setSelection(text.length());
        return Unit.INSTANCE;
    }

    /**
     * SearchView is an AutoCompleteTextView, which is the type the view field holds.
     */
    public SearchTextCallback(SearchView view) {
        super(1);
        this.view = view;
    }

    @Override
    public Object invoke(Object page) {
        return this.invoke((WebPage)page);
    }
}
