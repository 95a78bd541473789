package com.heytap.msp.sdk;

import com.oplus.game.empowerment.folder.R;

/** Stand-in for the client SDK's resource table of its install dialogs, on the app's resources. */
public final class ConfigTrace {
    private ConfigTrace() {
    }

    public static final class StringRes {
        public static final int installTipTitle = R.string.msp_install_tip_title;
        public static final int installTipContent = R.string.msp_install_tip_content;
        public static final int installTipConfirm = R.string.msp_install_tip_confirm;
        public static final int loadFailTitle = R.string.msp_load_fail_title;
        public static final int loadFailConfirm = R.string.msp_ok;
        public static final int verifyFailTitle = R.string.msp_verify_fail_title;
        public static final int verifyFailConfirm = R.string.msp_download_again;
        public static final int downloadProgress = R.string.msp_download_progress;
        public static final int downloadFailCodeOneTip = R.string.msp_download_fail_server;
        public static final int downloadFailCodeOneDetail = R.string.msp_download_fail_server;
        public static final int downloadFailCodeTwoTip = R.string.msp_download_fail_network;
        public static final int downloadFailCodeTwoDetail = R.string.msp_download_fail_network;
        public static final int downloadFailCodeFourTip = R.string.msp_download_fail_cancelled;
        public static final int downloadFailDefaultTip = R.string.msp_download_fail;
    }

    public static final class StyleRes {
        public static final int downloadDialogStyle = R.style.MspDownloadDialog;
    }

    public static final class LayoutRes {
        public static final int downloadDialogLayout = R.layout.msp_download_dialog;
    }

    public static final class IdRes {
        public static final int tvProgress = R.id.msp_tv_progress;
        public static final int ringProgressBar = R.id.msp_ring_progress;
        public static final int tvCancel = R.id.msp_tv_cancel;
    }
}
