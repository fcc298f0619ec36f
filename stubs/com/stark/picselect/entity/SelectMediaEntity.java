// Stands in for the picselect library's media item (com.stark.picselect.entity.SelectMediaEntity).
package com.stark.picselect.entity;

/**
 * One picture or video of the device: its file path and, for a video, its length in ms (0 for a picture).
 */
public class SelectMediaEntity {
    private final String path;
    private final long duration;

    public SelectMediaEntity(String path, long duration) {
        this.path = path;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }
}
