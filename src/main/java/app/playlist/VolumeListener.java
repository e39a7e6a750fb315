/*
 * Callback that receives the new volume as a float value.
 */
package app.playlist;

public interface VolumeListener {
    void onVolumeChanged(float newVolume);
}
