/*
 * Loads a restaurant's comments, overall rating and per-food ratings from the server and shows
 * them in two lists with a rating bar. onCreateView inflates and binds the views.
 * onActivityCreated reads the Restaurant passed under the argument key "res" and calls
 * getComments. The success callback parses the JSON and hands the results to initViews. On
 * failure, a permanent snack bar offers a retry that calls getComments again.
 */
package com.fenviza.screen.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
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
import com.fenviza.enums.ResturantType;
import com.fenviza.model.CommentModel;
import com.fenviza.model.FoodRate;
import com.fenviza.model.Restaurant;
import com.fenviza.screen.adapter.CommentAdapter;
import com.fenviza.screen.adapter.FoodRateAdapter;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class CommentFragment extends Fragment {
    private Unbinder unbinder;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.layout_progress)
    RelativeLayout layout_progress;
    @BindView(R.id.rating_bar)
    RatingBar rating_bar;
    @BindView(R.id.layout_rating_bar)
    LinearLayout layout_rating_bar;
    @BindView(R.id.recycler_food)
    RecyclerView recycler_food;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.txt_no_comment)
    TextView txt_no_comment;
    @BindView(R.id.txt_title_rate)
    TextView txt_title_rate;

    private ApiHandler apiAccess;
    /**
     * The success callback clears this list before refilling it, so a repeated request does not
     * append duplicates; the food adapter is built from this same field.
     */
    private List<FoodRate> foodRates = new ArrayList<>();
    private Restaurant restaurant;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The API handler and restaurant must both be set before getComments, which uses them at
        // once; the arguments must hold a Serializable Restaurant under "res".
        apiAccess = new ApiHandler(getContext());
        restaurant = (Restaurant) getArguments().getSerializable("res");
        getComments();
    }

    private void getComments() {
        // The restaurant id is held as a string and must parse as an integer, or parseInt throws
        // before any request is sent.
        apiAccess.restauranComment(Integer.parseInt(restaurant.getId()), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String response = new String(bytes);
                // Expects an object whose "result" array has at least one element. Only the first
                // element is read, and it must hold a "comment" array, a "rating" and a "foods"
                // array.
                JsonArray jsonArray = new JsonParser().parse(response).getAsJsonObject().get("result").getAsJsonArray();
                JsonObject jsonObject = jsonArray.get(0).getAsJsonObject();
                JsonArray comment = jsonObject.get("comment").getAsJsonArray();
                List<CommentModel> comments = new ArrayList<>();
                for (int index = 0; index < comment.size(); index++) {
                    comments.add(new CommentModel(comment.get(index).getAsJsonObject()));
                }
                Float rating = null;
                // A JSON null rating leaves rating null, which later hides the rating bar.
                // Otherwise the value is read as a string and parsed, so "4.5" becomes 4.5f.
                if (!jsonObject.get("rating").isJsonNull()) {
                    rating = Float.valueOf(jsonObject.get("rating").getAsString());
                }
                JsonArray foods = jsonObject.get("foods").getAsJsonArray();
                foodRates.clear();
                for (int index = 0; index < foods.size(); index++) {
                    foodRates.add(new FoodRate(foods.get(index).getAsJsonObject()));
                }

                // Any exception from building the views is printed and not rethrown, so in that
                // case the progress layout stays shown.
                try {
                    initViews(comments, rating);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                try {
                    // The snack bar is permanent and its action calls getComments, so a retry from
                    // here happens only when the user taps it.
                    Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/iran_sans.ttf");
                    new SnackBar.Builder(getActivity())
                            .withOnClickListener(new SnackBar.OnMessageClickListener() {
                                @Override
                                public void onMessageClick(Parcelable parcelable) {
                                    getComments();
                                }
                            })
                            .withMessageId(R.string.connection_error)
                            .withTypeFace(typeface)
                            .withActionMessageId(R.string.try_again)
                            .withTextColorId(R.color.md_red_500)
                            .withBackgroundColorId(R.color.colorSecondary)
                            .withStyle(SnackBar.Style.INFO)
                            .withDuration(SnackBar.PERMANENT_SNACK)
                            .show();
                } catch (Exception e) {
                    // If the font or the snack bar cannot be created, a toast is shown and the
                    // request is repeated at once, without waiting for the user.
                    e.printStackTrace();
                    Toast.makeText(getContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
                    getComments();
                }
            }
        });
    }

    private void initViews(List<CommentModel> comments, Float rating) {
        recycler_food.setNestedScrollingEnabled(false);
        recycler_view.setNestedScrollingEnabled(false);

        // The divider is hidden only when there is neither a rating nor any food rate, for example
        // a null rating with an empty foods array.
        if (rating == null && foodRates.size() == 0)
            line.setVisibility(View.GONE);

        // An empty comment list swaps the list for the no-comment text; the adapter is still
        // attached below in either case.
        if (comments.size() == 0) {
            recycler_view.setVisibility(View.GONE);
            txt_no_comment.setVisibility(View.VISIBLE);
        } else {
            txt_no_comment.setVisibility(View.GONE);
            recycler_view.setVisibility(View.VISIBLE);
        }

        LinearLayoutManager layout = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        CommentAdapter commentAdapter = new CommentAdapter(getContext(), restaurant.getName(), comments);
        recycler_view.setLayoutManager(layout);
        recycler_view.setAdapter(commentAdapter);


        if (rating == null)
            layout_rating_bar.setVisibility(View.GONE);
        else {
            layout_rating_bar.setVisibility(View.VISIBLE);
                rating_bar.setRating(rating);
            // The rating title depends on the restaurant type: supermarket and service each have
            // their own string, and every other type uses the restaurant string.
            if (restaurant.getType() == ResturantType.SUPERMARKET) {
                txt_title_rate.setText(R.string.f_comment_supermarket_papularity);
            } else if (restaurant.getType() == ResturantType.SERVICE) {
                txt_title_rate.setText(R.string.f_comment_service_papularity);
            } else {
                txt_title_rate.setText(R.string.f_comment_restaurant_papularity);
            }
        }

        LinearLayoutManager layoutManagerFood = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        FoodRateAdapter foodRateAdapter = new FoodRateAdapter(getContext(), foodRates);
        recycler_food.setLayoutManager(layoutManagerFood);
        recycler_food.setAdapter(foodRateAdapter);

        // The progress layout is hidden last, after both lists and the rating have been set.
        layout_progress.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view references bound in onCreateView.
        unbinder.unbind();
    }
}
