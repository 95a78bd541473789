package track.upload;

import com.oplus.nearx.track.internal.record.TrackBean;

import org.jetbrains.annotations.NotNull;

/** Uploads an app's stored events: checked, per type, all of them, or one event directly. */
public interface TrackUploadManager {
    void uploadWithTrackBean(@NotNull TrackBean trackBean);

    void flushChecked(int count, int uploadType, int dataType);

    void flushTrackBean(@NotNull TrackBean trackBean);

    void flush(int uploadType, int dataType);

    void flushPending();

    void flushAll();
}
