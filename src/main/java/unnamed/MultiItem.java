package unnamed;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A list row of some type (itemType) carrying its data; the one row type of the multi-type list adapters.
 */
public class MultiItem implements MultiItemEntity {
    /**
     * This is untyped, so readers of getData() cast it themselves.
     */
    private final Object data;
    private final int itemType;

    public MultiItem(Object data, int itemType) {
        this.data = data;
        this.itemType = itemType;
    }

    public Object getData() {
        return data;
    }

    /**
     * This value decides the view type of the row in multi-type lists.
     */
    @Override
    public int getItemType() {
        return itemType;
    }
}
