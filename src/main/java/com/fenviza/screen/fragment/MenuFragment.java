/*
 * Shows one list of foods in a RecyclerView and keeps a running order total in a label owned by
 * the host activity. onCreateView inflates and binds the view once. onResume picks the food list,
 * builds a fresh adapter and recomputes the total each time the fragment resumes. The total comes
 * from the static MainMenuFragment.orderFoodList; afterwards the fragment refreshes every non-null
 * adapter in MainMenuFragment.menuFragments so that those lists redraw from the shared order
 * counts.
 */
package com.fenviza.screen.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenviza.R;
import com.fenviza.model.Food;
import com.fenviza.screen.adapter.FoodMenuListAdapter;
import com.fenviza.utils.CurrencyUtils;
import com.fenviza.utils.PersianUtils;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class MenuFragment extends Fragment {

    FoodMenuListAdapter foodMenuListAdapter;
    ArrayList<Food> foodArrayList = new ArrayList<>();
    Integer position;
    @BindView(R.id.list)
    RecyclerView rvList;

    public TextView lblMenuSumOrders;
    Integer discount;
    private boolean resturanOpen;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_menu, container, false);
        ButterKnife.bind(this, rootView);
        rvList.setNestedScrollingEnabled(false);

        return rootView;
    }

    @Override
    public void onResume() {
        try {
            // getInt yields 0 when the key is absent, so position stays null only if
            // getArguments() itself fails here.
            position = getArguments().getInt("position");
        } catch (Exception e) {
            e.printStackTrace();
        }
        resturanOpen = getArguments().getBoolean("resturanState");
        try {
            if (position != null)
                if (MainMenuFragment.foodCategoryArrayList.size() > 0) {
                    foodArrayList = MainMenuFragment.foodCategoryArrayList.get(position).getFoodList();
                }
            // A serialized foodList argument, when present, replaces whichever list was chosen
            // above.
            if (getArguments().getSerializable("foodList") != null)
                foodArrayList = (ArrayList<Food>) getArguments().getSerializable("foodList");
        } catch (Exception e) {
            e.printStackTrace();
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvList.setLayoutManager(layoutManager);
        // The total label belongs to the activity's layout, not this fragment's, and it is looked
        // up again on every resume before orderSum first uses it.
        lblMenuSumOrders = (TextView) getActivity().findViewById(R.id.lbl_menu_sum_orders);
        // Order changes made through the adapter call back into orderSum, so the label updates as
        // counts change.
        foodMenuListAdapter = new FoodMenuListAdapter(getContext(), resturanOpen, foodArrayList, new FoodMenuListAdapter.OnFoodOrderChangeState() {
            @Override
            public void onChange() {
                orderSum();
            }
        });
        ScaleInAnimationAdapter animatedAdapter = new ScaleInAnimationAdapter(foodMenuListAdapter);
        animatedAdapter.setDuration(200);
        rvList.setAdapter(animatedAdapter);

        orderSum();
        super.onResume();
    }

    /**
     * Example: two of a food at price 1500 and one at 3000 give 2*1500 + 1*3000 = 6000. That sum
     * is formatted by CurrencyUtils, passed through PersianUtils.toFarsi, and followed by the
     * f_menu_price_type string. Foods with a count of zero or less add nothing.
     */
    private void orderSum() {
        Integer sumOrders = 0;
        for (int i = 0; i < MainMenuFragment.orderFoodList.size(); i++) {
            Food food = MainMenuFragment.orderFoodList.get(i);
            if (food.getOrderCount() > 0) {
                sumOrders += food.getOrderCount() * food.getPrice();
            }
        }
        // Fragments whose adapter is still null, because they have not resumed yet, are skipped.
        for (int i = 0; i < MainMenuFragment.menuFragments.size(); i++) {
            if (MainMenuFragment.menuFragments.get(i).foodMenuListAdapter != null)
                MainMenuFragment.menuFragments.get(i).foodMenuListAdapter.notifyDataSetChanged();
        }
        lblMenuSumOrders.setText(PersianUtils.toFarsi(CurrencyUtils.format(sumOrders)) + getString(R.string.f_menu_price_type));
    }
}
