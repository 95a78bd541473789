/*
 * Four static tables indexed by ApiEnv ordinal give branch numbers for switches over that enum.
 * The first three map TEST to 1 and DEV to 2, and the last maps only TEST to 1. Every constant not
 * listed reads as 0, the default branch.
 */
package app.httpdns.request;

import com.heytap.httpdns.env.ApiEnv;


// Ordinal lookup tables for when-expressions over ApiEnv.
public final class EnvOrdinalMap {
    public static final int[] $SwitchMap$com$heytap$httpdns$env$ApiEnv;
    public static final int[] $SwitchMap$com$heytap$httpdns$env$ApiEnv$;
    public static final int[] $SwitchMap$com$heytap$httpdns$env$ApiEnv$$;
    public static final int[] $SwitchMap$com$heytap$httpdns$env$ApiEnv$$$;

    static {
        ApiEnv.values();
        // Sized for ordinals 0 to 2; the TEST and DEV locals are reused by the later tables.
        $SwitchMap$com$heytap$httpdns$env$ApiEnv = new int[3];
        ApiEnv test = ApiEnv.TEST;
        $SwitchMap$com$heytap$httpdns$env$ApiEnv[test.ordinal()] = 1;
        ApiEnv dev = ApiEnv.DEV;
        $SwitchMap$com$heytap$httpdns$env$ApiEnv[dev.ordinal()] = 2;
        ApiEnv.values();
        $SwitchMap$com$heytap$httpdns$env$ApiEnv$ = new int[3];
        $SwitchMap$com$heytap$httpdns$env$ApiEnv$[test.ordinal()] = 1;
        $SwitchMap$com$heytap$httpdns$env$ApiEnv$[dev.ordinal()] = 2;
        ApiEnv.values();
        $SwitchMap$com$heytap$httpdns$env$ApiEnv$$ = new int[3];
        $SwitchMap$com$heytap$httpdns$env$ApiEnv$$[test.ordinal()] = 1;
        $SwitchMap$com$heytap$httpdns$env$ApiEnv$$[dev.ordinal()] = 2;
        ApiEnv.values();
        $SwitchMap$com$heytap$httpdns$env$ApiEnv$$$ = new int[3];
        // DEV stays 0 here, so it falls to the default branch.
        $SwitchMap$com$heytap$httpdns$env$ApiEnv$$$[test.ordinal()] = 1;
    }
}
