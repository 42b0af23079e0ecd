/* Stand-in for a scrambled library name: media3's PlaybackException, whose errorCode the first commit reads as h. */
package y;

import androidx.media3.common.PlaybackException;

public final class j0_2 {
    public final PlaybackException error;
    public final int h;

    public j0_2(PlaybackException error) {
        this.error = error;
        this.h = error.errorCode;
    }
}
