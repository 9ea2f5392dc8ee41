/*
 * Shows a paged list of demands recommended for one demand, taken from the counterpart category.
 * The static launcher maps the source category and starts the screen. onCreate stores the demand
 * id and mapped category from the intent, then loads the first page. Page requests from the
 * pull-to-refresh content go to getPageData, which queries the sale or buy recommendation
 * endpoint; its callback fills the shared adapter and reports paging state. Tapping a row opens
 * that demand's detail.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyDemandList;
import com.dalbevex.api.bean.SyDemandVm;
import com.dalbevex.broker.R;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.ui.adapter.DemandListAdapter;
import com.dalbevex.broker.ui.view.PtrlListContent;
import com.dalbevex.broker.util.ConstDefine;

public class SmartRecommendActivity extends BaseBackActivity {

    /**
     * Starts the screen with the counterpart category in the intent, or returns without starting
     * anything when the category has no counterpart.
     */
    public static void showSmartRecommend(Context context, String demandId,
                                          int demandCategory) {

        // Recommendations for a demand come from the opposite category (0-3 <-> 8-11)
        int dc;
        // Example: category 9 yields dc 1, and category 2 yields dc 10.
        switch (demandCategory) {
            case 0:
                dc = 8;
                break;
            case 1:
                dc = 9;
                break;
            case 2:
                dc = 10;
                break;
            case 3:
                dc = 11;
                break;
            case 8:
                dc = 0;
                break;
            case 9:
                dc = 1;
                break;
            case 10:
                dc = 2;
                break;
            case 11:
                dc = 3;
                break;
            // Categories outside 0-3 and 8-11 have no counterpart, so nothing is launched.
            default:
                return;
        }

        Intent intent = new Intent(context, SmartRecommendActivity.class);
        // These extra keys must match the ones read in onCreate.
        intent.putExtra("DemandId", demandId);
        intent.putExtra("DemandCategory", dc);
        context.startActivity(intent);
    }

    private ListView mListView;
    private DemandListAdapter mAdapter;
    private PtrlListContent mPtrlContent;

    private String demandId;
    /**
     * Holds the already mapped counterpart category, not the category of the source demand.
     */
    private int demandCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The extras are read before super.onCreate, so demandCategory is already set when
        // initView builds the adapter with it.
        Intent intent = getIntent();
        demandId = intent.getStringExtra("DemandId");
        demandCategory = intent.getIntExtra("DemandCategory", 0);

        super.onCreate(savedInstanceState);

        // mPtrlContent is assigned only in getContentView, so that method must have run before
        // this line.
        mPtrlContent.loadInitialPage(true);
    }

    protected void initView() {

        mBtnRight.setVisibility(View.GONE);
        setTitle(R.string.recommend);

        // The adapter is built with the mapped category, so rows are shown as demands of the
        // recommended category.
        mAdapter = new DemandListAdapter(demandCategory);

        mListView = mPtrlContent.getListView();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Object obj = mListView.getItemAtPosition(position);
                // Rows that are not SyDemandVm instances are ignored on tap.
                if (obj != null && obj instanceof SyDemandVm) {
                    showDemandDetail((SyDemandVm) obj);
                }
            }
        });
    }

    protected View getContentView() {

        // An anonymous subclass routes each page request from the list content to getPageData.
        mPtrlContent = new PtrlListContent(this) {

            protected void getPage(int pageIndex, boolean reload) {

                getPageData(pageIndex, reload);
            }
        };
        mPtrlContent.setHint("抱歉，没有找到相关推荐需求！");

        return mPtrlContent.getView();
    }

    private void showDemandDetail(SyDemandVm demand) {

        // The mapped category goes with the id, so the detail opens under the recommended demand's
        // category.
        DemandDetailActivity.showDemandDetail(this, demand.getId(), demandCategory);
    }

    private void getPageData(final int pageIndex, final boolean reload) {

        // Pt is derived from the mapped category and sent with the source demand id.
        int pt = ConstDefine.propertyCategoryOfDemand(demandCategory);
        ApiInputParams params = new ApiInputParams("Id", demandId);
        params.put("Pt", pt);
        params.put("Cp", pageIndex);
        // Pages hold 10 rows, and Cp is 1-based: page 1 is treated as a fresh load.
        params.put("Ps", 10);

        ApiResponseBase cb = new ApiResponseBase() {

            public void onResponse(boolean completed, ApiBaseReturn data) {

                SyDemandList fyList = null;
                // Only status code 1 counts as success; null data or any other status leaves
                // fyList null.
                if (data != null && data.getStatusCode() == 1) {
                    fyList = data.fromExtend(SyDemandList.class);
                    // On a successful first page the old rows are cleared, so a refresh replaces
                    // the list instead of appending to it.
                    if (pageIndex == 1) {
                        mAdapter.clearDemandList();
                        mAdapter.notifyDataSetChanged();
                    }
                }
                if (fyList != null) {
                    // Rows are appended only for page 1 or a completed response. Any other
                    // response adds nothing here.
                    if (pageIndex == 1 || completed) {
                        mAdapter.addDemandList(fyList.getList());
                        mAdapter.notifyDataSetChanged();
                        mPtrlContent.showContent();
                    }
                    if (completed) {
                        // The page index and page count from the response are passed on, so the
                        // list content gets the response's paging state.
                        mPtrlContent.loadComplete(fyList.getCp(), fyList.getPc());
                    }
                } else if (completed) {
                    // Even with no usable data, a completed response still ends the loading state.
                    mPtrlContent.loadComplete();
                }
            }
        };
        // Categories 0-3 use the sale endpoint, and 8-11 use the buy endpoint.
        if (demandCategory < 8) {
            OpenApi.getSmartRecommendSaleDemand(params, reload, cb);
        } else {
            OpenApi.getSmartRecommendBuyDemand(params, reload, cb);
        }
    }
}
