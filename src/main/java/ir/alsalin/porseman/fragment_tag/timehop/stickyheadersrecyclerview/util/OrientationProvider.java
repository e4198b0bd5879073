/*
 * Supplies a RecyclerView's layout orientation and whether its layout runs in reverse.
 */
package ir.alsalin.porseman.fragment_tag.timehop.stickyheadersrecyclerview.util;

import android.support.v7.widget.RecyclerView;

public interface OrientationProvider {

    public int getOrientation(RecyclerView recyclerView);

    boolean isReverseLayout(RecyclerView parent);
}
