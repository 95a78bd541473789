/*
 * Records the timestamps of each phase of one HTTP call (call, DNS, socket, TLS, request headers
 * and body, response headers and body) and turns them into durations and a text report. Each mark
 * method stores a now() reading in one field and returns this, and each setter stores a
 * caller-supplied value. Every duration is end minus start for one phase. copyFrom clones all
 * sixteen timestamps from another instance. toReport converts the stored uptime readings to
 * wall-clock text through formatTime.
 */
package app.http.timing;

import android.os.SystemClock;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 记录单次请求各阶段耗时的工具类，同时提供汇总和格式化输出。
 */
public final class CallTimings {

    /**
     * All sixteen timestamps are SystemClock uptime milliseconds, and 0 means the phase was never
     * recorded; markConnected relies on that sentinel.
     */
    private long callStartTime;
    private long dnsEndTime;
    private long dnsStartTime;
    private long callEndTime;
    private long requestBodyEndTime;
    private long requestBodyStartTime;
    private long requestHeadersEndTime;
    private long requestHeadersStartTime;
    private long responseBodyEndTime;
    private long responseBodyStartTime;
    private long responseHeadersEndTime;
    private long responseHeadersStartTime;
    private long socketEndTime;
    private long socketStartTime;
    private long tlsEndTime;
    private long tlsStartTime;

    /**
     * Each instance owns its formatter, which prints milliseconds and the zone offset;
     * SimpleDateFormat keeps mutable state, so formatTime on one instance should not run from
     * several threads at once.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z", Locale.getDefault());

    /**
     * Start 1000 and end 1250 give 250; an unset end gives a negative result, and an unset start
     * gives the raw end uptime.
     */
    public final long requestHeadersDuration() {
        return requestHeadersEndTime - requestHeadersStartTime;
    }

    /**
     * Returning this lets calls chain, e.g. markRequestHeadersStart().markRequestHeadersEnd().
     */
    @NotNull
    public final CallTimings markRequestHeadersEnd() {
        requestHeadersEndTime = now();
        return this;
    }

    @NotNull
    public final CallTimings markRequestHeadersStart() {
        requestHeadersStartTime = now();
        return this;
    }

    @NotNull
    public final CallTimings markResponseBodyEnd() {
        responseBodyEndTime = now();
        return this;
    }

    @NotNull
    public final CallTimings markResponseBodyStart() {
        responseBodyStartTime = now();
        return this;
    }

    public final long responseHeadersDuration() {
        return responseHeadersEndTime - responseHeadersStartTime;
    }

    @NotNull
    public final CallTimings markResponseHeadersEnd() {
        responseHeadersEndTime = now();
        return this;
    }

    @NotNull
    public final CallTimings markResponseHeadersStart() {
        responseHeadersStartTime = now();
        return this;
    }
    /**
     * Setters do no checking; values must come from the same uptime clock as now(), or durations
     * mixing set and marked fields, and formatTime, are meaningless.
     */
    public final void setDnsEndTime(long time) {
        this.dnsEndTime = time;
    }

    public final void setDnsStartTime(long time) {
        this.dnsStartTime = time;
    }

    public final void setCallEndTime(long time) {
        this.callEndTime = time;
    }

    public final void setRequestBodyEndTime(long time) {
        this.requestBodyEndTime = time;
    }

    public final void setRequestBodyStartTime(long time) {
        this.requestBodyStartTime = time;
    }

    public final void setRequestHeadersEndTime(long time) {
        this.requestHeadersEndTime = time;
    }

    public final void setRequestHeadersStartTime(long time) {
        this.requestHeadersStartTime = time;
    }

    public final void setResponseBodyEndTime(long time) {
        this.responseBodyEndTime = time;
    }

    public final void setResponseBodyStartTime(long time) {
        this.responseBodyStartTime = time;
    }

    public final void setResponseHeadersEndTime(long time) {
        this.responseHeadersEndTime = time;
    }

    public final void setResponseHeadersStartTime(long time) {
        this.responseHeadersStartTime = time;
    }

