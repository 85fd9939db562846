// Stand-in for pickmedialib's MediaModel (com.quexin.pickmedialib, a private module): one picked item.
package com.quexin.pickmedialib;

public class MediaModel {
    private final String path;

    public MediaModel(String path) {
        this.path = path;
    }

    /** A file path when one could be had (MediaStore or a copy in the cache), else the content uri text. */
    public String getPath() { return path; }
}
