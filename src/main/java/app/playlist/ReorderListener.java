/*
 * Receives drag start, each move between adapter positions, and drag end.
 */
package app.playlist;

public interface ReorderListener {
    void onDragFinished();
    void onItemMoved(int fromPosition, int toPosition);
    void onDragStarted();
}