    public final void setSocketEndTime(long time) {
        this.socketEndTime = time;
    }

    public final void setSocketStartTime(long time) {
        this.socketStartTime = time;
    }

    public final void setCallStartTime(long time) {
        this.callStartTime = time;
    }

    public final void setTlsEndTime(long time) {
        this.tlsEndTime = time;
    }

    public final void setTlsStartTime(long time) {
        this.tlsStartTime = time;
    }

    @NotNull
    public final CallTimings markSocketEnd() {
        socketEndTime = now();
        return this;
    }

    @NotNull
    public final CallTimings markSocketStart() {
        socketStartTime = now();
        return this;
    }

    // Fills in socket end, and TLS end if a handshake was started, when they were not recorded
    @NotNull
    public final CallTimings markConnected() {
        // One reading is shared, so a socket end and TLS end filled here get the same value.
        long now = now();
        // Only an unset end is filled, so an end already marked with markSocketEnd is kept.
        if (socketEndTime == 0) socketEndTime = now;
        // A positive TLS start means a handshake began; without this check a plain connection
        // would get a TLS end with a zero start, and tlsDuration would equal the raw uptime.
        if (tlsStartTime > 0 && tlsEndTime == 0) tlsEndTime = now;
        return this;
    }

    public final long socketDuration() {
        return socketEndTime - socketStartTime;
    }

    public final void copyFrom(@Nullable CallTimings other) {
        // A null source leaves every field unchanged.
        if (other == null) return;
        // All sixteen fields are overwritten, zeros included, so phases the source never recorded
        // become unset here too; the formatter is not copied.
        callStartTime = other.callStartTime;
        dnsStartTime = other.dnsStartTime;
        dnsEndTime = other.dnsEndTime;
        socketStartTime = other.socketStartTime;
        socketEndTime = other.socketEndTime;
        tlsStartTime = other.tlsStartTime;
        tlsEndTime = other.tlsEndTime;
        requestHeadersStartTime = other.requestHeadersStartTime;
        requestHeadersEndTime = other.requestHeadersEndTime;
        requestBodyStartTime = other.requestBodyStartTime;
        requestBodyEndTime = other.requestBodyEndTime;
        responseHeadersStartTime = other.responseHeadersStartTime;
        responseHeadersEndTime = other.responseHeadersEndTime;
        responseBodyStartTime = other.responseBodyStartTime;
        responseBodyEndTime = other.responseBodyEndTime;
        callEndTime = other.callEndTime;
    }

    @NotNull
    public final CallTimings markCallStart() {
        callStartTime = now();
        return this;
    }

    @NotNull
    public final CallTimings markDnsEnd() {
        dnsEndTime = now();
        return this;
    }

    @NotNull
    public final CallTimings markTlsEnd() {
        tlsEndTime = now();
        return this;
    }

    @NotNull
    public final CallTimings markDnsStart() {
        dnsStartTime = now();
        return this;
    }

    @NotNull
    public final CallTimings markTlsStart() {
        tlsStartTime = now();
        return this;
    }

    @NotNull
    public final CallTimings markCallEnd() {
        callEndTime = now();
        return this;
    }

    /**
     * A plain connection with neither TLS field set gives 0.
     */
    public final long tlsDuration() {
        return tlsEndTime - tlsStartTime;
    }

    /**
     * The argument is a reading of now() (uptime); it is shown as the wall-clock time it stands for.
     */
    @NotNull
    public final String formatTime(long timeMillis) {
        // The offset between wall clock and uptime is taken at call time: with uptime 50,000 and
        // an argument of 49,800, the printed time is 200 ms before the current wall time. An unset
        // field (0) therefore prints the moment the device booted.
        String format = dateFormat.format(new Date(System.currentTimeMillis() - now() + timeMillis));
        return format;
    }

