/*
 * Shows one category of restaurants in a RecyclerView, built entirely in onCreateView. The list
 * comes from ResturantsActivity's static category list at the "position" argument, or from a
 * serialized "res" argument when one is given. Selecting a restaurant opens MenuActivity only once
 * a nearPlaceIndex has been saved in shared preferences; otherwise a short toast is shown. Link
 * taps reported by the adapter go to whichever app handles ACTION_VIEW for that URL.
 */
package com.fenviza.screen.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenviza.MyApplication;
import com.fenviza.R;
import com.fenviza.model.Restaurant;
import com.fenviza.screen.activity.MenuActivity;
import com.fenviza.screen.activity.ResturantsActivity;
import com.fenviza.screen.adapter.ResturantsListAdapter;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class ResturantFragment extends Fragment {

    ResturantsListAdapter resturantsListAdapter;
    ArrayList<Restaurant> restaurantArrayList = new ArrayList<>();

    @BindView(R.id.lv_resturant)
    RecyclerView lvResturant;


    Integer position;
    private boolean resturanOpen;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_resturant, container, false);
        ButterKnife.bind(this, rootView);
        // getInt returns 0 when "position" is absent, so the first category is the default; the
        // arguments themselves must be non-null here.
        position = getArguments().getInt("position");
        // When the category list is non-empty, position must fall inside it or get throws.
        if (ResturantsActivity.resturantCategoryArrayList.size() > 0) {
            restaurantArrayList = ResturantsActivity.resturantCategoryArrayList.get(position).getResturantList();
        }

        // A serialized "res" list, when present, replaces the category list.
        if (getArguments().getSerializable("res") != null)
            restaurantArrayList = (ArrayList<Restaurant>) getArguments().getSerializable("res");

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        lvResturant.setLayoutManager(layoutManager);
        // Adds a divider between rows, oriented to match the layout manager's default vertical
        // orientation.
        DividerItemDecoration itemDecor = new DividerItemDecoration(lvResturant.getContext(), layoutManager.getOrientation());
        lvResturant.addItemDecoration(itemDecor);

        resturantsListAdapter = new ResturantsListAdapter(getContext(), restaurantArrayList,
                new ResturantsListAdapter.onSelectItem() {
                    @Override
                    public void onChange(Restaurant restaurant) {
                        // -1 is the default when nearPlaceIndex was never saved, so any saved
                        // index, including 0, allows the menu to open.
                        if (MyApplication.getSharedPreferences().getInt("nearPlaceIndex", -1) != -1) {
                            Intent intent = new Intent(getActivity(), MenuActivity.class);
                            // The selected Restaurant is passed to MenuActivity as the
                            // "restaurant" extra.
                            intent.putExtra("restaurant", restaurant);
                            startActivity(intent);
                        } else
                            Toast.makeText(getActivity(), R.string.f_restaurant_near_place_choose_message, Toast.LENGTH_SHORT).show();
                    }
                }, new ResturantsListAdapter.onOpenUrlInWeb() {
            @Override
            public void open(String url) {
                // The URL comes from the adapter; a URL no installed app can handle is only
                // logged.
                Intent viewIntent =
                        new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                try {
                    startActivity(viewIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        ScaleInAnimationAdapter animatedAdapter = new ScaleInAnimationAdapter(resturantsListAdapter);
        animatedAdapter.setDuration(200);
        // With first-only turned off, rows animate each time they are bound, not only on their
        // first appearance.
        animatedAdapter.setFirstOnly(false);
        lvResturant.setAdapter(animatedAdapter);


        return rootView;
    }


}
