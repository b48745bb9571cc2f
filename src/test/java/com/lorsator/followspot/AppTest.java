package com.lorsator.followspot;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

public class AppTest extends FollowSpotTest {

    @Test
    public void launcherHostsBothScreensAsTabs() {
        assertEquals(2, mainTab.getTabHost().getTabWidget().getTabCount());
        assertSame(mainTab, staticColor.getParent());
        assertNotNull((SwitchCompat) staticColor.findViewById(R.id.static_switchCompat));
        assertNotNull(staticColor.findViewById(R.id.brightness_seekbar));
        RecyclerView grid = (RecyclerView) staticColor.findViewById(R.id.recyclerView);
        assertEquals(12, grid.getAdapter().getItemCount());
        assertEquals(6, grid.getChildCount());
        assertNotNull(openColorList().findViewById(R.id.color_recyclerView));
    }
}
