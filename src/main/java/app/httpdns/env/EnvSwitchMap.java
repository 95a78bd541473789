/*
 * Builds two static tables indexed by ApiEnv ordinal that map each constant to a branch number.
 */
package app.httpdns.env;

import com.heytap.httpdns.env.ApiEnv;


// Ordinal lookup tables for when-expressions over ApiEnv.
public final class EnvSwitchMap {
    public static final int[] $SwitchMap$com$heytap$httpdns$env$ApiEnv;
    public static final int[] $SwitchMap$com$heytap$httpdns$env$ApiEnv$;

    static {
        ApiEnv.values();
        // Sized for ordinals 0 to 2; any slot not assigned stays 0, which the switch treats as its
        // default branch.
        $SwitchMap$com$heytap$httpdns$env$ApiEnv = new int[3];
        $SwitchMap$com$heytap$httpdns$env$ApiEnv[ApiEnv.DEV.ordinal()] = 1;
        $SwitchMap$com$heytap$httpdns$env$ApiEnv[ApiEnv.TEST.ordinal()] = 2;
        ApiEnv.values();
        $SwitchMap$com$heytap$httpdns$env$ApiEnv$ = new int[3];
        // Only RELEASE gets branch 1 in this table, so every other constant reads as 0.
        $SwitchMap$com$heytap$httpdns$env$ApiEnv$[ApiEnv.RELEASE.ordinal()] = 1;
    }
}
