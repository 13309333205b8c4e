package com.mivorio.dev697128.app803010;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;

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
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(RuntimeEnvironment.getApplication(), 3);
        RecyclerView view = new RecyclerView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 1600, 800);
        manager.recyclerView = new WeakReference<>(view);
        assertEquals(4, manager.computeSpanCount(3));
    }
}
