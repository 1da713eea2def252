/*
 * Describes one track with an index, a file name, English and local names and a song flag; the
 * constructor sets every field once and none has a setter, so instances do not change.
 */
package com.dalridex.models;

import java.io.Serializable;

public class RingtoneItem implements Serializable {

    private int trackIndex;
    private String fileName;
    private String englishName;
    private String localName;
    private boolean song;

    /**
     * The argument order puts song before trackIndex.
     */
    public RingtoneItem(boolean song, int trackIndex, String fileName, String englishName, String localName) {
        this.song = song;
        this.trackIndex = trackIndex;
        this.fileName = fileName;
        this.englishName = englishName;
        this.localName = localName;
    }

    public boolean isSong() {
        return song;
    }

    public String getFileName() {
        return fileName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getLocalName() {
        return localName;
    }

}
