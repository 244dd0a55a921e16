/*
 * Shows a back-arrow bar over a list, then asks the server once for comments through the inherited
 * apiAccess. getData shows the progress layout and either parses the reply's "result" array into
 * AllCommentModel items or hands the status to ApiErrorHandler. The error dialog's retry calls
 * getData again, which repeats the whole cycle, progress layout included.
 */
package com.fenviza.screen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.fenviza.R;
import com.fenviza.api.ApiErrorHandler;
import com.fenviza.model.AllCommentModel;
import com.fenviza.screen.adapter.AllCommentAdapter;
import com.fenviza.screen.core.BaseActivity;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * The latest comments of all restaurants, loaded in one request. It has the same views as
 * PopularsActivity, so it uses its layout.
 */
public class CommentsActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private View layoutProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_populars);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View v = getLayoutInflater().inflate(R.layout.actionbar_back, null);
        getSupportActionBar().setCustomView(v);
        TextView lbl_title = (TextView) v.findViewById(R.id.lbl_title);
        ImageButton btn_back = (ImageButton) v.findViewById(R.id.btn_back);
        lbl_title.setText(R.string.activity_comments_header);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The list needs a layout manager before any adapter can show rows. The adapter is only
        // set once the reply arrives.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        layoutProgress = findViewById(R.id.layout_progress);
        getData();
    }

    private void getData() {
        // It stays visible until one of the callbacks hides it, so a retry shows it again as well.
        layoutProgress.setVisibility(View.VISIBLE);
        apiAccess.comments(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                layoutProgress.setVisibility(View.GONE);
                // The body must be a JSON object with a "result" array. Gson throws on any other
                // shape, after the progress layout is already hidden.
                JsonArray jsonArray = new JsonParser().parse(new String(body)).getAsJsonObject().get("result").getAsJsonArray();
                List<AllCommentModel> comments = new ArrayList<>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    comments.add(new AllCommentModel(jsonArray.get(i).getAsJsonObject()));
                }
                // A new adapter is set on each success, so a retry replaces the list instead of
                // adding to it.
                recyclerView.setAdapter(new AllCommentAdapter(CommentsActivity.this, comments));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable e) {
                layoutProgress.setVisibility(View.GONE);
                // ApiErrorHandler picks the dialog from the status: 0 gives the no-internet
                // dialog, and any other status gives the retry/cancel dialog.
                ApiErrorHandler.apiErrorHandler(CommentsActivity.this, statusCode, new ApiErrorHandler.OnErrorRetry() {
                    @Override
                    public void onRetry() {
                        getData();
                    }
                });
            }
        });
    }
}
