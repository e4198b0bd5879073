package ir.alsalin.porseman.questions;

// Load More Implementation

public interface OnLoadMoreListener {
    /**
     * Called to request the next batch of list items. It receives no arguments.
     */
    void onLoadMore();
}
