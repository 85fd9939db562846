/*
 * Binds text rows that each hold a nested three-column image grid. The row text comes from the
 * BellesLettresModel, while the images come from a separate list of lists that setList supplies,
 * where entry i feeds row i. Until setList is called, the grids stay empty.
 */
package com.prisanex.theme.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prisanex.theme.R;
import com.prisanex.theme.entity.BellesLettresModel;
import com.prisanex.theme.entity.ImgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A new IvAdapter and GridLayoutManager are attached on every bind, so a recycled row never keeps
 * the previous row's images.
 */
public class BellesLettresAdapter extends BaseQuickAdapter<BellesLettresModel, BaseViewHolder> {
    /**
     * A parallel list indexed by row position, where each entry is that row's images; it may be
     * null.
     */
    private List<List<ImgBean>> list;

    public BellesLettresAdapter(List<BellesLettresModel> data) {
        super(R.layout.item_belles_lettres, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BellesLettresModel item) {
        helper.setText(R.id.tv_item1, item.getContent());

        IvAdapter adapter = new IvAdapter(new ArrayList<>());

        RecyclerView mRecyclerView = helper.getView(R.id.rv_item);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRecyclerView.setAdapter(adapter);

        // When list is null, the nested grid keeps its empty adapter. Otherwise list needs an
        // entry at this row's adapter position; for row 2, for example, it reads list.get(2).
        if (list != null) {
            List<ImgBean> imgList = list.get(helper.getAdapterPosition());
            adapter.setNewInstance(imgList);
        }

    }

    /**
     * This replaces the image lists and redraws every row, so each grid picks up its images again
     * in convert.
     */
    public void setList(List<List<ImgBean>> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<List<ImgBean>> getList() {
        return list;
    }
}
