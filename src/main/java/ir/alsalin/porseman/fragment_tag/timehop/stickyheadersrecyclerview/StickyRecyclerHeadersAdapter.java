package ir.alsalin.porseman.fragment_tag.timehop.stickyheadersrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Adapter interface that must be implemented to supply
 * {@link ir.alsalin.porseman.fragment_tag.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration}
 * with required information to create and bind header views.
 *
 * @param <VH> A subclass of {@link RecyclerView.ViewHolder} to represent your header views
 */
public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {

    /**
     * Returns the header id for the item at the given position.
     *
     * @param position the item position
     * @return the header id
     */
    long getHeaderId(int position);

    /**
     * Returns a new {@link RecyclerView.ViewHolder} to represent a header view.
     * See {@link android.support.v7.widget.RecyclerView.Adapter#onCreateViewHolder(ViewGroup, int)}
     *
     * @param parent the header's view parent
     * @return a view holder for the created view
     */
    VH onCreateHeaderViewHolder(ViewGroup parent);

    /**
     * Updates the header view to reflect the header data for the given position
     * See {@link android.support.v7.widget.RecyclerView.Adapter#onBindViewHolder(RecyclerView.ViewHolder, int)}
     *
     * @param holder the header view holder
     * @param position the header's item position
     */
    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();
}
