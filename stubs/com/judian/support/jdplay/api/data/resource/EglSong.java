// Stand-in for the JdPlay speaker SDK (com.judian): a song from a music source, as handed to a speaker.
package com.judian.support.jdplay.api.data.resource;

public class EglSong {
    public String songId;
    public String Name;
    public String Path;
    public String singer;
    public String imgPath;
    public String albumName;
    public String des;
    public int sourceType;

    public String getName() { return Name; }
    public String getPath() { return Path; }
}
