package app.download;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0004\b\u00c6\u0002\u0018\u00002\u00020\u0001:\u0003\u0005\u0006\u0007B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\b", d2 = {"Lcom/oplus/game/empowerment/folder/download/DownloadConstants;", "", "()V", "DOWNLOAD_BACK_ACTION", "", "DownloadBroadcastEvent", "DownloadDetailStyle", "DownloadStatus", "game-recommend-folder_release"}, k = 1, mv = {1, 7, 1}, xi = 48)
public final class DownloadConstants {
    @NotNull
    public static final String ACTION_DOWNLOAD = "com.oplus.market.download.action";
    @NotNull
    public static final DownloadConstants INSTANCE = new DownloadConstants();

    @Metadata(d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0003\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0007", d2 = {"Lcom/oplus/game/empowerment/folder/download/DownloadConstants$DownloadDetailStyle;", "", "()V", "ALL_SCREEN", "", "BIG_HALF_SCREEN", "HALF_SCREEN", "game-recommend-folder_release"}, k = 1, mv = {1, 7, 1}, xi = 48)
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

    @Metadata(d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0006\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\n", d2 = {"Lcom/oplus/game/empowerment/folder/download/DownloadConstants$DownloadBroadcastEvent;", "", "()V", "EVENT_AUTHENTICATION_RESULT", "", "EVENT_DETAIL_PAGE_CLOSE", "EVENT_DETAIL_PAGE_OPEN", "EVENT_DOWNLOAD_STATUS", "EVENT_START_APP_FROM_DETAIL", "EVENT_START_APP_FROM_NOTIFICATION", "game-recommend-folder_release"}, k = 1, mv = {1, 7, 1}, xi = 48)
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

    @Metadata(d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\f\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000e\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000f\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0010", d2 = {"Lcom/oplus/game/empowerment/folder/download/DownloadConstants$DownloadStatus;", "", "()V", "DOWNLOAD_CANCEL", "", "DOWNLOAD_DOWNLOADING", "DOWNLOAD_FAIL", "DOWNLOAD_FINISH", "DOWNLOAD_PAUSE", "DOWNLOAD_RESUME", "DOWNLOAD_STARTED", "DOWNLOAD_WHEN_WLAN", "INSTALL_FAIL", "INSTALL_FINISH", "INSTALL_STARTED", "NOT_DOWNLOAD", "game-recommend-folder_release"}, k = 1, mv = {1, 7, 1}, xi = 48)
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
