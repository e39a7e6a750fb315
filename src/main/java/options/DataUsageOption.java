/*
 * SettingsModel stores the chosen constant under DATA_USAGE by its name.
 */
package options;

/** When the browser loads images: the advanced settings' data usage choice. */
public enum DataUsageOption {
    ALWAYS,
    WIFI_ONLY,
    NEVER
}