    @NotNull
    public final String toReport() {
        StringBuilder sb = new StringBuilder();
        // Durations for DNS (labelled interceptor), socket and TLS are computed inline the same
        // way as the duration methods, and total is call end minus call start; every unset phase
        // shows the boot time.
        sb.append("time:{" + "\n" + "start:                " + formatTime(callStartTime) + "," + "\n" + "dnsStart:            " + formatTime(dnsStartTime) + "," + "\n" + "dnsEnd:              " + formatTime(dnsEndTime) + ", interceptor:          " + (dnsEndTime - dnsStartTime)+" ms" + "," + "\n" + "socketStart:         " + formatTime(socketStartTime) + "," + "\n" + "socketEnd:           " + formatTime(socketEndTime) + ", socket:               " + (socketEndTime - socketStartTime)+" ms" + "," + "\n" + "tlsStart:            " + formatTime(tlsStartTime) + "," + "\n" + "tlsEnd:              " + formatTime(tlsEndTime) + ", tls:                  " + (tlsEndTime - tlsStartTime) + " ms" +"," + "\n" + "end:                 " + formatTime(callEndTime) + "," + "\n" + "requestHeadersStart: " + formatTime(requestHeadersStartTime)+" ms" + "," + "\n" + "requestHeadersEnd:   " + formatTime(requestHeadersEndTime)+" ms" + "," + "\n" + "requestBodyStart:    " + formatTime(requestBodyStartTime)+" ms" + "," + "\n" + "requestBodyEnd:      " + formatTime(requestBodyEndTime)+" ms" + "," + "\n" + "responseHeadersStart:" + formatTime(responseHeadersStartTime)+" ms" + "," + "\n" + "responseHeadersEnd:  " + formatTime(responseHeadersEndTime)+" ms" + "," + "\n" + "responseBodyStart:   " + formatTime(responseBodyStartTime)+" ms" + "," + "\n" + "responseBodyEnd:     " + formatTime(responseBodyEndTime)+" ms" + "," + "\n" + "total:               " + (callEndTime - callStartTime)+" ms" + "\n}");
        String report = sb.toString();
        return report;
    }

    /**
     * Getters return the raw uptime readings, 0 for any phase not yet recorded.
     */
    public final long getDnsEndTime() {
        return dnsEndTime;
    }

    /**
     * Depends only on the call start and end fields, so it works even when intermediate phases
     * were skipped.
     */
    public final long totalDuration() {
        return callEndTime - callStartTime;
    }

    public final long getDnsStartTime() {
        return dnsStartTime;
    }

    public final long getCallEndTime() {
        return callEndTime;
    }

    public final long getRequestBodyEndTime() {
        return requestBodyEndTime;
    }

    public final long getRequestBodyStartTime() {
        return requestBodyStartTime;
    }

    public final long getRequestHeadersEndTime() {
        return requestHeadersEndTime;
    }

    public final long getRequestHeadersStartTime() {
        return requestHeadersStartTime;
    }

    public final long getResponseBodyEndTime() {
        return responseBodyEndTime;
    }

    public final long getResponseBodyStartTime() {
        return responseBodyStartTime;
    }

    public final long getResponseHeadersEndTime() {
        return responseHeadersEndTime;
    }

    public final long getResponseHeadersStartTime() {
        return responseHeadersStartTime;
    }

    public final long getSocketEndTime() {
        return socketEndTime;
    }

    public final long getSocketStartTime() {
        return socketStartTime;
    }

    public final long getCallStartTime() {
        return callStartTime;
    }

    public final long getTlsEndTime() {
        return tlsEndTime;
    }

    public final long getTlsStartTime() {
        return tlsStartTime;
    }

    /**
     * uptimeMillis counts from boot and does not advance during deep sleep, so a phase spanning
     * deep sleep reads shorter than its wall-clock length.
     */
    public final long now() {
        return SystemClock.uptimeMillis();
    }

    /**
     * Same end-minus-start rule as the other durations; a request without a body leaves both
     * fields 0 and gives 0.
     */
    public final long requestBodyDuration() {
        return requestBodyEndTime - requestBodyStartTime;
    }

    @NotNull
    public final CallTimings markRequestBodyEnd() {
        requestBodyEndTime = now();
        return this;
    }

    @NotNull
    public final CallTimings markRequestBodyStart() {
        requestBodyStartTime = now();
        return this;
    }
}
