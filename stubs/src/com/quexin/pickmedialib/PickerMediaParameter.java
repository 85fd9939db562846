// Stand-in for pickmedialib's PickerMediaParameter (com.quexin.pickmedialib, a private module): what to pick, how many,
// and the request code handed back with the result.
package com.quexin.pickmedialib;

public class PickerMediaParameter {
    String type = "image/*";
    int max = 1;
    int requestCode;

    public PickerMediaParameter picture() { type = "image/*"; return this; }
    public PickerMediaParameter video() { type = "video/*"; return this; }
    public PickerMediaParameter audio() { type = "audio/*"; return this; }
    public PickerMediaParameter max(int max) { this.max = max; return this; }
    public PickerMediaParameter requestCode(int code) { requestCode = code; return this; }
}
