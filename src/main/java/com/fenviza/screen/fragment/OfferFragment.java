/*
 * Loads the offers of one restaurant from the server and lists them, or shows a not-found message
 * when there are none. onCreateView binds the views and hides that message. onActivityCreated
 * reads the Restaurant from the "res" argument and starts the request. The success handler refills
 * offerModels and attaches a new adapter. A failed request shows a permanent snackbar whose action
 * repeats the same request. The view may already be unbound when a response arrives, so the
 * handler guards its view accesses.
 */
package com.fenviza.screen.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.mrengineer13.snackbar.SnackBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.fenviza.R;
import com.fenviza.api.ApiHandler;
import com.fenviza.model.OfferModel;
import com.fenviza.model.Restaurant;
import com.fenviza.screen.adapter.OfferAdapter;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class OfferFragment extends Fragment {
    /**
     * Kept so the bindings can be released in onDestroyView.
     */
    private Unbinder unbinder;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.txt_not_found)
    TextView txtNotFound;

    private Restaurant restaurant;
    private ApiHandler apiAccess;
    /**
     * Shared across requests: it is cleared and refilled on each successful response, then passed
     * to a new adapter.
     */
    private List<OfferModel> offerModels = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offer, container, false);
        unbinder = ButterKnife.bind(this, view);
        txtNotFound.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The handler and the restaurant must both be set before getOffers runs, because the
        // request uses each of them.
        apiAccess = new ApiHandler(getContext());
        restaurant = (Restaurant) getArguments().getSerializable("res");
        getOffers();
    }

    private void getOffers() {
        // The restaurant id goes through Integer.valueOf before the call. Both handler methods run
        // later, once the request completes.
        apiAccess.getRestaurantOffers(Integer.valueOf(restaurant.getId()), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // Expects a JSON object body holding a "result" array, and each array element
                // becomes one OfferModel. A body that does not have that shape throws here, before
                // the list is touched.
                JsonObject object = new JsonParser().parse(new String(bytes)).getAsJsonObject();
                JsonArray jsonArray = object.get("result").getAsJsonArray();
                // Clearing first keeps a retried request from adding the earlier offers a second
                // time.
                offerModels.clear();
                for (int j = 0; j < jsonArray.size(); j++) {
                    offerModels.add(new OfferModel(jsonArray.get(j).getAsJsonObject()));
                }
                // Wrapped because txtNotFound is null once the view has been unbound, and the
                // resulting exception is caught here.
                try {
                    if (offerModels.size() == 0) {
                        txtNotFound.setVisibility(View.VISIBLE);
                    } else {
                        txtNotFound.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A new adapter is built on each success, not reused, while the view is bound.
                if (recyclerView != null)
                    initRecyclerView();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                try {
                    // The font is loaded from the asset path in font_path. After the fragment
                    // detaches, getActivity() is null, which throws here and sends control to the
                    // toast branch below.
                    Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), getString(R.string.font_path));
                    // A tap on the snackbar action runs the request again.
                    new SnackBar.Builder(getActivity()).withOnClickListener(new SnackBar.OnMessageClickListener() {
                        @Override
                        public void onMessageClick(Parcelable token) {
                            getOffers();
                        }
                    }).withMessageId(R.string.connection_error).withTypeFace(typeface).
                            withActionMessageId(R.string.try_again).
                            withTextColorId(R.color.md_red_500).
                            withBackgroundColorId(R.color.colorSecondary).
                            withStyle(SnackBar.Style.INFO).
                            withDuration(SnackBar.PERMANENT_SNACK).
                            show();
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the snackbar cannot be shown, it falls back to a toast while the
                    // fragment still has its activity.
                    if (getContext() != null)
                        Toast.makeText(getContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds a new layout manager and adapter over the shared offerModels list on every call.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        OfferAdapter offerAdapter = new OfferAdapter(getContext(), offerModels);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(offerAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding happens with the view; a new view is bound again in onCreateView.
        unbinder.unbind();
    }
}
