package app.download;


import org.jetbrains.annotations.NotNull;

public final class DownloadConstants {
    @NotNull
    public static final String ACTION_DOWNLOAD = "com.oplus.market.download.action";
    @NotNull
    public static final DownloadConstants INSTANCE = new DownloadConstants();

    public static final class DownloadDetailStyle {
        public static final int ALL_SCREEN = 0;
        public static final int BIG_HALF_SCREEN = 1;
        public static final int HALF_SCREEN = 4;
        @NotNull
        public static final DownloadDetailStyle INSTANCE = new DownloadDetailStyle();

        private DownloadDetailStyle() {
        }
    }

    private DownloadConstants() {
    }

    public static final class DownloadBroadcastEvent {
        @NotNull
        public static final String EVENT_DOWNLOAD_STATUS = "2000";
        @NotNull
        public static final String EVENT_START_APP_FROM_DETAIL = "3000";
        @NotNull
        public static final String EVENT_START_APP_FROM_NOTIFICATION = "3001";
        @NotNull
        public static final String EVENT_DETAIL_PAGE_OPEN = "4000";
        @NotNull
        public static final String EVENT_DETAIL_PAGE_CLOSE = "4001";
        @NotNull
        public static final DownloadBroadcastEvent INSTANCE = new DownloadBroadcastEvent();

        @NotNull
        public static final String EVENT_AUTHENTICATION_RESULT = "1000";

        private DownloadBroadcastEvent() {
        }
    }

    public static final class DownloadStatus {
        public static final int INSTALL_STARTED = 10;
        public static final int DOWNLOAD_WHEN_WLAN = 7;
        @NotNull
        public static final DownloadStatus INSTANCE = new DownloadStatus();
        public static final int NOT_DOWNLOAD = -1;
        public static final int DOWNLOAD_CANCEL = 0;
        public static final int DOWNLOAD_DOWNLOADING = 1;
        public static final int DOWNLOAD_FAIL = 2;
        public static final int DOWNLOAD_FINISH = 3;
        public static final int DOWNLOAD_PAUSE = 4;
        public static final int DOWNLOAD_RESUME = 5;
        public static final int DOWNLOAD_STARTED = 6;
        public static final int INSTALL_FAIL = 8;
        public static final int INSTALL_FINISH = 9;

        private DownloadStatus() {
        }
    }
}
