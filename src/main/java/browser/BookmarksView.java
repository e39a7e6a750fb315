/*
 * Custom LinearLayout that inflates the bookmark drawer and drives it from the repository. Each
 * refresh derives the folder rows from the stored bookmarks and adds the open folder's entries. It
 * builds BookmarkItem rows off the main thread and hands them to the adapter, which diffs them
 * against the previous list and keeps icons already loaded. Store-change and load subscriptions
 * share one CompositeDisposable that is cleared on detach. browserCallbacks is looked up from the
 * hosting fragment on attach unless it was set before.
 */
package browser;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.axmobileapps.boltbrowser.R;
import com.brinevo.android.mymedia.app.MyMediaApplication;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import app.browser.TabManager;
import app.cloud.dialog.BookmarkPresenter;
import app.cloud.dialog.BookmarksDialogBuilder;
import app.cloud.dialog.OnSuccessHandler;
import bookmarks.Bookmark;
import bookmarks.BookmarkRepository;
import browser2.BrowserCallbacks;
import extensions.ActivityUtils;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import views.BrowserTab;

/**
 * The bookmarks drawer: the folders (at the top level) and the bookmarks of the open folder, with
 * their favicons. A tap opens a bookmark in the current tab or opens a folder; a long press shows
 * the options; the header has a back arrow (out of a folder), an add button (the current page)
 * and a tools button. The list follows the store's changes by diffing.
 */
public class BookmarksView extends LinearLayout {

    /** The browser: the fragment whose layout holds the drawer, or what its host sets. */
    public BrowserCallbacks browserCallbacks;

    private final BookmarkRepository bookmarkModel;
    private final FaviconModel faviconModel;
    private final BookmarkPresenter presenter;
    private final BookmarksDialogBuilder bookmarksDialogBuilder;
    private final BookmarkAdapter adapter;
    private final TextView titleView;
    private final View backButton;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /** The open folder; null at the top level. */
    private String currentFolder;

    public BookmarksView(Context context) {
        this(context, null);
    }

