/*
 * Builds two identical int tables, indexed by TrackEnv ordinal, that switch statements over
 * TrackEnv use to pick a case number.
 */
package app.stats.envmap;

import com.oplus.nearx.track.internal.common.TrackEnv;

// Switch mappings for TrackEnv: TEST maps to 1, every other value to 0.
public final class TrackEnvSwitchMap {
    public static final int[] $SwitchMap$com$oplus$nearx$track$internal$common$TrackEnv;
    public static final int[] $SwitchMap$com$oplus$nearx$track$internal$common$TrackEnv$;

    static {
        TrackEnv.values();
        // The size of 2 assumes TrackEnv ordinals stay below 2; looking up a constant with a
        // higher ordinal would throw.
        $SwitchMap$com$oplus$nearx$track$internal$common$TrackEnv = new int[2];
        TrackEnv env = TrackEnv.TEST;
        $SwitchMap$com$oplus$nearx$track$internal$common$TrackEnv[env.ordinal()] = 1;
        TrackEnv.values();
        $SwitchMap$com$oplus$nearx$track$internal$common$TrackEnv$ = new int[2];
        $SwitchMap$com$oplus$nearx$track$internal$common$TrackEnv$[env.ordinal()] = 1;
    }
}
