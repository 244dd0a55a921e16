/*
 * Connects CommentFragment's annotated view fields to the views of an inflated layout and later
 * clears them. The constructor looks up each id in the source view and assigns the result to the
 * matching field, and unbind sets those fields back to null. One instance serves a single bind and
 * unbind cycle.
 */
package com.fenviza.screen.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenviza.R;

public class CommentFragment_ViewBinding implements Unbinder {
  private CommentFragment target;

  public CommentFragment_ViewBinding(CommentFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong class makes Utils throw, with
    // the field named in the message.
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.layout_progress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'layout_progress'", RelativeLayout.class);
    target.rating_bar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'rating_bar'", RatingBar.class);
    target.layout_rating_bar = Utils.findRequiredViewAsType(source, R.id.layout_rating_bar, "field 'layout_rating_bar'", LinearLayout.class);
    target.recycler_food = Utils.findRequiredViewAsType(source, R.id.recycler_food, "field 'recycler_food'", RecyclerView.class);
    // line is declared as a plain View, so no cast to a specific class is requested.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.txt_no_comment = Utils.findRequiredViewAsType(source, R.id.txt_no_comment, "field 'txt_no_comment'", TextView.class);
    target.txt_title_rate = Utils.findRequiredViewAsType(source, R.id.txt_title_rate, "field 'txt_title_rate'", TextView.class);
  }

  @Override
  public void unbind() {
    CommentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind throw IllegalStateException instead
    // of running again.
    this.target = null;

    target.recycler_view = null;
    target.layout_progress = null;
    target.rating_bar = null;
    target.layout_rating_bar = null;
    target.recycler_food = null;
    target.line = null;
    target.txt_no_comment = null;
    target.txt_title_rate = null;
  }
}