    public BookmarksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.bookmark_drawer, this, true);
        // Dependencies come from the application's component, not from constructor parameters, so
        // the view can be inflated from XML.
        bookmarkModel = MyMediaApplication.instance.appComponent.bookmarkRepository;
        faviconModel = MyMediaApplication.instance.appComponent.faviconModel;
        presenter = new BookmarkPresenter(bookmarkModel, this,
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE),
                Schedulers.io(), AndroidSchedulers.mainThread());
        bookmarksDialogBuilder = new BookmarksDialogBuilder(presenter);
        // The adapter keeps a back reference for click routing and for this view's disposables and
        // favicon model.
        adapter = new BookmarkAdapter(this);
        RecyclerView list = findViewById(R.id.bookmark_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        titleView = findViewById(R.id.bookmark_folder_title);
        backButton = findViewById(R.id.bookmark_back_button);
        backButton.setOnClickListener(v -> setFolder(null));
        findViewById(R.id.bookmark_add_button).setOnClickListener(v -> addCurrentPage());
        findViewById(R.id.bookmark_tools_button).setOnClickListener(new ClickAction(0, this, context));
        // Starts at the top level. The refresh here adds a subscription before attach, which the
        // detach clears like the others.
        setFolder(null);
    }

    public BookmarkRepository getBookmarkModel() {
        return bookmarkModel;
    }

    public BookmarksDialogBuilder getBookmarksDialogBuilder() {
        return bookmarksDialogBuilder;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A host that assigned browserCallbacks before attach keeps its value.
        if (browserCallbacks == null) {
            // placed in the browser fragment's layout: the fragment is the browser
            try {
                androidx.fragment.app.Fragment host = androidx.fragment.app.FragmentManager.findFragment(this);
                if (host instanceof BrowserCallbacks) {
                    browserCallbacks = (BrowserCallbacks) host;
                }
            } catch (IllegalStateException notInFragment) {
                // shown outside a fragment: the host sets browserCallbacks
            }
        }
        // Subscribed on every attach and cleared on detach, so reattaching does not pile up
        // subscriptions. Change events arrive on the writer's thread and move to the main thread
        // before refresh runs.
        disposables.add(bookmarkModel.changes().observeOn(AndroidSchedulers.mainThread()).subscribe(changed -> refresh()));
        // The subject does not replay, so this explicit refresh loads the current state.
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        disposables.clear();
        super.onDetachedFromWindow();
    }

    /** Shows a folder's bookmarks (null: the folders and the top-level bookmarks). */
    public void setFolder(String folder) {
        // Both null and "" mean the top level.
        currentFolder = folder == null || folder.isEmpty() ? null : folder;
        titleView.setText(currentFolder == null ? getContext().getString(R.string.action_bookmarks) : currentFolder);
        backButton.setVisibility(currentFolder == null ? GONE : VISIBLE);
        refresh();
    }

    /** After an add: shows the folder the bookmark went to. */
    public void onBookmarkAdded(Bookmark.BookmarkFolder folder) {
        setFolder(folder == null ? null : folder.getTitle());
    }

    /** Reads the open folder again and diffs it into the list. */
    public void refresh() {
        // Copied once, so both reads use the same folder even if setFolder runs meanwhile.
        String folder = currentFolder;
        // the folders are derived from every bookmark, and only listed at the top level
        Single<List<Bookmark>> folders = Single.defer(new InitTask(0, folder, this)).map(all -> {
            // A LinkedHashSet drops repeats and keeps the order in which each folder was first
            // seen. Folder equality is by title, so each name appears once.
            LinkedHashSet<Bookmark> found = new LinkedHashSet<>();
            for (Object bookmark : (List<?>) all) {
                Bookmark.BookmarkFolder entryFolder = ((Bookmark.BookmarkEntry) bookmark).folder;
                // Entries of the root folder are skipped here, because the root is not listed as a
                // folder row.
                if (!entryFolder.isRoot()) {
                    found.add(entryFolder);
                }
            }
            return new ArrayList<>(found);
        });
        // zip waits for both reads. Folder rows come first, then the open folder's entries.
        disposables.add(Single.zip(folders, bookmarkModel.getBookmarksFromFolder(folder), (folderList, entries) -> {
            List<BookmarkItem> items = new ArrayList<>();
            for (Bookmark listedFolder : folderList) {
                items.add(new BookmarkItem(listedFolder, null));
            }
            for (Bookmark.BookmarkEntry entry : entries) {
                // Reuses an icon the current list already holds for this key, so a refresh does
                // not reload it.
                items.add(new BookmarkItem(entry, adapter.iconFor(entry)));
            }
            return items;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(adapter::updateItems));
    }

    /** Opens the bookmark in the current tab, if it is still stored. */
    public void handleItemClick(Bookmark bookmark) {
        // A folder row only changes what the drawer shows, so it works even without a browser.
        if (bookmark instanceof Bookmark.BookmarkFolder) {
            setFolder(bookmark.getTitle());
            return;
        }
        Bookmark.BookmarkEntry entry = (Bookmark.BookmarkEntry) bookmark;
        if (browserCallbacks == null) {
            return;
        }
        OnSuccessHandler open = new OnSuccessHandler(browserCallbacks, entry, presenter);
        // The stored-or-not boolean is handed to OnSuccessHandler on the main thread.
        disposables.add(bookmarkModel.isBookmark(entry.getUrl())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(open::invoke));
    }

    public boolean handleItemLongPress(Bookmark bookmark) {
        // Its result is the long-click return value, where true consumes the press.
        return (Boolean) new BookmarkLongPressHandler(this).invoke(bookmark);
    }

    /** Opens the bookmark in a new tab of the browser. */
    public void openInNewTab(Bookmark.BookmarkEntry entry) {
        // Needs an Activity context. The cast below also requires browserCallbacks to be an
        // app.browser2.BrowserFragment.
        if (browserCallbacks == null || !(getContext() instanceof Activity)) {
            return;
        }
        BrowserTab tab = new BrowserTab((Activity) getContext(),
                (app.browser2.BrowserFragment) browserCallbacks, false);
        tab.loadUrl(entry.getUrl());
        browserCallbacks.addTab(tab);
    }

    /** The add dialog for the page in the current tab, into the open folder. */
    public void addCurrentPage() {
        BrowserTab tab = currentTab();
        if (tab == null || browserCallbacks == null || !(getContext() instanceof Activity)) {
            return;
        }
        // the page's icon, as the tab received it, becomes the bookmark's favicon
        faviconModel.cacheFavicon(tab.getUrl(), tab.favicon);
        bookmarksDialogBuilder.showAddBookmarkDialog((Activity) getContext(), browserCallbacks,
                new Bookmark.BookmarkEntry(tab.getUrl(), tab.getTitle(), 0, ActivityUtils.folderFromName(currentFolder)));
    }

    /** The browser's current tab, or null. */
    public BrowserTab currentTab() {
        if (browserCallbacks == null) {
            return null;
        }
        TabManager tabs = browserCallbacks.getTabManager();
        // -1 covers both a missing tab manager and no current tab, and both give null.
        int index = tabs == null ? -1 : tabs.indexOfCurrentTab();
        return index < 0 ? null : tabs.getTab(index);
    }

    public static final class BookmarkViewHolder extends RecyclerView.ViewHolder {
        public final ImageView favicon;
        public final TextView title;

        public BookmarkViewHolder(View view) {
            super(view);
            favicon = view.findViewById(R.id.bookmark_favicon);
            title = view.findViewById(R.id.bookmark_item_title);
        }
    }

    public static final class BookmarkAdapter extends RecyclerView.Adapter<BookmarkViewHolder> {
        /**
         * updateItems replaces this list instead of changing it; the old list is kept only for the
         * diff.
         */
        public List<BookmarkItem> items = new ArrayList<>();
        private final BookmarksView view;

        public BookmarkAdapter(BookmarksView view) {
            this.view = view;
        }

        /** The icon an earlier list already loaded for this entry, if any. */
        Bitmap iconFor(Bookmark.BookmarkEntry entry) {
            for (BookmarkItem item : items) {
                // Matches by key, which is the URL for entries.
                if (item.bookmark.getKey().equals(entry.getKey())) {
                    return item.icon;
                }
            }
            return null;
        }

        public void updateItems(List<BookmarkItem> newItems) {
            List<BookmarkItem> oldItems = items;
            items = newItems;
            // BookmarkDiffCallback gets the old list and the adapter, whose items field already
            // holds the new list.
            DiffUtil.calculateDiff(new BookmarkDiffCallback(oldItems, this)).dispatchUpdatesTo(this);
        }

        @Override
        public BookmarkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BookmarkViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.bookmark_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(BookmarkViewHolder holder, int position) {
            BookmarkItem item = items.get(position);
            holder.title.setText(item.bookmark.getTitle());
            holder.itemView.setOnClickListener(v -> view.handleItemClick(item.bookmark));
            holder.itemView.setOnLongClickListener(v -> view.handleItemLongPress(item.bookmark));
            String tag = item.bookmark.getKey();
            // The key goes on the view as its tag and, together with the holder, to
            // BitmapLoadCallback.
            holder.favicon.setTag(tag);
            if (item.bookmark instanceof Bookmark.BookmarkFolder) {
                holder.favicon.setImageResource(R.drawable.ic_folder);
            } else if (item.icon != null) {
                holder.favicon.setImageBitmap(item.icon);
            } else {
                // The placeholder stays until a load succeeds; a MISSING result leaves it.
                holder.favicon.setImageResource(R.drawable.ic_bookmark_page);
                BitmapLoadCallback onLoaded = new BitmapLoadCallback(item, holder, tag);
                view.disposables.add(view.faviconModel.faviconForUrl(item.bookmark.getUrl())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(icon -> {
                            if (icon != FaviconModel.MISSING) {
                                onLoaded.invoke(icon);
                                // the list may have been replaced while the icon loaded
                                for (BookmarkItem current : items) {
                                    if (current.bookmark.getKey().equals(tag)) {
                                        // Writes the icon into whichever current item has this
                                        // key, so the next iconFor finds it and the favicon is not
                                        // reloaded.
                                        current.icon = icon;
                                    }
                                }
                            }
                        }, error -> { }));
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
