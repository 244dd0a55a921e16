/*
 * Assigns MapActivity's bound view fields by finding each id in a view tree and casting it to the
 * field's type, and clears them all again on unbind. The one-argument constructor searches the
 * activity's decor view, so the content view must be set before binding.
 */
package com.fenviza.screen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenviza.R;

public class MapActivity_ViewBinding implements Unbinder {
  private MapActivity target;

  @UiThread
  public MapActivity_ViewBinding(MapActivity target) {
    // This searches the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapActivity_ViewBinding(MapActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, and the error
    // message names the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imgZoomIn = Utils.findRequiredViewAsType(source, R.id.img_zoom_in, "field 'imgZoomIn'", ImageView.class);
    target.imgZoomOut = Utils.findRequiredViewAsType(source, R.id.img_zoom_out, "field 'imgZoomOut'", ImageView.class);
    target.imgSearch = Utils.findRequiredViewAsType(source, R.id.img_search, "field 'imgSearch'", ImageView.class);
    target.imgSatellite = Utils.findRequiredViewAsType(source, R.id.img_satellite, "field 'imgSatellite'", ImageView.class);
    target.imgRoad = Utils.findRequiredViewAsType(source, R.id.img_road, "field 'imgRoad'", ImageView.class);
    target.activityMap = Utils.findRequiredViewAsType(source, R.id.activity_map, "field 'activityMap'", RelativeLayout.class);
    target.imgMyLocation = Utils.findRequiredViewAsType(source, R.id.img_my_location, "field 'imgMyLocation'", ImageView.class);
  }

  @Override
  public void unbind() {
    MapActivity target = this.target;
    // Unbinding twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.imgZoomIn = null;
    target.imgZoomOut = null;
    target.imgSearch = null;
    target.imgSatellite = null;
    target.imgRoad = null;
    target.activityMap = null;
    target.imgMyLocation = null;
  }
}
