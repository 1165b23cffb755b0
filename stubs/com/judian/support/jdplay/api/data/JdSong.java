// Stand-in for the JdPlay speaker SDK (com.judian): a song in a speaker's play queue.
package com.judian.support.jdplay.api.data;

public class JdSong {
    public String song_name;
    public String singers;
    public String path;
}
