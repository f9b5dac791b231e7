/*
 * Data binding passes an inflated root view and a layout id to getDataBinder. Only the one known
 * layout id yields a binding, and every other id returns null. getLayoutId runs the reverse lookup
 * from a root tag to a layout id and returns 0 for any tag it does not know.
 */
package com.up366.live;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.up366.live.databinding.ActivityTxLiveRoomBindingImpl;

/**
 * Maps this module's one binding layout, activity_tx_live_room, to its binding class. Like the
 * app's mapper, it accepts only the root tag "layout/activity_tx_live_room_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if (layoutId == R.layout.activity_tx_live_room) {
      final Object tag = view.getTag();
      // A root view with no tag throws rather than falling through to a null result.
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/activity_tx_live_room_0".equals(tag)) {
        return new ActivityTxLiveRoomBindingImpl(component, view);
      }
      // The id matched but the tag did not, so this is an error rather than a null result.
      throw new IllegalArgumentException("The tag for activity_tx_live_room is invalid. Received: " + tag);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The multi-root variant returns null for every input, whether empty or not.
    if (views == null || views.length == 0) {
      return null;
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if ("layout/activity_tx_live_room_0".equals(tag)) {
      return R.layout.activity_tx_live_room;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only BR._all has a name; any other id gives null.
    return localId == BR._all ? "_all" : null;
  }
}
