/*
 * Immutable pair of a video id and a stop position; the constructor takes a primitive position and
 * boxes it into the Long, so getPosition never returns null.
 */
package model;

import java.io.Serializable;

/** Where playback of a video stopped, kept in LocalCache ("f__pos"). */
public class PlaybackPosition implements Serializable {
    private final Long videoId;
    private final Long position;

    public PlaybackPosition(Long videoId, long position) {
        this.videoId = videoId;
        this.position = position;
    }

    public Long getVideoId() {
        return videoId;
    }

    public Long getPosition() {
        return position;
    }
}
