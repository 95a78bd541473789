/*
 * Declares one accessor through which an implementation supplies a non-null TrackResponse.
 */
package app.stats.envmap.provider;

import org.jetbrains.annotations.NotNull;

import track.net.model.TrackResponse;

public interface CoreStatsProvider {

    @NotNull
    TrackResponse getSource();
}
