/*
 * Feeds a ListView with one row per restaurant and keeps a reference to the caller's list. getView
 * inflates a row only when none is recycled and caches its views in a ViewHolder stored as the
 * view's tag. On every bind it reads the chosen near-place index from shared preferences, so
 * changing that preference takes effect on the next redraw. Numbers are shown with Persian digits,
 * and the logo is fetched with Picasso from a URL formatted with the restaurant's logo name.
 */
package com.fenviza.screen.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenviza.MyApplication;
import com.fenviza.R;
import com.fenviza.api.ApiHandler;
import com.fenviza.model.Resturant;
import com.fenviza.utils.CurrencyUtils;
import com.fenviza.utils.PersianUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Reads the list on every call, so changes to the list are shown only after notifyDataSetChanged.
 */
public class ResturantAdapter extends BaseAdapter {

    Context context;
    List<Resturant> resturantList;

    public ResturantAdapter(Context context , List<Resturant> list){
        this.context = context;
        this.resturantList = list;
    }

    @Override
    public int getCount() {
        return resturantList.size();
    }

    @Override
    public Object getItem(int position) {
        return resturantList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids move when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A null convertView means no row can be reused, so one is inflated and its views are
        // looked up once.
        if (convertView == null){
            LayoutInflater mInflater = LayoutInflater.from(context);
            convertView = mInflater.inflate(R.layout.layout_resturant_list_item , null);
            holder = new ViewHolder();
            holder.lblRestName = (TextView)convertView.findViewById(R.id.lbl_rest_name);
            holder.lblRestState = (TextView)convertView.findViewById(R.id.lbl_rest_state);
            holder.lblRestDiscont = (TextView)convertView.findViewById(R.id.lbl_rest_discount);
            holder.lblRestDeliveryTime = (TextView)convertView.findViewById(R.id.lbl_rest_delivery_time);
            holder.lblRestDeliveryCost = (TextView)convertView.findViewById(R.id.lbl_rest_delivery_cost);
            holder.imgRestLogo = (ImageView)convertView.findViewById(R.id.img_rest_logo);
            holder.lblDeliveryTime = (TextView)convertView.findViewById(R.id.lbl_delivery_time);
            holder.lblDeliveryCost = (TextView)convertView.findViewById(R.id.lbl_delivery_cost);
            holder.lblRestServiceTime = (TextView)convertView.findViewById(R.id.lbl_service_time);
            convertView.setTag(holder);
        }else {
            // Every inflated row got its holder as its tag, so a recycled view always carries one.
            holder = (ViewHolder)convertView.getTag();
        }

        Resturant rest = resturantList.get(position);
        holder.lblRestName.setText(rest.getName());
        // Shows the discount as Persian digits followed by a unit word, for example 10 becomes ۱۰.
        holder.lblRestDiscont.setText(PersianUtils.toFarsi(String.valueOf(rest.getDiscount()))+" درصد");
        // Both branches set the text and the background, so a recycled row never keeps the other
        // state's look.
        if (rest.getOpen()) {
            holder.lblRestState.setText("باز");
            holder.lblRestState.setBackgroundResource(R.drawable.open_rest_box);
        } else {
            holder.lblRestState.setText("بسته");
            holder.lblRestState.setBackgroundResource(R.drawable.close_rest_box);
        }

        // The stored index selects the same position in every restaurant's peyk list; -1 means none
        // chosen.
        int indexNearPlace = MyApplication.getSharedPreferences().getInt("nearPlaceIndex",-1);
          // When no index is stored, or this restaurant's list is shorter, the delivery labels are
          // emptied, so a recycled row keeps no time or cost of the previous restaurant.
          if (indexNearPlace != -1 && indexNearPlace < rest.getPeyksList().size()) {
              // The time is passed to PersianUtils as returned, with a minutes suffix.
              holder.lblRestDeliveryTime.setText(PersianUtils.toFarsi(rest.getPeyksList().get(indexNearPlace).getTime())+" دقیقه ");
              // intValue drops any fraction of the price before CurrencyUtils formats it and its
              // digits are made Persian.
              holder.lblRestDeliveryCost.setText(PersianUtils.toFarsi(CurrencyUtils.format(rest.getPeyksList().get(indexNearPlace).getPrice().intValue()))+" تومان ");
          } else {
              holder.lblRestDeliveryTime.setText("");
              holder.lblRestDeliveryCost.setText("");
          }



        // Four times are shown as two ranges on two lines, two times as one range; any other count
        // empties the label, so a recycled row keeps no hours of another restaurant.
        if (rest.getServiseTime().size()==4)
            holder.lblRestServiceTime.setText(PersianUtils.toFarsi(rest.getServiseTime().get(0)+" - " +rest.getServiseTime().get(1)
                                                                   +"\n"+rest.getServiseTime().get(2)+" - " +rest.getServiseTime().get(3)));
        else if (rest.getServiseTime().size()==2)
            holder.lblRestServiceTime.setText(PersianUtils.toFarsi(rest.getServiseTime().get(0)+" - " +rest.getServiseTime().get(1)));
        else
            holder.lblRestServiceTime.setText("");

            // The URL comes from putting the logo name into the ApiHandler.restLogo format string,
            // and the image is loaded into the row's own ImageView.
            Picasso.with(MyApplication.getContext())
                    .load(Uri.parse(String.format(ApiHandler.restLogo, rest.getLogo())))
                    .into(holder.imgRestLogo);

        return convertView;
    }

    /**
     * Holds the row's views so findViewById runs only when a row is inflated, not on every scroll.
     */
    static class ViewHolder{
        TextView lblRestName;
        TextView lblRestState;
        TextView lblRestDiscont;
        TextView lblRestDeliveryTime;
        TextView lblRestDeliveryCost;
        ImageView imgRestLogo;
        TextView lblDeliveryTime;
        TextView lblDeliveryCost;
        TextView lblRestServiceTime;
    }
}
