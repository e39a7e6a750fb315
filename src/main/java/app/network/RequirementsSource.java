/*
 * Declares a single getter exposing an ExoPlayer Requirements object.
 */
package app.network;

import com.google.android.exoplayer2.scheduler.Requirements;

public interface RequirementsSource {

	Requirements getRequirements();

}
