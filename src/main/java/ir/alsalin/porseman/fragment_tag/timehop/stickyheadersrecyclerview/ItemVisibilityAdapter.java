package ir.alsalin.porseman.fragment_tag.timehop.stickyheadersrecyclerview;

/**
 * RecyclerView.Adapter must implement in order to be notified when items become visible
 */
public interface ItemVisibilityAdapter {

    /**
     * Is any item in given position currently visible?
     * @param position of the item to check
     * @return true if item is visible false otherwise
     */
    public boolean isPositionVisible(int position);

}
