/*
 * Lets the user rate the foods of one order and submit a comment about it. The order id and,
 * optionally, its food list come from the intent; without a list, the user's orders are paged from
 * the server until the matching one is found, and only then are the rating lists and submit button
 * wired up. The ten fixed dissatisfaction reasons and the food list are shared with the adapters,
 * whose click callbacks write checked flags and rates back into them, and the submit handler reads
 * those same objects to build the request.
 */
package com.fenviza.screen.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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
import com.fenviza.R;
import com.fenviza.api.ApiErrorHandler;
import com.fenviza.model.MyShoppingListModel;
import com.fenviza.model.NotSatisfictionModel;
import com.fenviza.screen.adapter.CommentFoodRateAdapter;
import com.fenviza.screen.adapter.NotSatisfactionAdapter;
import com.fenviza.screen.core.BaseActivity;

import cz.msebera.android.httpclient.Header;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

public class AddCommetActivity extends BaseActivity {



    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_not_satisfaction)
    RecyclerView recyclerNotSatisfaction;
    @BindView(R.id.recycler_food_rate)
    RecyclerView recyclerFoodRate;
    @BindView(R.id.chk_pri8)
    CheckBox chkPri8;
    @BindView(R.id.btn_init_comment)
    Button btnInitComment;
    @BindView(R.id.layout_progress)
    RelativeLayout layoutProgress;
    @BindView(R.id.progressBar3)
    ProgressBar progressBar3;
    @BindView(R.id.textView5)
    TextView textView5;
    private Dialog dialog;
    /**
     * Taken from the "id" extra, or -1 when that extra is absent.
     */
    private Long orderId;
    /** Offset of the ten orders getData asks for next. */
    private int buyListStart = 0;
    /**
     * The adapters receive this list, and the rating callback sets rates on these same instances.
     */
    private List<MyShoppingListModel.ShoppingDetail> shoppingDetails=new ArrayList<>();
    private List<NotSatisfictionModel> notSatisfictionModels = new ArrayList<>();
    @BindView(R.id.radio_group_satisifaction)
    SegmentedGroup radioSatisifaction;
    @BindView(R.id.edt_comment)
    EditText edtComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_commet);
        ButterKnife.bind(this);
        orderId = getIntent().getLongExtra("id", -1);
        try {

            // If the extra is absent, this assigns null, which is replaced below; if the cast
            // throws, the exception is printed and the field keeps its initial empty list.
            shoppingDetails= (List<MyShoppingListModel.ShoppingDetail>) getIntent().getSerializableExtra("foodList");

        } catch (Exception e) {
            e.printStackTrace();
        }
        // no food list passed: it is loaded from the server below
        if (shoppingDetails == null)
            shoppingDetails = new ArrayList<>();


        setSupportActionBar(toolbar);
        ActionBar bar = getSupportActionBar();
        // Shows the custom back-button layout in place of the default title; bar is used as
        // non-null right after setSupportActionBar.
        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.actionbar_back, null);
        bar.setCustomView(v);
        TextView lblTitle = (TextView) v.findViewById(R.id.lbl_title);

        ImageButton btnBack = (ImageButton) v.findViewById(R.id.btn_back);

        lblTitle.setText(R.string.activity_add_comment_register_comment);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // With nested scrolling off, both lists scroll with the enclosing layout instead of on
        // their own.
        recyclerNotSatisfaction.setNestedScrollingEnabled(false);
        recyclerFoodRate.setNestedScrollingEnabled(false);
        // The reasons are built before either branch, so initViews always has all ten entries.
        initListNotSatisfaction();
        // An empty list, whether missing from the intent or passed empty, starts the server
        // lookup.
        if (shoppingDetails.size()==0)
        getData();
        else
            initViews();
    }
    /**
     * Also called from its own success callback with buyListStart advanced, and from the error
     * retry with the offset unchanged, so a retry asks for the same page again.
     */
    private void getData() {
        layoutProgress.setVisibility(View.VISIBLE);
        // Orders are fetched ten at a time until the order is found or a page comes back short.
        apiAccess.buyList(buyListStart, 10, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                layoutProgress.setVisibility(View.GONE);

                JsonParser parser = new JsonParser();
                JsonObject outPut = parser.parse(new String(responseBody)).getAsJsonObject();
                JsonArray result = outPut.get("result").getAsJsonArray();
                List<MyShoppingListModel> list = new ArrayList<>();
                for (int i = 0; i < result.size(); i++) {
                    list.add(new MyShoppingListModel(result.get(i).getAsJsonObject()));
                }
                // Only the first order whose id equals orderId is used; equals against the Long
                // orderId matches only an id boxed as a Long of the same value.
                for (int i = 0; i < list.size(); i++)
                    if (list.get(i).getId().equals(orderId)){
                        shoppingDetails.addAll(list.get(i).getShoppingDetails());
                        break;
                    }
                // Example: if the order is not among the first 10 results, buyListStart becomes 10
                // and the next call asks from offset 10. A page with fewer than 10 results ends
                // the search, and initViews then runs even if nothing matched, leaving the food
                // list empty so that submission is refused.
                if (shoppingDetails.isEmpty() && list.size() == 10) {
                    buyListStart += 10;
                    getData();
                    return;
                }
                initViews();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                layoutProgress.setVisibility(View.GONE);
                ApiErrorHandler.apiErrorHandler(AddCommetActivity.this, statusCode, new ApiErrorHandler.OnErrorRetry() {
                    @Override
                    public void onRetry() {
                        getData();
                    }
                });
            }
        });


    }
    /**
     * Ids 0 to 9 equal the list positions, matching the pos index that the adapter callback uses.
     */
    private void initListNotSatisfaction() {
        initList(0, getString(R.string.activity_add_comment_0));
        initList(1, getString(R.string.activity_add_comment_1));
        initList(2, getString(R.string.activity_add_comment_2));
        initList(3, getString(R.string.activity_add_comment_3));
        initList(4, getString(R.string.activity_add_comment_4));
        initList(5, getString(R.string.activity_add_comment_5));
        initList(6, getString(R.string.activity_add_comment_6));
        initList(7, getString(R.string.activity_add_comment_7));
        initList(8, getString(R.string.activity_add_comment_8));
        initList(9, getString(R.string.activity_add_comment_9));
    }

    private void initList(int id, String title) {
        NotSatisfictionModel m = new NotSatisfictionModel();
        m.setId(id);
        m.setChecked(false);
        m.setTitle(title);
        notSatisfictionModels.add(m);

    }

    private void initViews() {


        // Only "not satisfied" shows the reasons list; the other choices hide it but keep any
        // reasons already checked, and those are still sent on submit.
        radioSatisifaction.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.radio_satisifaction:
                        recyclerNotSatisfaction.setVisibility(View.GONE);

                        break;
                    case R.id.radio_not_satisifaction:
                        recyclerNotSatisfaction.setVisibility(View.VISIBLE);

                        break;
                    case R.id.radio_not_bad:
                        recyclerNotSatisfaction.setVisibility(View.GONE);

                        break;
                }
            }
        });
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        NotSatisfactionAdapter adapter = new NotSatisfactionAdapter(this, notSatisfictionModels, new NotSatisfactionAdapter.OnItemClicked() {
            @Override
            public void onClick(int pos,boolean value) {
                // pos indexes the shared list, so the checked flag is what initRegisterComment
                // reads later.
                notSatisfictionModels.get(pos).setChecked(value);
            }
        });
        recyclerNotSatisfaction.setLayoutManager(layoutManager);
        recyclerNotSatisfaction.setAdapter(adapter);

        LinearLayoutManager layoutManager1=new LinearLayoutManager(this);
        CommentFoodRateAdapter foodRateAdapter = new CommentFoodRateAdapter(this, shoppingDetails, new CommentFoodRateAdapter.OnItemClicked() {
            @Override
            public void onClicked(int pos, int value) {
                // The rate is stored on the shared ShoppingDetail; an item never rated keeps a
                // null rate and is left out on submit.
                shoppingDetails.get(pos).setRate(value);

            }
        });
        recyclerFoodRate.setLayoutManager(layoutManager1);
        recyclerFoodRate.setAdapter(foodRateAdapter);


        //btnInitComment
        btnInitComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initRegisterComment();
            }
        });
        
    }

   /**
    * Collects the rated foods and checked reasons, maps the chosen satisfaction button to a
    * number, checks the input, then posts it with the private-checkbox flag.
    */
   private void initRegisterComment(){
    List<MyShoppingListModel.ShoppingDetail> correctShopingDetails = new ArrayList<>();
       for (int i = 0; i < shoppingDetails .size(); i++) {
           if (shoppingDetails.get(i).getRate()!=null)
               correctShopingDetails.add(shoppingDetails.get(i));

       }

       List<NotSatisfictionModel> correctNotSatisfiction = new ArrayList<>();
       for (int i = 0; i < notSatisfictionModels .size(); i++) {
           if (notSatisfictionModels.get(i).getChecked())
               correctNotSatisfiction.add(notSatisfictionModels.get(i));

       }
       String commentText = edtComment.getText().toString().trim();
       Integer satisifaction=null;
       switch (radioSatisifaction.getCheckedRadioButtonId()) {
           case R.id.radio_satisifaction:
                // The mapping is satisfied to 0, not bad to 3 and not satisfied to 5; with no
                // button chosen, satisfisfaction stays null.
                satisifaction=0;
               break;
           case R.id.radio_not_satisifaction:
               satisifaction=5;
               break;
           case R.id.radio_not_bad:
               satisifaction=3;
               break;
       }

    // Submission needs a satisfaction choice, non-blank text and at least one rated food; the
    // reasons list may be empty.
    if (satisifaction==null||commentText.equals("")||correctShopingDetails.size()==0){
        Toast.makeText(this ,R.string.activity_add_comment_min_one_compelete, Toast.LENGTH_SHORT).show();
        return;
    }
       layoutProgress.setVisibility(View.VISIBLE);
       apiAccess.registerComment(orderId, commentText, satisifaction, chkPri8.isChecked(), correctShopingDetails, correctNotSatisfiction, new AsyncHttpResponseHandler() {
           @Override
           public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
               layoutProgress.setVisibility(View.GONE);
               Toast.makeText(AddCommetActivity.this, R.string.activity_add_comment_commet_registred_message, Toast.LENGTH_LONG).show();
               // The screen closes only after the server accepts the comment.
               finish();
           }

           @Override
           public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
               layoutProgress.setVisibility(View.GONE);
               ApiErrorHandler.apiErrorHandler(AddCommetActivity.this, statusCode, new ApiErrorHandler.OnErrorRetry() {
                   @Override
                   public void onRetry() {
                       // A retry rebuilds the request from the current screen state, so edits made
                       // after the failure are included.
                       initRegisterComment();
                   }
               });
           }
       });

    
   }

}
