/*
 * Looks up ten views of a TicketActivity by resource id and stores them in that activity's fields,
 * then clears those fields again on unbind. One constructor searches the window's decor view and
 * the other searches any root it is given. Every lookup is required, so a missing or mistyped view
 * stops construction. The target reference acts as the bound flag that unbind checks.
 */
package com.fenviza.screen.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenviza.R;

public class TicketActivity_ViewBinding implements Unbinder {
  private TicketActivity target;

  /**
   * Searches the whole window, so setContentView must already have run or the required lookups
   * find nothing and throw.
   */
  public TicketActivity_ViewBinding(TicketActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TicketActivity_ViewBinding(TicketActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws an IllegalStateException naming the quoted field
    // when the id is absent under source or the view is not of the given class, so fields are
    // filled in order until the first failure.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imgFile = Utils.findRequiredViewAsType(source, R.id.img_file, "field 'imgFile'", AppCompatImageView.class);
    target.edtText = Utils.findRequiredViewAsType(source, R.id.edt_text, "field 'edtText'", EditText.class);
    target.imgSend = Utils.findRequiredViewAsType(source, R.id.img_send, "field 'imgSend'", AppCompatImageView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linear_layout, "field 'linearLayout'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.txtNotfound = Utils.findRequiredViewAsType(source, R.id.txt_notfound, "field 'txtNotfound'", TextView.class);
    target.txtNewTicket = Utils.findRequiredViewAsType(source, R.id.txt_newTicket, "field 'txtNewTicket'", TextView.class);
    target.layoutNewTicket = Utils.findRequiredViewAsType(source, R.id.layout_newTicket, "field 'layoutNewTicket'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TicketActivity target = this.target;
    // Clearing target before the fields makes a second unbind throw here instead of nulling the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the view tree once the binding is
    // released.
    target.toolbar = null;
    target.imgFile = null;
    target.edtText = null;
    target.imgSend = null;
    target.linearLayout = null;
    target.recyclerView = null;
    target.progressBar = null;
    target.txtNotfound = null;
    target.txtNewTicket = null;
    target.layoutNewTicket = null;
  }
}
