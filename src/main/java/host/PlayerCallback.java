/*
 * Lets the player switch the host's progress, next-item and subtitle controls on and off.
 */
package host;

/** What PlayerController asks of the screen that hosts it (also named PlayerHost). */
public interface PlayerCallback {
    void setProgressVisible(boolean visible);

    void setNextEnabled(boolean enable);

    void setSubtitleVisible(boolean visible);
}
