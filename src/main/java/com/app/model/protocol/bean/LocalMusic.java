package com.app.model.protocol.bean;

/**
 * A song on the phone: its file, its title and its length in milliseconds.
 */
public class LocalMusic {
    private String path;
    private String name;
    /**
     * Milliseconds, so a song of 3 min 20 s is 200000; divide by 1000 for seconds.
     */
    private long duration;

    public LocalMusic(String path, String name, long duration) {
        this.path = path;
        this.name = name;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public long getDuration() {
        return duration;
    }
}
