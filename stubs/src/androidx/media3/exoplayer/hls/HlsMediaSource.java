/*
 * STAND-IN for media3's HLS module (media3-exoplayer-hls), which the package registry reached here
 * does not serve. DefaultMediaSourceFactory finds HLS support by this class name; without it, every
 * .m3u8 URL (the app's HLS live format, and the other URL it retries with) throws. This stand-in only
 * reads a media playlist and plays its first segment as a progressive stream, through media3's own
 * ProgressiveMediaSource and extractors: no variants, no live refresh, no segment after the first.
 * Delete this file when the real module is in the pom.
 */
package androidx.media3.exoplayer.hls;

import android.net.Uri;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.ParserException;
import androidx.media3.common.util.UriUtil;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSourceUtil;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.TransferListener;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public final class HlsMediaSource {
    private HlsMediaSource() {
    }

    public static final class Factory implements MediaSource.Factory {
        private final ProgressiveMediaSource.Factory progressive;

        public Factory(DataSource.Factory dataSourceFactory) {
            progressive = new ProgressiveMediaSource.Factory(() -> new FirstSegmentDataSource(dataSourceFactory.createDataSource()));
        }

        @Override
        public MediaSource.Factory setDrmSessionManagerProvider(DrmSessionManagerProvider provider) {
            progressive.setDrmSessionManagerProvider(provider);
            return this;
        }

        @Override
        public MediaSource.Factory setLoadErrorHandlingPolicy(LoadErrorHandlingPolicy policy) {
            progressive.setLoadErrorHandlingPolicy(policy);
            return this;
        }

        @Override
        public int[] getSupportedTypes() {
            return new int[] {C.CONTENT_TYPE_HLS};
        }

        @Override
        public MediaSource createMediaSource(MediaItem mediaItem) {
            return progressive.createMediaSource(mediaItem);
        }
    }

    /** Opens the playlist, then in its place the first segment it names. */
    private static final class FirstSegmentDataSource implements DataSource {
        private final DataSource upstream;
        private Uri segment;

        FirstSegmentDataSource(DataSource upstream) {
            this.upstream = upstream;
        }

        @Override
        public void addTransferListener(TransferListener listener) {
            upstream.addTransferListener(listener);
        }

        @Override
        public long open(DataSpec dataSpec) throws IOException {
            String playlist;
            try {
                upstream.open(dataSpec.buildUpon().setPosition(0).setLength(C.LENGTH_UNSET).build());
                playlist = new String(DataSourceUtil.readToEnd(upstream), StandardCharsets.UTF_8);
            } finally {
                upstream.close();
            }
            for (String line : playlist.split("\n")) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    segment = UriUtil.resolveToUri(dataSpec.uri.toString(), line.trim());
                    return upstream.open(dataSpec.buildUpon().setUri(segment).build());
                }
            }
            throw ParserException.createForMalformedManifest("no segment in the playlist", null);
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            return upstream.read(buffer, offset, length);
        }

        @Override
        public Uri getUri() {
            return segment;
        }

        @Override
        public Map<String, List<String>> getResponseHeaders() {
            return upstream.getResponseHeaders();
        }

        @Override
        public void close() throws IOException {
            upstream.close();
        }
    }
}
