/*
 * Shows the signed-in user's transaction history as a list that loads more rows as the user
 * scrolls. initRecyclerView wires an endless-scroll listener and the adapter, then asks getData
 * for the first page at offset 0. Each later page is requested at offset page * limit and appended
 * to the shared transactionModels list the adapter was built over. A failed request hands off to
 * ApiErrorHandler, whose retry repeats the same offset.
 */
package com.fenviza.screen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.fenviza.EndlessRecyclerViewScrollListener;
import com.fenviza.R;
import com.fenviza.api.ApiErrorHandler;
import com.fenviza.model.TransactionModel;
import com.fenviza.screen.adapter.MyTransactionAdapter;
import com.fenviza.screen.core.BaseActivity;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyTransactionActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.layout_progress)
    RelativeLayout layoutProgress;

    /**
     * Shared with the adapter. It is emptied only when a load starts at offset 0, and every
     * successful page is appended to it.
     */
    private List<TransactionModel> transactionModels = new ArrayList<>();
    private MyTransactionAdapter myTransactionAdapter;

    /**
     * Page size sent with each request and also the multiplier that turns a scroll page number
     * into a row offset.
     */
    private int limit = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_transaction);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        // DISPLAY_SHOW_CUSTOM turns off the standard title so the inflated actionbar_back view,
        // with its own title and back button, takes its place.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View view = getLayoutInflater().inflate(R.layout.actionbar_back, null);
        getSupportActionBar().setCustomView(view);
        TextView lblTitle = (TextView) view.findViewById(R.id.lbl_title);
        ImageButton btnBack = (ImageButton) view.findViewById(R.id.btn_back);
        lblTitle.setText(R.string.activity_my_transaction_header);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Must run after ButterKnife.bind, because it uses recyclerView and also starts the first
        // request.
        initRecyclerView();
    }

    /**
     * start is a row offset. Offset 0 means a fresh load, so the progress overlay is shown and old
     * rows are dropped. Later offsets append quietly with no overlay.
     */
    private void getData(final int start) {
        if (start == 0) {
            layoutProgress.setVisibility(View.VISIBLE);
            transactionModels.clear();
        }
        apiAccess.transactionList(start, limit, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                layoutProgress.setVisibility(View.GONE);

                final String response = new String(responseBody);

                // Expects a top-level JSON object whose "result" member is an array of
                // transactions.
                JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();

                JsonArray jsonArray;

                jsonArray = jsonObject.get("result").getAsJsonArray();

                Gson gson = new Gson();
                Type type = new TypeToken<List<TransactionModel>>() {
                }.getType();
                List<TransactionModel> list = gson.fromJson(jsonArray, type);
                transactionModels.addAll(list);
                // Every row is redrawn, because a page is appended to the list in place rather
                // than inserted at a known position.
                myTransactionAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                layoutProgress.setVisibility(View.GONE);
                // start is captured, so a retry asks for the same page again. Retrying offset 0
                // clears the list again before reloading.
                ApiErrorHandler.apiErrorHandler(MyTransactionActivity.this, statusCode, new ApiErrorHandler.OnErrorRetry() {
                    @Override
                    public void onRetry() {
                        getData(start);
                    }
                });
            }
        });
    }

    private void initRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        myTransactionAdapter = new MyTransactionAdapter(MyTransactionActivity.this, transactionModels);
        EndlessRecyclerViewScrollListener scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, final RecyclerView view) {
                // page is turned into an offset. For example, page 2 with limit 10 asks for rows
                // starting at 20.
                getData(page * limit);
            }
        };

        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(myTransactionAdapter);

        // First page. Later pages come only through onLoadMore.
        getData(0);
    }
}
