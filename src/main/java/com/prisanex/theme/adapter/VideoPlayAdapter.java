/*
 * Abstract RecyclerView adapter that also implements OnPageChangeListener, leaving all methods to
 * subclasses.
 */
package com.prisanex.theme.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.theme.util.OnPageChangeListener;

public abstract class VideoPlayAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> implements OnPageChangeListener {

    /**
     * This holds the runtime subclass's simple name, such as ImageDetailsAdapter.
     */
    public String TAG = getClass().getSimpleName();

}
