// A stand-in for RecyclerView's ViewInfoStore.InfoRecord, package-private in the library on the
// build; kept here under MultiTypeHolder's name so it does not clash with the real class.
package recycler;

import androidx.core.util.Pools;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pooled record of a view holder's pre- and post-layout information; flags tell which is set.
 */
public class HolderRecord {
    public static final Pools.SimplePool<HolderRecord> pool = new Pools.SimplePool<>(20);

    public int flags;
    public RecyclerView.ItemAnimator.ItemHolderInfo preInfo;
    public RecyclerView.ItemAnimator.ItemHolderInfo postInfo;

    public static HolderRecord obtain() {
        HolderRecord record = pool.acquire();
        return record == null ? new HolderRecord() : record;
    }
}
