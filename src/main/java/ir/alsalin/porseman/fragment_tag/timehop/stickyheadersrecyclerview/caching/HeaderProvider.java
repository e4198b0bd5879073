package ir.alsalin.porseman.fragment_tag.timehop.stickyheadersrecyclerview.caching;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A cache which keeps track of headers and can invalidate headers as well
 */
public interface HeaderProvider {

    /**
     * Gets the header View
     * @param recyclerView The RecyclerView containing the header
     * @param adapterPosition The position in the list for which to fetch the header
     * @return The header view
     */
    public View getHeader(RecyclerView recyclerView, int adapterPosition);

    /**
     * Delete the whole cache
     */
    public void invalidate();
}
