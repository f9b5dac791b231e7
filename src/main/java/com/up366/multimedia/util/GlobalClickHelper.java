/*
 * Lets a tap anywhere on a window's content area switch every registered PictureVideoGridView out
 * of edit mode. Grid views register on attach and deregister on detach. The content view of each
 * of their windows gets one click listener, and when the last grid view leaves, every recorded
 * content view has its listener cleared. Both methods synchronize on the single instance, which
 * guards the two sets.
 */
package com.up366.multimedia.util;

import android.view.View;

import com.up366.common.log.Logger;
import com.up366.multimedia.views.PictureVideoGridView;

import java.util.HashSet;
import java.util.Set;

public class GlobalClickHelper
{
    private static GlobalClickHelper helper = new GlobalClickHelper();
    private Set<PictureVideoGridView> gridViews = new HashSet<>();

    private Set<View> contentViews = new HashSet<>();

    public static GlobalClickHelper getInst()
    {
        return helper;
    }

    public synchronized void removeListenerOnDetached(final PictureVideoGridView view)
    {
        gridViews.remove(view);
        // Listeners stay in place while any grid view, in any window, remains registered.
        if (gridViews.size() == 0)
        {
            for (View c : contentViews)
            {
                c.setOnClickListener(null);
            }
            contentViews.clear();
            // The detaching view's own content view is cleared again after the loop, which also
            // covers a content view that is not recorded in the set.
            View v = view.getRootView().findViewById(android.R.id.content);
            if (v == null)
            {
                Logger.error("removeListenerOnDetached error: view is null");
                return;
            }
            v.setOnClickListener(null);
        }
    }

    public synchronized void addGlobalClickOnAttached(final PictureVideoGridView view)
    {
        gridViews.add(view);
        // Only the first attach in each window installs the listener. Later views just join the set it iterates.
        View v = view.getRootView().findViewById(android.R.id.content);
        if (v == null)
        {
            Logger.error("addGlobalClickOnAttached error: view is null");
            return;
        }
        if (!contentViews.add(v))
            return;
        v.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Reads the live set at click time, so grid views registered after the listener
                // was installed are covered too.
                for (PictureVideoGridView v : GlobalClickHelper.this.gridViews)
                {
                    v.setEditMode(false);
                }
            }
        });
    }
}
