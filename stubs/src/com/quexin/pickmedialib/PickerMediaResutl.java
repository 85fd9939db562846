// Stand-in for pickmedialib's PickerMediaResutl [sic] (com.quexin.pickmedialib, a private module): the outcome of a pick.
package com.quexin.pickmedialib;

import java.util.ArrayList;

public class PickerMediaResutl {
    private final boolean picker;
    private final int requestCode;
    private final ArrayList<MediaModel> resultData;

    public PickerMediaResutl(boolean picker, int requestCode, ArrayList<MediaModel> resultData) {
        this.picker = picker;
        this.requestCode = requestCode;
        this.resultData = resultData;
    }

    /** true when the user picked at least one item. */
    public boolean isPicker() { return picker; }
    public int getRequestCode() { return requestCode; }
    public ArrayList<MediaModel> getResultData() { return resultData; }
}
