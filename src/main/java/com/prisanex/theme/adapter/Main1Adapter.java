/*
 * Binds themes to an icon and a name. Click, long-press and delete-button actions are reported to
 * an optional Listener. With no listener set, rows show data but get no handlers. A long press
 * opens a one-item QMUI menu dialog, and choosing that item dismisses the dialog and reports a
 * delete.
 */
package com.prisanex.theme.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.prisanex.theme.R;
import com.prisanex.theme.entity.ThemeModel;

import java.util.List;

public class Main1Adapter extends BaseQuickAdapter<ThemeModel, BaseViewHolder> {
    private Listener mListener;

    public Main1Adapter(List<ThemeModel> data) {
        super(R.layout.item_main1, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThemeModel item) {
        // This passes the model's icon straight to the view without a null fallback, unlike
        // IconsAdapter.
        helper.setImageBitmap(R.id.iv_item, item.getIcon());
        helper.setText(R.id.tv_item, item.getName());
        // Handlers are attached only while binding, so rows bound before setListener gain them
        // only when they are bound again.
        if (mListener != null) {
            LinearLayout ll_item = helper.getView(R.id.ll_item);
            ll_item.setOnClickListener(v -> {
                mListener.onItemClick(item);
            });
            ll_item.setOnLongClickListener(v -> {
                new QMUIDialog.MenuDialogBuilder(getContext())
                        .addItems(new String[]{"删除"}, (dialog, which) -> {
                            dialog.dismiss();
                            mListener.onItemDelete(item);
                        }).show();
                // Returning true consumes the long press, so the short click does not also fire.
                return true;
            });

            // The ib_item button reports a delete straight away, without the menu step.
            View ib_item = helper.getView(R.id.ib_item);
            ib_item.setOnClickListener(v -> {
                mListener.onItemDelete(item);
            });
        }
    }

    /**
     * This only stores the listener and does not rebind rows.
     */
    public void setListener(Listener listener) {
        mListener = listener;
    }

    public interface Listener {
        void onItemClick(ThemeModel model);

        void onItemDelete(ThemeModel model);
    }
}
