package adblock;

/**
 * One filter list: where it comes from, its name, whether it is on, and when it was last fetched.
 * id 0 marks a list that is not stored yet. A url of "file" names a list picked from the device.
 */
public final class AdBlockEntity {

    public int id;
    public String url;
    public String title;
    public boolean enabled = true;
    /** Time of the last successful fetch, in milliseconds; 0 if never fetched. */
    public long lastUpdated;
    /** 0 means the list follows the app's update interval alone. */
    public int updateIntervalHours;
    public boolean autoUpdate = true;

    public AdBlockEntity(String url) {
        this.url = url;
    }

    public AdBlockEntity(int id, String url, String title, boolean enabled, long lastUpdated, int updateIntervalHours, boolean autoUpdate) {
        this.id = id;
        this.url = url;
        this.title = title;
        this.enabled = enabled;
        this.lastUpdated = lastUpdated;
        this.updateIntervalHours = updateIntervalHours;
        this.autoUpdate = autoUpdate;
    }
}
