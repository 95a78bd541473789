package com.game.sdk.empowerment.base;

import com.oplus.game.empowerment.folder.R;

/** Texts the SDK shows. */
public final class ConfigTrace {
    private ConfigTrace() {
    }

    public static final class ToastMessages {
        /** A link no installed app can open. */
        public static final int OPEN_FAILED = R.string.net_open_failed;

        private ToastMessages() {
        }
    }
}
