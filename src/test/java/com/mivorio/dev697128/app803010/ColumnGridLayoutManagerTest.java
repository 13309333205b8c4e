/*
 * Checks how ColumnGridLayoutManager picks its span count. The index screen keeps its base count
 * in the default phone configuration, and in a wide tablet configuration a manager attached to a
 * 1600 px wide view settles on 4 columns, also after a second attach.
 */
package com.mivorio.dev697128.app803010;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ColumnGridLayoutManagerTest {
    @Test
    public void phoneIndexKeepsItsBaseColumnCount() {
        Gallery153146 activity = Robolectric.buildActivity(Gallery153146.class).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // 320 px wide: tiles of 106 px give 4 columns.
        assertEquals(4, ((ColumnGridLayoutManager) recycler.getLayoutManager()).getSpanCount());
    }

    @Test
    @Config(qualifiers = "sw800dp-w1200dp-h800dp-mdpi")
    public void tabletPicksTheCountClosestToTheBaseCellSize() {
        // 3 is the base count given to the constructor; the expected 4 differs from it, so the
        // tablet path recomputes the count.
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(RuntimeEnvironment.getApplication(), 3);
        RecyclerView view = new RecyclerView(RuntimeEnvironment.getApplication());
        // The view is laid out by hand at 1600 by 800 px because it is never attached to a real
        // window.
        view.layout(0, 0, 1600, 800);
        manager.onAttachedToWindow(view);
        assertEquals(4, manager.getSpanCount());
        // Back navigation detaches and reattaches the view: the count starts from the base again.
        manager.onAttachedToWindow(view);
        // The same 4 again shows that the second attach does not build on the previous result.
        assertEquals(4, manager.getSpanCount());
    }
}
