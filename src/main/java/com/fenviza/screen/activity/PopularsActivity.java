/*
 * Lists popular items loaded from the API in a single request, with no paging. On success the
 * response's "result" array becomes PopularModel objects. The recycler view and its adapter are
 * then built from scratch, using the highest rating in the list. On failure a snackbar offers a
 * retry, which repeats the whole request.
 */
package com.fenviza.screen.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mrengineer13.snackbar.SnackBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.fenviza.MyApplication;
import com.fenviza.R;
import com.fenviza.model.PopularModel;
import com.fenviza.screen.adapter.PopularAdapter;
import com.fenviza.screen.core.BaseActivity;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class PopularsActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.layout_progress)
    RelativeLayout layoutProgress;

    /**
     * Refilled completely on each successful response and handed to a new PopularAdapter every
     * time.
     */
    private List<PopularModel> popularModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_populars);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View view = getLayoutInflater().inflate(R.layout.actionbar_back, null);
        getSupportActionBar().setCustomView(view);
        TextView lblTitle = (TextView) view.findViewById(R.id.lbl_title);
        ImageButton btnBack = (ImageButton) view.findViewById(R.id.btn_back);
        lblTitle.setText(R.string.activity_papular_header);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The progress overlay is never shown here, so it stays as the layout left it until
        // initRecyclerView hides it.
        getData();
    }

    private void getData() {
        apiAccess.populars(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                JsonObject jsonObject = new JsonParser().parse(new String(responseBody)).getAsJsonObject();
                JsonArray jsonArray = jsonObject.get("result").getAsJsonArray();

                // Cleared before the loop so that a retried success does not add duplicate rows.
                popularModels.clear();

                for (int i1 = 0; i1 < jsonArray.size(); i1++) {
                    popularModels.add(new PopularModel(jsonArray.get(i1).getAsJsonObject()));
                }

                // A new layout manager and adapter are created on every successful load, not just
                // once in onCreate.
                initRecyclerView();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // If the snackbar cannot be built or shown, the catch shows a toast instead.
                try {
                    new SnackBar.Builder(PopularsActivity.this)
                            .withOnClickListener(new SnackBar.OnMessageClickListener() {
                                @Override
                                public void onMessageClick(final Parcelable token) {
                                    // A tap on the snackbar action starts the same request again.
                                    getData();
                                }
                            })
                            .withMessageId(R.string.connection_error)
                            .withTypeFace(MyApplication.typeface)
                            .withActionMessageId(R.string.try_again)
                            .withTextColorId(R.color.md_red_500)
                            .withBackgroundColorId(R.color.colorSecondary)
                            .withStyle(SnackBar.Style.INFO)
                            .withDuration(SnackBar.PERMANENT_SNACK)
                            .show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(PopularsActivity.this, R.string.connection_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // highest rating among the items, passed to the adapter
        int rate = popularModels.isEmpty() ? 0 : popularModels.get(0).getRating();
        // Ratings 3, 7 and 5 give rate 7. An empty list keeps the starting 0.
        for (int i = 0; i < popularModels.size(); i++) {
            if (popularModels.get(i).getRating() > rate) {
                rate = popularModels.get(i).getRating();
            }
        }

        PopularAdapter popularAdapter = new PopularAdapter(this, rate, popularModels);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setAdapter(popularAdapter);

        // The overlay is hidden only here, so after a failure it stays visible until a later
        // request succeeds.
        layoutProgress.setVisibility(View.GONE);
    }
}
