/*
 * Shows the signed-in user's purchases as a paged list, ten per request. Each resume either asks
 * the user to register when no token is stored, or reloads the list from offset 0. Scrolling near
 * the end requests the next offset through the same getData, which appends to the shared list that
 * the adapter reads. Tapping an item's comment action opens the comment screen with that
 * purchase's id and details.
 */
package com.fenviza.screen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.fenviza.EndlessRecyclerViewScrollListener;
import com.fenviza.MyApplication;
import com.fenviza.R;
import com.fenviza.api.ApiErrorHandler;
import com.fenviza.api.ApiHandler;
import com.fenviza.model.MyShoppingListModel;
import com.fenviza.screen.adapter.MyShoppingListAdapter;
import com.fenviza.screen.core.BaseActivity;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyShoppingListActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.prograss_bar)
    ProgressBar prograssBar;
    @BindView(R.id.txt_notfound)
    TextView txtNotfound;
    private ApiHandler apiHandler;
    private List<MyShoppingListModel> myShoppingListModels = new ArrayList<>();
    private MyShoppingListAdapter myShoppingListAdapter;
    /**
     * Page size sent with every request and used to turn page numbers into offsets.
     */
    private int limit = 10;
    /**
     * Never reassigned, so onResume always loads from offset 0; getData's parameter of the same
     * name shadows it.
     */
    private int start = 0;
    /**
     * Makes the register screen open at most once per activity instance; later resumes without a
     * token only show the toast.
     */
    private boolean shouldOpenRegister=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shop);
        ButterKnife.bind(this);

        apiHandler = new ApiHandler(MyShoppingListActivity.this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View view = getLayoutInflater().inflate(R.layout.actionbar_back, null);
        getSupportActionBar().setCustomView(view);
        ImageButton btnBack = (ImageButton) view.findViewById(R.id.btn_back);
        TextView lblTitle = (TextView) view.findViewById(R.id.lbl_title);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        lblTitle.setText(R.string.activity_my_shopping_list_header);
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A missing token and an empty one are treated alike, because the default value is "".
        if (MyApplication.getSharedPreferences().getString("token", "").equals("")){
            Toast.makeText(this, R.string.activity_my_shopping_list_for_comment_need_register, Toast.LENGTH_LONG).show();
            if (shouldOpenRegister){
                startActivity(new Intent(this, RegisterPhoneActivity.class));
                shouldOpenRegister=false;
            }
        }else {
            // Every resume restarts from offset 0, which clears and refetches the list, so
            // returning from the comment screen shows fresh data.
            getData(start);
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int total, RecyclerView view) {
                // Turns a page number into an offset: with limit 10, page 2 requests offset 20.
                getData(page * limit);
            }
        };
        myShoppingListAdapter = new MyShoppingListAdapter(MyShoppingListActivity.this, myShoppingListModels, new MyShoppingListAdapter.OnItemClicked() {
            @Override
            public void onRegisterComment(MyShoppingListModel myShoppingListModel) {
                Intent intent = new Intent(MyShoppingListActivity.this, AddCommetActivity.class);
                intent.putExtra("id", myShoppingListModel.getId());
                // The details list is cast to Serializable for the extra; a list type that is not
                // Serializable would throw a ClassCastException here.
                intent.putExtra("foodList", (Serializable) myShoppingListModel.getShoppingDetails());
                startActivity(intent);
            }
        });
        recyclerView.addOnScrollListener(endlessRecyclerViewScrollListener);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(myShoppingListAdapter);
    }

    private void getData(final int start) {
        prograssBar.setVisibility(View.VISIBLE);
        // Offset 0 means a fresh load, so existing rows are dropped first; otherwise each resume
        // would duplicate them.
        if (start==0){
            myShoppingListModels.clear();
            myShoppingListAdapter.notifyDataSetChanged();
        }
        apiHandler.buyList(start, limit, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                prograssBar.setVisibility(View.GONE);
                JsonParser jsonParser = new JsonParser();
                JsonObject jsonObject = jsonParser.parse(new String(responseBody)).getAsJsonObject();
                JsonArray jsonArray = jsonObject.get("result").getAsJsonArray();
                for (int i = 0; i < jsonArray.size(); i++) {
                    myShoppingListModels.add(new MyShoppingListModel(jsonArray.get(i).getAsJsonObject()));
                }
                // The not-found text appears only when the first page comes back empty; an empty
                // later page leaves the existing rows and hides it.
                if (start == 0 && myShoppingListModels.size() == 0) {
                    txtNotfound.setVisibility(View.VISIBLE);
                } else {
                    txtNotfound.setVisibility(View.GONE);
                }
                myShoppingListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                prograssBar.setVisibility(View.GONE);
                ApiErrorHandler.apiErrorHandler(MyShoppingListActivity.this, statusCode, new ApiErrorHandler.OnErrorRetry() {
                    @Override
                    public void onRetry() {
                        // Retries with the same offset; a retry at offset 0 clears the list again
                        // before refetching.
                        getData(start);
                    }
                });
            }
        });
    }
}
