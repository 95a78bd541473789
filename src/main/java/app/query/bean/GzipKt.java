package app.query.bean;

import kotlin.jvm.internal.Intrinsics;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.GzipSink;
import okio.GzipSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

import org.jetbrains.annotations.NotNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public final class GzipKt {
    @NotNull
    public static final BufferedSource toBufferedSource(@NotNull Source $this$toBuffer) {
        Intrinsics.checkNotNullParameter($this$toBuffer, "<this>");
        return Okio.buffer($this$toBuffer);
    }

    @NotNull
    public static final BufferedSink toBuffer(@NotNull Sink $this$toBuffer) {
        Intrinsics.checkNotNullParameter($this$toBuffer, "<this>");
        return Okio.buffer($this$toBuffer);
    }

    @NotNull
    public static final GzipSink toGzipSink(@NotNull Sink $this$toGzip) {
        Intrinsics.checkNotNullParameter($this$toGzip, "<this>");
        return new GzipSink($this$toGzip);
    }

    @NotNull
    public static final GzipSource toGzipSource(@NotNull Source $this$toGzip) {
        Intrinsics.checkNotNullParameter($this$toGzip, "<this>");
        return new GzipSource($this$toGzip);
    }

    @NotNull
    public static final Sink toFileSink(@NotNull File $this$toSink) {
        try {
            Intrinsics.checkNotNullParameter($this$toSink, "<this>");
            return Okio.sink($this$toSink);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public static final Source toFileSource(@NotNull File $this$toSource) {
        try {
            Intrinsics.checkNotNullParameter($this$toSource, "<this>");
            return Okio.source($this$toSource);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public static final byte[] unGzip(@NotNull byte[] $this$unGzip) throws Throwable {
        Intrinsics.checkNotNullParameter($this$unGzip, "<this>");
        Source source = Okio.source((InputStream) new ByteArrayInputStream($this$unGzip));
        BufferedSource bufferedSource = Okio.buffer(new GzipSource(source));
        byte[] data = bufferedSource.readByteArray();
        bufferedSource.close();
        return data;
    }

    @NotNull
    public static final Sink toOutputSink(@NotNull OutputStream $this$toSkin) {
        Intrinsics.checkNotNullParameter($this$toSkin, "<this>");
        return Okio.sink($this$toSkin);
    }

    @NotNull
    public static final Source toInputSource(@NotNull InputStream $this$toSource) {
        Intrinsics.checkNotNullParameter($this$toSource, "<this>");
        return Okio.source($this$toSource);
    }

    @NotNull
    public static final byte[] gzip(@NotNull byte[] $this$gzip) throws Throwable {
        Intrinsics.checkNotNullParameter($this$gzip, "<this>");
        ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream($this$gzip.length);
        try {
            BufferedSink gzipSink = toBuffer(toGzipSink(toOutputSink(byteOutputStream)));
            try {
                gzipSink.write($this$gzip);
            } finally {
                gzipSink.close();
            }
            byte[] byteArray = byteOutputStream.toByteArray();
            Intrinsics.checkNotNullExpressionValue(byteArray, "byteOutputStream.toByteArray()");
            return byteArray;
        } finally {
            byteOutputStream.close();
        }
    }

    public static final int size(@NotNull ByteString $this$size) {
        Intrinsics.checkNotNullParameter($this$size, "<this>");
        return $this$size.size();
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
