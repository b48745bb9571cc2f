/*
 * Checks the launcher: two tabs, the static-color screen hosted by the tab activity, a saved-color
 * grid with all six cells laid out, and a reachable color-list screen.
 */
package com.lorsator.followspot;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import static org.junit.Assert.*;

public class AppTest extends FollowSpotTest {

    @Test
    public void launcherHostsBothScreensAsTabs() {
        assertEquals(2, mainTab.getTabHost().getTabWidget().getTabCount());
        assertSame(mainTab, staticColor.getParent());
        RecyclerView grid = staticColor.findViewById(R.id.recyclerView);
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals(6, grid.getChildCount());
        assertNotNull(openColorList().findViewById(R.id.color_recyclerView));
    }
}
