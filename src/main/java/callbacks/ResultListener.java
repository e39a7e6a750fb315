/*
 * Callback interface that receives loaded file items, loaded name lists, or a cleared
 * notification.
 */
package callbacks;

import models.FileDirItem;

import java.util.ArrayList;

public interface ResultListener {

    void onItemsLoaded(ArrayList<FileDirItem> items);

    void onNamesLoaded(ArrayList<String> names);
    void onCleared();
}
