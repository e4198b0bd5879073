/*
 * Watches a linear list's scrolling and calls onLoadMore with the next page number when the last
 * item comes into view and the list has grown since the previous call. A page that adds no rows
 * leaves the size unchanged, so no further page is requested.
 */
package ir.alsalin.porseman.questions_myprofile;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    private final LinearLayoutManager mLinearLayoutManager;
    private int previousTotal = 0;
    /**
     * Starts at 1, the page the screen loads itself. With a first page of 10 items, reaching index
     * 9 sets previousTotal to 10 and asks for page 2.
     */
    private int current_page = 1;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int totalItemCount = mLinearLayoutManager.getItemCount();
        // Asks once for each list size, when its last item comes into view.
        if (totalItemCount > previousTotal
                && mLinearLayoutManager.findLastVisibleItemPosition() == totalItemCount - 1) {
            previousTotal = totalItemCount;
            current_page++;
            onLoadMore(current_page);
        }
    }

    public abstract void onLoadMore(int current_page);
}
