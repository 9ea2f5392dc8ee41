/*
 * Shows a paged, filterable list of property or client demands, either for one broker (types 0 and
 * 1) or for one customer (types 2 to 9). Static launchers pick the type and put it in the Intent
 * together with the broker or customer. onCreate turns the type into a title, a starting demand
 * category and a default sort, then starts the first load. PtrlListContent calls back into
 * getPageData, which builds request parameters and picks one OpenApi endpoint from the pair
 * (mType, mDemandCategory). Popups anchored under the filter header change the category or sort
 * and reload from page 1, and a broadcast receiver reloads when a commit task for the shown
 * category reports status 1.
 */
package com.dalbevex.broker.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.api.bean.SyBrokerInfoVm;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDemandList;
import com.dalbevex.api.bean.SyDemandVm;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.api.bean.SyViewCustomerVm;
import com.dalbevex.broker.R;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.task.BuyRentCommitTask;
import com.dalbevex.broker.task.SaleRentCommitTask;
import com.dalbevex.broker.ui.adapter.DemandListAdapter;
import com.dalbevex.broker.ui.view.PtrlListContent;
import com.dalbevex.broker.util.ConstDefine;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener so a single onClick serves both filter buttons and every row of the
 * category popups, matching the buttons by identity and the rows by view id.
 */
public class DemandOfBrokerActivity extends CustomerDetailXuQiuBackActivity implements OnClickListener
{
	/**
	 * Opens the broker's listings as type 0; the broker must be non-null because onCreate reads
	 * its name for the title and getPageData reads its id as Bid.
	 */
	public static void showFangYuan(Context cxt, SyBrokerInfoVm broker)
	{
		Intent intent = new Intent(cxt, DemandOfBrokerActivity.class);
		intent.putExtra("Broker", broker);
		intent.putExtra("Type", 0);
		cxt.startActivity(intent);
	}

	/**
	 * Opens the broker's client demands as type 1, starting at category 8 with the All to-buy
	 * default sort.
	 */
	public static void showKeYuan(Context cxt, SyBrokerInfoVm broker)
	{
		Intent intent = new Intent(cxt, DemandOfBrokerActivity.class);
		intent.putExtra("Broker", broker);
		intent.putExtra("Type", 1);
		cxt.startActivity(intent);
	}

	/**
	 * Customer launchers for types 2 to 5 pass the customer instead of a broker; getPageData sends
	 * its id as Uid and sends no Bid.
	 */
	public static void showCustomerChuShou(Context cxt, SyViewCustomerVm syViewCustomerVm)
	{
		Intent intent = new Intent(cxt, DemandOfBrokerActivity.class);
		intent.putExtra("SyViewCustomerVm", syViewCustomerVm);
		intent.putExtra("Type", 2);
		cxt.startActivity(intent);
	}

	/**
	 * Type 3 starts at category 4, so its category popup keeps only the rent rows.
	 */
	public static void showCustomerChuZu(Context cxt, SyViewCustomerVm syViewCustomerVm)
	{
		Intent intent = new Intent(cxt, DemandOfBrokerActivity.class);
		intent.putExtra("SyViewCustomerVm", syViewCustomerVm);
		intent.putExtra("Type", 3);
		cxt.startActivity(intent);
	}

	/**
	 * Type 4 starts at category 8, and its popup hides the to-rent rows.
	 */
	public static void showCustomerQiuGou(Context cxt, SyViewCustomerVm syViewCustomerVm)
	{
		Intent intent = new Intent(cxt, DemandOfBrokerActivity.class);
		intent.putExtra("SyViewCustomerVm", syViewCustomerVm);
		intent.putExtra("Type", 4);
		cxt.startActivity(intent);
	}

	/**
	 * Type 5 starts at category 12, and its popup hides the to-buy rows.
	 */
	public static void showCustomerQiuZu(Context cxt, SyViewCustomerVm syViewCustomerVm)
	{
		Intent intent = new Intent(cxt, DemandOfBrokerActivity.class);
		intent.putExtra("SyViewCustomerVm", syViewCustomerVm);
		intent.putExtra("Type", 5);
		cxt.startActivity(intent);
	}

	/**
	 * Types 6 to 9 also set Scd to true. getPageData forwards it with the customer id, plus the id
	 * of the last broker stored in BrokerConfig when there is one. These types use the All sort
	 * defaults rather than the My ones.
	 */
	public static void showCustomerOtherChuShou(Context cxt, SyViewCustomerVm syViewCustomerVm)
	{
		Intent intent = new Intent(cxt, DemandOfBrokerActivity.class);
		intent.putExtra("SyViewCustomerVm", syViewCustomerVm);
		intent.putExtra("Type", 6);
		intent.putExtra("Scd", true);
		cxt.startActivity(intent);
	}

	/**
	 * Type 7 mirrors type 3 but uses the All endpoints and the All rent sort default.
	 */
	public static void showCustomerOtherChuZu(Context cxt, SyViewCustomerVm syViewCustomerVm)
	{
		Intent intent = new Intent(cxt, DemandOfBrokerActivity.class);
		intent.putExtra("SyViewCustomerVm", syViewCustomerVm);
		intent.putExtra("Type", 7);
		intent.putExtra("Scd", true);
		cxt.startActivity(intent);
	}

	/**
	 * Type 8 mirrors type 4 but uses the All endpoints and the All to-buy sort default.
	 */
	public static void showCustomerOtherQiuGou(Context cxt, SyViewCustomerVm syViewCustomerVm)
	{
		Intent intent = new Intent(cxt, DemandOfBrokerActivity.class);
		intent.putExtra("SyViewCustomerVm", syViewCustomerVm);
		intent.putExtra("Type", 8);
		intent.putExtra("Scd", true);
		cxt.startActivity(intent);
	}

	/**
	 * Type 9 mirrors type 5 but uses the All endpoints and the All to-rent sort default.
	 */
	public static void showCustomerOtherQiuZu(Context cxt, SyViewCustomerVm syViewCustomerVm)
	{
		Intent intent = new Intent(cxt, DemandOfBrokerActivity.class);
		intent.putExtra("SyViewCustomerVm", syViewCustomerVm);
		intent.putExtra("Type", 9);
		intent.putExtra("Scd", true);
		cxt.startActivity(intent);
	}

	private int mType;// type从0到5分别表示的意思是：房源、客源、客户出售需求、客户出租需求、客户求购需求、客户求租需求。type从6到9分别表示的意思是：客户出售需求其它、客户出租需求其它、客户求购需求其它、客户求租需求其它。对应 showXXXX 方法类别
	/**
	 * Copied from the Scd extra and false when it is absent; it is sent as a request parameter
	 * only for types 6 to 9.
	 */
	private boolean mScd;
	private int mDemandCategory = 0;// mDemandCategory 从0到15对应不同的类别（房源--》出售住宅、出售商铺、出售办公、出售厂房、出租住宅、出租商铺、出租办公、出租厂房），（客源--》求购住宅、求购商铺、求购办公、求购厂房、求租住宅、求租商铺、求租办公、求租厂房）
	private SyBrokerInfoVm mBroker;
	private SyViewCustomerVm syViewCustomerVm;
	/**
	 * The current sort entry. Its key goes out as Sf on every page request, and equals() against
	 * it decides which row the sort popup ticks. onCreate overwrites this start value by type, and
	 * each category change resets it to the group default.
	 */
	private SyDictVm mSort = ConstDefine.DefaultAllDemandForSaleSort;

	/**
	 * Pull-to-refresh wrapper built in getContentView. Its getPage hook drives getPageData, and
	 * loadInitialPage(true) is the reload path used after every filter change and every matching
	 * broadcast.
	 */
	private PtrlListContent mPtrlContent;
	/**
	 * Holds whichever popup was opened last. Each selector assigns a new instance here, and the
	 * row handlers dismiss through this field, so they act on the popup currently showing.
	 */
	private PopupWindow mPopupWindow;
	private ListView mListView;
	/**
	 * Created in initView with the starting category; the response callback clears it on page 1
	 * and appends each accepted page.
	 */
	private DemandListAdapter mAdapter;

	/**
	 * Filter bar from the inflated header. The filter popups drop down one pixel below it, and the
	 * register popups use it as the parent view for showAtLocation.
	 */
	private View headerFilter;
	private RadioButton btnDemandType, btnSort;

	/**
	 * Created lazily in registBroadcast and set back to null in unregistBroadcast, so each
	 * registration cycle builds a fresh receiver.
	 */
	private BroadcastReceiver mReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The extras are read before super.onCreate because getContentView and initView branch on
		// mType. mPtrlContent, used at the end of this method, is only created in getContentView.
		Intent intent = getIntent();
		mBroker = (SyBrokerInfoVm) intent.getSerializableExtra("Broker");
		syViewCustomerVm = (SyViewCustomerVm) intent.getSerializableExtra("SyViewCustomerVm");
		mType = intent.getIntExtra("Type", 0);
		mScd = intent.getBooleanExtra("Scd", false);
		super.onCreate(savedInstanceState);

		// Each type sets a title, a starting category from the first slot of its group (0 sale, 4
		// rent, 8 to-buy, 12 to-rent) and that group's default sort: All for the broker and
		// other-customer types, My for types 2 to 5. Types 0 and 1 read mBroker. A type outside 0
		// to 9 keeps category 0 and the field's initial sort, and no title is set.
		if (mType == 0)
		{
			setTitle(mBroker.getNa() + "的房源");
			mDemandCategory = 0;// 设置默认每个界面的类别
			mSort = ConstDefine.DefaultAllDemandForSaleSort;
		}
		else if (mType == 1)
		{
			setTitle(mBroker.getNa() + "的客源");
			mDemandCategory = 8;
			mSort = ConstDefine.DefaultAllDemandToBuySort;
		}
		else if (mType == 2)
		{
			setTitle("客户出售需求列表");
			mDemandCategory = 0;
			mSort = ConstDefine.DefaultMyDemandForSaleSort;
		}
		else if (mType == 3)
		{
			setTitle("客户出租需求列表");
			mDemandCategory = 4;
			mSort = ConstDefine.DefaultMyDemandForRentSort;
		}
		else if (mType == 4)
		{
			setTitle("客户求购需求列表");
			mDemandCategory = 8;
			mSort = ConstDefine.DefaultMyDemandToBuySort;
		}
		else if (mType == 5)
		{
			setTitle("客户求租需求列表");
			mDemandCategory = 12;
			mSort = ConstDefine.DefaultMyDemandToRentSort;
		}
		else if (mType == 6)
		{
			setTitle("客户其他出售需求列表");
			mDemandCategory = 0;
			mSort = ConstDefine.DefaultAllDemandForSaleSort;
		}
		else if (mType == 7)
		{
			setTitle("客户其他出租需求列表");
			mDemandCategory = 4;
			mSort = ConstDefine.DefaultAllDemandForRentSort;
		}
		else if (mType == 8)
		{
			setTitle("客户其他求购需求列表");
			mDemandCategory = 8;
			mSort = ConstDefine.DefaultAllDemandToBuySort;
		}
		else if (mType == 9)
		{
			setTitle("客户其他求租需求列表");
			mDemandCategory = 12;
			mSort = ConstDefine.DefaultAllDemandToRentSort;
		}
		// Registered here and removed in onDestroy, so commit broadcasts are handled for the whole
		// life of the activity, including while it is in the background.
		registBroadcast();
		// Starts the first load through PtrlListContent, whose getPage hook forwards to
		// getPageData.
		mPtrlContent.loadInitialPage(true);
	}

	@Override
	protected void onRightButtonClick()
	{
		// initView makes the right button visible only for types 2 to 5, so for any other type
		// this handler does nothing even if called.
		if (mType == 2 || mType == 3)// 客户出售和出租需求显示选择框
		{
			showTypeFangYuanSelectorOnRegist();

		}
		else if (mType == 4 || mType == 5)// 客户求购和求租需求显示选择框
		{
			showKeYuanSelectorOnRegist();
		}
	}

	@Override
	protected void onLeftButtonClick()
	{
		// The left button and the system back key both just finish the activity; onBackPressed
		// does not call the superclass version.
		finish();
	}

	@Override
	public void onBackPressed()
	{
		finish();
	}

	@Override
	public void onDestroy()
	{
		// Unregisters before super.onDestroy so the receiver cannot start reloads on a destroyed
		// activity.
		unregistBroadcast();
		super.onDestroy();
	}

	@Override
	protected View getContentView()
	{
		// Stacks the filter header above the list in a vertical LinearLayout; the header wraps its
		// height and the list fills the rest.
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);

		View header = getLayoutInflater().inflate(R.layout.header_filter_demand, null);
		ll.addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// The anonymous subclass routes the list's page requests to getPageData, passing the page
		// index and refresh flag through unchanged.
		mPtrlContent = new PtrlListContent(this)
		{
			@Override
			protected void getPage(int pageIndex, boolean refresh)
			{
				getPageData(pageIndex, refresh);
			}
		};
		// Type 0 gets the listing wording for the empty-result hint; every other type, customer
		// ones included, gets the client-source wording.
		mPtrlContent.setHint("抱歉，没有找到相关" + (mType == 0 ? "房源！" : "客源"));
		ll.addView(mPtrlContent.getView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		return ll;
	}

	@Override
	protected void initView()
	{
		// Only customer types 2 to 5 show the right button that opens the registration popups.
		if (mType == 2 || mType == 3 || mType == 4 || mType == 5)
		{
			mBtnRight.setVisibility(View.VISIBLE);
		}
		headerFilter = findViewById(R.id.header_filter_demand);

		btnDemandType = (RadioButton) findViewById(R.id.btn_demand_type);
		// The label matches the starting category set in onCreate. The pairs (2,6), (3,7), (4,8)
		// and (5,9) share a label because both members start on the same category.
		if (mType == 0)
		{
			btnDemandType.setText("出售住宅");
		}
		else if (mType == 1)
		{
			btnDemandType.setText("求购住宅");
		}
		else if ((mType == 2 || mType == 6))
		{
			btnDemandType.setText("出售住宅");
		}
		else if ((mType == 3 || mType == 7))
		{
			btnDemandType.setText("出租住宅");
		}
		else if ((mType == 4 || mType == 8))
		{
			btnDemandType.setText("求购住宅");
		}
		else if (mType == 5 || mType == 9)
		{
			btnDemandType.setText("求租住宅");
		}
		btnDemandType.setOnClickListener(this);

		btnSort = (RadioButton) findViewById(R.id.btn_sort);
		btnSort.setOnClickListener(this);

		// The adapter is built with the category current at this point, which is the one chosen in
		// onCreate.
		mAdapter = new DemandListAdapter(mDemandCategory);
		mListView = mPtrlContent.getListView();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// getItemAtPosition also returns entries for non-data rows of the ListView, so
				// anything that is not a demand is ignored. The detail screen receives the demand
				// id and the current category.
				Object obj = mListView.getItemAtPosition(position);
				if (obj == null || !(obj instanceof SyDemandVm))
					return;
				DemandDetailActivity.showDemandDetail(DemandOfBrokerActivity.this, ((SyDemandVm) obj).getId(), mDemandCategory);
			}
		});
	}

	/**
	 * Builds the request for one page and sends it to the endpoint that matches the current type
	 * and category; refresh is passed to OpenApi unchanged.
	 */
	private void getPageData(final int pageIndex, boolean refresh)
	{
		ApiInputParams params = new ApiInputParams();
		// Broker types filter by broker id, customer types 2 to 5 by customer id, and types 6 to 9
		// by customer id plus Scd and, if BrokerConfig holds a last broker, that broker's id.
		if (mType == 0 || mType == 1)
		{
			params.put("Bid", mBroker.getId());
			Log.i("TAG", "经纪人Id" + mBroker.getId());
		}
		else if (mType == 2 || mType == 3 || mType == 4 || mType == 5)
		{
			params.put("Uid", syViewCustomerVm.getId());
			Log.i("TAG", "客户Id" + syViewCustomerVm.getId());
		}
		else if (mType == 6 || mType == 7 || mType == 8 || mType == 9)
		{
			SyBroker broker = BrokerConfig.getInstance().getLastBroker();
			if (broker != null)
				params.put("Bid", broker.getBrokerId());
			params.put("Uid", syViewCustomerVm.getId());
			params.put("Scd", mScd);
		}
		// The status filter is added only for broker types 0 and 1, and it uses entry 1 of the
		// status list for the category's group; customer types send no St parameter.
		if (mDemandCategory == 0 || mDemandCategory == 1 || mDemandCategory == 2 || mDemandCategory == 3)// 住宅商铺办公厂房（出售状态）
		{
			if (mType == 0 || mType == 1)
			{
				params.put("St", SyConstDict.DemandStatusForSale.get(1).getKey());// 如果是出售只传可售状态的数据
				Log.i("TAG", "" + SyConstDict.DemandStatusForSale.get(1).getKey());
			}
		}
		else if (mDemandCategory == 4 || mDemandCategory == 5 || mDemandCategory == 6 || mDemandCategory == 7)// 住宅商铺办公厂房（出租状态）
		{
			if (mType == 0 || mType == 1)
			{
				params.put("St", SyConstDict.DemandStatusForRent.get(1).getKey());// 如果是出租只传可租状态的数据
				Log.i("TAG", "" + SyConstDict.DemandStatusForRent.get(1).getKey());
			}
		}
		else if (mDemandCategory == 8 || mDemandCategory == 9 || mDemandCategory == 10 || mDemandCategory == 11)// 住宅商铺办公厂房（求购状态）
		{
			if (mType == 0 || mType == 1)
			{
				params.put("St", SyConstDict.DemandStatusToBuy.get(1).getKey());// 如果是求购只传可求购状态的数据
				Log.i("TAG", "" + SyConstDict.DemandStatusToBuy.get(1).getKey());
			}
		}
		else if (mDemandCategory == 12 || mDemandCategory == 13 || mDemandCategory == 14 || mDemandCategory == 15)// 住宅商铺办公厂房（求租状态）
		{
			if (mType == 0 || mType == 1)
			{
				params.put("St", SyConstDict.DemandStatusToRent.get(1).getKey());// 如果是求租只传可求租状态的数据
				Log.i("TAG", "" + SyConstDict.DemandStatusToRent.get(1).getKey());
			}
		}
		params.put("Sf", mSort.getKey());// 排序字段
		params.put("Cp", pageIndex);// 分页页码

		// The callback treats page 1 as a refresh. With status 1 it empties the adapter right
		// after parsing, so the new first page replaces the old list instead of being appended to
		// it.
		ApiResponseBase cb = new ApiResponseBase()
		{
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret)
			{
				// 页码为1视为刷新数据，pc 为页码总数
				SyDemandList fyList = null;
				// A null return or any status code other than 1 leaves fyList null. Then nothing
				// is cleared or added, and loadComplete() is called only if completed is true.
				if (ret != null && ret.getStatusCode() == 1)
				{
					fyList = ret.fromExtend(SyDemandList.class);
					if (pageIndex == 1)
					{
						mAdapter.clearDemandList();
						mAdapter.notifyDataSetChanged();
					}
				}
				// A non-final response for page 2 or later is parsed but not added, so each later
				// page is appended once, when it completes.
				if (fyList != null)
				{
					if (pageIndex == 1 || completed)// pageIndex == 1 说明是刷新操作，或者completed ，是否加载更多数据
					{
						mAdapter.addDemandList(fyList.getList());// 加载数据
						mAdapter.notifyDataSetChanged();

						mPtrlContent.showContent();
					}
					if (completed)
					{
						// Passes the server's current page and page count back to the list, for
						// example 2 and 5 after loading the second of five pages.
						mPtrlContent.loadComplete(fyList.getCp(), fyList.getPc());
					}
				}
				else if (completed)
				{
					mPtrlContent.loadComplete();
				}
			}
		};

		// The first sixteen branches serve the broker and other-customer types, each group of four
		// categories paired with its types: sale 0/6, rent 0/7, to-buy 1/8, to-rent 1/9. Example:
		// mType 7 with category 5 calls getAllRentShop, while mType 3 with category 5 calls
		// getMyRentShop further down. A pair matching no branch sends no request, and the callback
		// does not run.
		if ((mType == 0 || mType == 6) && mDemandCategory == 0)
		{
			OpenApi.getAllSaleHouse(params, refresh, cb);
		}
		else if ((mType == 0 || mType == 6) && mDemandCategory == 1)
		{
			OpenApi.getAllSaleShop(params, refresh, cb);
		}
		else if ((mType == 0 || mType == 6) && mDemandCategory == 2)
		{
			OpenApi.getAllSaleOffice(params, refresh, cb);
		}
		else if ((mType == 0 || mType == 6) && mDemandCategory == 3)
		{
			OpenApi.getAllSaleWarehouse(params, refresh, cb);
		}
		else if ((mType == 0 || mType == 7) && mDemandCategory == 4)
		{
			OpenApi.getAllRentHouse(params, refresh, cb);
		}
		else if ((mType == 0 || mType == 7) && mDemandCategory == 5)
		{
			OpenApi.getAllRentShop(params, refresh, cb);
		}
		else if ((mType == 0 || mType == 7) && mDemandCategory == 6)
		{
			OpenApi.getAllRentOffice(params, refresh, cb);
		}
		else if ((mType == 0 || mType == 7) && mDemandCategory == 7)
		{
			OpenApi.getAllRentWarehouse(params, refresh, cb);
		}
		else if ((mType == 1 || mType == 8) && mDemandCategory == 8)
		{
			OpenApi.getAllToBuyHouse(params, refresh, cb);
		}
		else if ((mType == 1 || mType == 8) && mDemandCategory == 9)
		{
			OpenApi.getAllToBuyShop(params, refresh, cb);
		}
		else if ((mType == 1 || mType == 8) && mDemandCategory == 10)
		{
			OpenApi.getAllToBuyOffice(params, refresh, cb);
		}
		else if ((mType == 1 || mType == 8) && mDemandCategory == 11)
		{
			OpenApi.getAllToBuyWarehouse(params, refresh, cb);
		}
		else if ((mType == 1 || mType == 9) && mDemandCategory == 12)
		{
			OpenApi.getAllToRentHouse(params, refresh, cb);
		}
		else if ((mType == 1 || mType == 9) && mDemandCategory == 13)
		{
			OpenApi.getAllToRentShop(params, refresh, cb);
		}
		else if ((mType == 1 || mType == 9) && mDemandCategory == 14)
		{
			OpenApi.getAllToRentOffice(params, refresh, cb);
		}
		else if ((mType == 1 || mType == 9) && mDemandCategory == 15)
		{
			OpenApi.getAllToRentWarehouse(params, refresh, cb);
		}
		else if (mType == 2 && mDemandCategory == 0)
		{
			OpenApi.getMySaleHouse(params, refresh, cb);
		}
		else if (mType == 2 && mDemandCategory == 1)
		{
			OpenApi.getMySaleShop(params, refresh, cb);
		}
		else if (mType == 2 && mDemandCategory == 2)
		{
			OpenApi.getMySaleOffice(params, refresh, cb);
		}
		else if (mType == 2 && mDemandCategory == 3)
		{
			OpenApi.getMySaleWarehouse(params, refresh, cb);
		}
		else if (mType == 3 && mDemandCategory == 4)
		{
			OpenApi.getMyRentHouse(params, refresh, cb);
		}
		else if (mType == 3 && mDemandCategory == 5)
		{
			OpenApi.getMyRentShop(params, refresh, cb);
		}
		else if (mType == 3 && mDemandCategory == 6)
		{
			OpenApi.getMyRentOffice(params, refresh, cb);
		}
		else if (mType == 3 && mDemandCategory == 7)
		{
			OpenApi.getMyRentWarehouse(params, refresh, cb);
		}
		else if (mType == 4 && mDemandCategory == 8)
		{
			OpenApi.getMyToBuyHouse(params, refresh, cb);
		}
		else if (mType == 4 && mDemandCategory == 9)
		{
			OpenApi.getMyToBuyShop(params, refresh, cb);
		}
		else if (mType == 4 && mDemandCategory == 10)
		{
			OpenApi.getMyToBuyOffice(params, refresh, cb);
		}
		else if (mType == 4 && mDemandCategory == 11)
		{
			OpenApi.getMyToBuyWarehouse(params, refresh, cb);
		}
		else if (mType == 5 && mDemandCategory == 12)
		{
			OpenApi.getMyToRentHouse(params, refresh, cb);
		}
		else if (mType == 5 && mDemandCategory == 13)
		{
			OpenApi.getMyToRentShop(params, refresh, cb);
		}
		else if (mType == 5 && mDemandCategory == 14)
		{
			OpenApi.getMyToRentOffice(params, refresh, cb);
		}
		else if (mType == 5 && mDemandCategory == 15)
		{
			OpenApi.getMyToRentWarehouse(params, refresh, cb);
		}
	}

	/**
	 * Called from every filter popup's dismiss listener so neither filter button stays checked
	 * after its popup closes.
	 */
	private void uncheckAllFilterBtn()
	{
		btnDemandType.setChecked(false);
		btnSort.setChecked(false);
	}

	private void showFangYuanSelector()// 出售 出租选择器
	{
		// Builds the eight sale and rent rows, each clicking through to this activity's onClick.
		// The row for the current category is drawn in app blue with a tick on the right.
		View contentView = LayoutInflater.from(this).inflate(R.layout.filter_fangyuan_type, null);
		// Taps on the content view that miss every row dismiss the popup without changing the
		// filter.
		contentView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mPopupWindow.dismiss();
			}
		});
		TextView fytSaleHouse = (TextView) contentView.findViewById(R.id.tv_sale_house);
		fytSaleHouse.setOnClickListener(this);
		View tv_sale_house_line = contentView.findViewById(R.id.tv_sale_house_line);
		if (mDemandCategory == 0)// 出售住宅
		{
			fytSaleHouse.setTextColor(getResources().getColor(R.color.app_blue));
			fytSaleHouse.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
		}
		TextView fytSaleShop = (TextView) contentView.findViewById(R.id.tv_sale_shop);
		fytSaleShop.setOnClickListener(this);
		View tv_sale_shop_line = contentView.findViewById(R.id.tv_sale_shop_line);
		if (mDemandCategory == 1)// 出售商铺
		{
			fytSaleShop.setTextColor(getResources().getColor(R.color.app_blue));
			fytSaleShop.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
		}
		TextView fytSaleOffice = (TextView) contentView.findViewById(R.id.tv_sale_office);
		fytSaleOffice.setOnClickListener(this);
		View tv_sale_office_line = contentView.findViewById(R.id.tv_sale_office_line);
		if (mDemandCategory == 2)// 出售办公
		{
			fytSaleOffice.setTextColor(getResources().getColor(R.color.app_blue));
			fytSaleOffice.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
		}
		TextView fytSaleWareHouse = (TextView) contentView.findViewById(R.id.tv_sale_warehouse);
		fytSaleWareHouse.setOnClickListener(this);
		View tv_sale_warehouse_line = contentView.findViewById(R.id.tv_sale_warehouse_line);
		if (mDemandCategory == 3)// 出售厂房
		{
			fytSaleWareHouse.setTextColor(getResources().getColor(R.color.app_blue));
			fytSaleWareHouse.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
		}
		TextView fytRentHouse = (TextView) contentView.findViewById(R.id.tv_rent_house);
		fytRentHouse.setOnClickListener(this);
		View tv_rent_house_line = contentView.findViewById(R.id.tv_rent_house_line);
		if (mDemandCategory == 4)// 出租住宅
		{
			fytRentHouse.setTextColor(getResources().getColor(R.color.app_blue));
			fytRentHouse.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
		}
		TextView fytRentShop = (TextView) contentView.findViewById(R.id.tv_rent_shop);
		fytRentShop.setOnClickListener(this);
		View tv_rent_shop_line = contentView.findViewById(R.id.tv_rent_shop_line);
		if (mDemandCategory == 5)// 出租商铺
		{
			fytRentShop.setTextColor(getResources().getColor(R.color.app_blue));
			fytRentShop.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
		}
		TextView fytRentOffice = (TextView) contentView.findViewById(R.id.tv_rent_office);
		fytRentOffice.setOnClickListener(this);
		View tv_rent_office_line = contentView.findViewById(R.id.tv_rent_office_line);
		if (mDemandCategory == 6)// 出租办公
		{
			fytRentOffice.setTextColor(getResources().getColor(R.color.app_blue));
			fytRentOffice.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
		}
		TextView fytRentWareHouse = (TextView) contentView.findViewById(R.id.tv_rent_warehouse);
		fytRentWareHouse.setOnClickListener(this);
		if (mDemandCategory == 7)// 出租厂房
		{
			fytRentWareHouse.setTextColor(getResources().getColor(R.color.app_blue));
			fytRentWareHouse.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
		}
		// Customer types see only their own half: types 2 and 6 lose the rent rows with their
		// divider lines, and 3 and 7 lose the sale rows. Type 0 sees all eight.
		if (mType == 2 || mType == 6)
		{
			// 不支持客户的出租需求
			fytRentHouse.setVisibility(View.GONE);
			tv_rent_house_line.setVisibility(View.GONE);
			fytRentShop.setVisibility(View.GONE);
			tv_rent_shop_line.setVisibility(View.GONE);
			fytRentOffice.setVisibility(View.GONE);
			tv_rent_office_line.setVisibility(View.GONE);
			fytRentWareHouse.setVisibility(View.GONE);
		}
		else if (mType == 3 || mType == 7)
		{
			// 不支持客户的出售需求
			fytSaleHouse.setVisibility(View.GONE);
			tv_sale_house_line.setVisibility(View.GONE);
			fytSaleShop.setVisibility(View.GONE);
			tv_sale_shop_line.setVisibility(View.GONE);
			fytSaleOffice.setVisibility(View.GONE);
			tv_sale_office_line.setVisibility(View.GONE);
			fytSaleWareHouse.setVisibility(View.GONE);
			tv_sale_warehouse_line.setVisibility(View.GONE);
		}

		// Full-size and focusable, so the popup takes touches until it is dismissed.
		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// A background drawable, even one wrapping no bitmap, lets the outside-touch setting
		// dismiss the popup.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mPopupWindow.showAsDropDown(headerFilter, 0, 1);// 显示pop在哪里的下面，参数1相对，参数2偏移
		// Set after showing, it runs on any later dismissal, whether from a row or an outside tap,
		// and resets the filter buttons.
		mPopupWindow.setOnDismissListener(new OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				uncheckAllFilterBtn();
			}
		});
	}

	private void showKeYuanSelector()// 求购 求租选择器
	{
		// Built the same way as the sale/rent popup, for the eight to-buy and to-rent rows
		// (categories 8 to 15). This content view has no click handler of its own, so the popup
		// closes through a row or an outside touch.
		View contentView = LayoutInflater.from(this).inflate(R.layout.filter_keyuan_type, null);
		TextView kytToBuyHouse = (TextView) contentView.findViewById(R.id.tv_tobuy_house);
		kytToBuyHouse.setOnClickListener(this);
		View tv_tobuy_house_line = contentView.findViewById(R.id.tv_tobuy_house_line);
		if (mDemandCategory == 8)// 求购住宅
		{
			kytToBuyHouse.setTextColor(getResources().getColor(R.color.app_blue));
			kytToBuyHouse.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
		}
		TextView kytToBuyShop = (TextView) contentView.findViewById(R.id.tv_tobuy_shop);
		kytToBuyShop.setOnClickListener(this);
		View tv_tobuy_shop_line = contentView.findViewById(R.id.tv_tobuy_shop_line);
		if (mDemandCategory == 9)// 求购商铺
		{
			kytToBuyShop.setTextColor(getResources().getColor(R.color.app_blue));
			kytToBuyShop.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
		}
		TextView kytToBuyOffice = (TextView) contentView.findViewById(R.id.tv_tobuy_office);
		kytToBuyOffice.setOnClickListener(this);
		View tv_tobuy_office_line = contentView.findViewById(R.id.tv_tobuy_office_line);
		if (mDemandCategory == 10)// 求购办公
		{
			kytToBuyOffice.setTextColor(getResources().getColor(R.color.app_blue));
			kytToBuyOffice.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
		}
		TextView kytToBuywarehouse = (TextView) contentView.findViewById(R.id.tv_tobuy_warehouse);
		kytToBuywarehouse.setOnClickListener(this);
		View tv_tobuy_warehouse_line = contentView.findViewById(R.id.tv_tobuy_warehouse_line);
		if (mDemandCategory == 11)// 求购厂房
		{
			kytToBuywarehouse.setTextColor(getResources().getColor(R.color.app_blue));
			kytToBuywarehouse.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
		}
		TextView kytToRentHouse = (TextView) contentView.findViewById(R.id.tv_torent_house);
		kytToRentHouse.setOnClickListener(this);
		View tv_torent_house_line = contentView.findViewById(R.id.tv_torent_house_line);
		if (mDemandCategory == 12)// 求租住宅
		{
			kytToRentHouse.setTextColor(getResources().getColor(R.color.app_blue));
			kytToRentHouse.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
		}
		TextView kytToRentShop = (TextView) contentView.findViewById(R.id.tv_torent_shop);
		kytToRentShop.setOnClickListener(this);
		View tv_torent_shop_line = contentView.findViewById(R.id.tv_torent_shop_line);
		if (mDemandCategory == 13)// 求租商铺
		{
			kytToRentShop.setTextColor(getResources().getColor(R.color.app_blue));
			kytToRentShop.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
		}
		TextView kytToRentOffice = (TextView) contentView.findViewById(R.id.tv_torent_office);
		kytToRentOffice.setOnClickListener(this);
		View tv_torent_office_line = contentView.findViewById(R.id.tv_torent_office_line);
		if (mDemandCategory == 14)// 求租办公
		{
			kytToRentOffice.setTextColor(getResources().getColor(R.color.app_blue));
			kytToRentOffice.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
		}
		TextView kytToRentwarehouse = (TextView) contentView.findViewById(R.id.tv_torent_warehouse);
		kytToRentwarehouse.setOnClickListener(this);
		if (mDemandCategory == 15)// 求租厂房
		{
			kytToRentwarehouse.setTextColor(getResources().getColor(R.color.app_blue));
			kytToRentwarehouse.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
		}
		// Types 4 and 8 keep only the to-buy rows, and 5 and 9 only the to-rent rows; type 1 sees
		// all eight.
		if (mType == 4 || mType == 8)
		{
			// 不支持客户的求租需求
			kytToRentHouse.setVisibility(View.GONE);
			tv_torent_house_line.setVisibility(View.GONE);
			kytToRentShop.setVisibility(View.GONE);
			tv_torent_shop_line.setVisibility(View.GONE);
			kytToRentOffice.setVisibility(View.GONE);
			tv_torent_office_line.setVisibility(View.GONE);
			kytToRentwarehouse.setVisibility(View.GONE);
		}
		else if (mType == 5 || mType == 9)
		{
			// 不支持客户的求购需求
			kytToBuyHouse.setVisibility(View.GONE);
			tv_tobuy_house_line.setVisibility(View.GONE);
			kytToBuyShop.setVisibility(View.GONE);
			tv_tobuy_shop_line.setVisibility(View.GONE);
			kytToBuyOffice.setVisibility(View.GONE);
			tv_tobuy_office_line.setVisibility(View.GONE);
			kytToBuywarehouse.setVisibility(View.GONE);
			tv_tobuy_warehouse_line.setVisibility(View.GONE);
		}

		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mPopupWindow.showAsDropDown(headerFilter, 0, 1);
		mPopupWindow.setOnDismissListener(new OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				uncheckAllFilterBtn();
			}
		});
	}

	/**
	 * Lists the sort options for the current category group: the group's default entry first, then
	 * the dictionary's entries. Types 0, 1 and 6 to 9 use the All lists; types 2 to 5 use the My
	 * lists.
	 */
	private void showSortSelector()
	{
		View contentView = LayoutInflater.from(this).inflate(R.layout.filter_temp, null);
		LinearLayout llHolder = (LinearLayout) contentView.findViewById(R.id.ll_filter_item_holder);

		View.OnClickListener click = new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Rows are tagged with their SyDictVm. Picking one replaces mSort, closes the
				// popup and reloads from page 1, so the new Sf key applies to the whole list.
				Object tag = v.getTag();
				if (tag != null && (tag instanceof SyDictVm))
				{
					mSort = (SyDictVm) tag;
					mPopupWindow.dismiss();
					mPtrlContent.loadInitialPage(true);
				}
			}
		};

		// 12 dp of padding on each side of every row, converted to pixels for setPadding.
		int px = LocalDisplay.dp2px(12);
		List<SyDictVm> list = new ArrayList<SyDictVm>();// 添加默认排序+排序列表类型(房源或者客源。。。)
		// Only one group adds entries, because each category 0 to 15 falls in exactly one range.
		// For example, category 13 under type 1 adds DefaultAllDemandToRentSort followed by
		// AllDemandToRentSort.
		if ((mType == 0 || mType == 1 || mType == 6 || mType == 7 || mType == 8 || mType == 9))
		{
			if (mDemandCategory == 0 || mDemandCategory == 1 || mDemandCategory == 2 || mDemandCategory == 3)
			{
				list.add(0, ConstDefine.DefaultAllDemandForSaleSort);
				list.addAll(SyConstDict.AllDemandForSaleSort);
			}
			else if (mDemandCategory == 4 || mDemandCategory == 5 || mDemandCategory == 6 || mDemandCategory == 7)
			{
				list.add(0, ConstDefine.DefaultAllDemandForRentSort);
				list.addAll(SyConstDict.AllDemandForRentSort);
			}
			if (mDemandCategory == 8 || mDemandCategory == 9 || mDemandCategory == 10 || mDemandCategory == 11)
			{
				list.add(0, ConstDefine.DefaultAllDemandToBuySort);
				list.addAll(SyConstDict.AllDemandToBuySort);
			}
			else if (mDemandCategory == 12 || mDemandCategory == 13 || mDemandCategory == 14 || mDemandCategory == 15)
			{
				list.add(0, ConstDefine.DefaultAllDemandToRentSort);
				list.addAll(SyConstDict.AllDemandToRentSort);
			}
		}
		else
		{
			if (mDemandCategory == 0 || mDemandCategory == 1 || mDemandCategory == 2 || mDemandCategory == 3)
			{
				list.add(0, ConstDefine.DefaultMyDemandForSaleSort);
				list.addAll(SyConstDict.MyDemandForSaleSort);
			}
			else if (mDemandCategory == 4 || mDemandCategory == 5 || mDemandCategory == 6 || mDemandCategory == 7)
			{
				list.add(0, ConstDefine.DefaultMyDemandForRentSort);
				list.addAll(SyConstDict.MyDemandForRentSort);
			}
			if (mDemandCategory == 8 || mDemandCategory == 9 || mDemandCategory == 10 || mDemandCategory == 11)
			{
				list.add(0, ConstDefine.DefaultMyDemandToBuySort);
				list.addAll(SyConstDict.MyDemandToBuySort);
			}
			else if (mDemandCategory == 12 || mDemandCategory == 13 || mDemandCategory == 14 || mDemandCategory == 15)
			{
				list.add(0, ConstDefine.DefaultMyDemandToRentSort);
				list.addAll(SyConstDict.MyDemandToRentSort);
			}
		}
		// Rows are added in list order, so the group default becomes the top row.
		for (int i = 0; i < list.size(); i++)
		{
			SyDictVm dict = list.get(i);

			TextView tv = new TextView(this);
			tv.setTag(dict);
			tv.setOnClickListener(click);
			tv.setText(dict.getValue());
			if (i == list.size() - 1)
			{
				tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			}
			else
			{
				tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			}
			tv.setPadding(px, px, px, px);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);

			// equals picks the ticked row. After a category switch has reset mSort to its group
			// default, that default row is the one ticked.
			if (dict.equals(mSort))
			{
				tv.setTextColor(getResources().getColor(R.color.app_blue));
				tv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.tick), null);
			}
			else
			{
				tv.setTextColor(getResources().getColor(R.color.content_text_color));
			}
			llHolder.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}

		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mPopupWindow.showAsDropDown(headerFilter, 0, 1);
		mPopupWindow.setOnDismissListener(new OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				uncheckAllFilterBtn();
			}
		});
	}

	/**
	 * Updates the category and the button label, taken from mDemandTypeStr at that index (category
	 * 9 shows R.string.tobuy_shop). Picking the active category changes nothing here, though the
	 * callers still reset the sort and reload.
	 */
	private void updateDemandType(int type)
	{
		if (type != mDemandCategory)
		{
			mDemandCategory = type;
			btnDemandType.setText(mDemandTypeStr[mDemandCategory]);
			btnDemandType.setChecked(false);
		}
	}

	@Override
	public void onClick(View v)
	{
		// The two filter buttons are compared by reference. Popup rows are compared by id, since
		// fresh row views are inflated each time a popup opens.
		int id = v.getId();
		if (v == btnDemandType)
		{
			// Types 0, 2, 3, 6 and 7 choose among sale and rent categories; types 1, 4, 5, 8 and 9
			// choose among to-buy and to-rent ones.
			if (mType == 0 || mType == 2 || mType == 3 || mType == 6 || mType == 7)// 房源
			{
				showFangYuanSelector();
			}
			else
			{
				showKeYuanSelector();
			}
		}
		else if (v == btnSort)
		{
			showSortSelector();
		}
		else if (id == R.id.tv_sale_house)
		// 出售住宅
		{
			// Each row branch runs the same steps in order: set the category; reset mSort to the
			// group default (All for types 0, 1 and the matching other-customer type, My
			// otherwise); reload page 1; dismiss, whose listener unchecks both buttons. Example:
			// type 2 tapping this row keeps category 0 and resets to DefaultMyDemandForSaleSort.
			updateDemandType(0);
			if (mType == 0 || mType == 1 || mType == 6)
			{
				mSort = ConstDefine.DefaultAllDemandForSaleSort;
			}
			else
			{
				mSort = ConstDefine.DefaultMyDemandForSaleSort;
			}
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
		}
		else if (id == R.id.tv_sale_shop)
		// 出售商铺
		{
			updateDemandType(1);
			if (mType == 0 || mType == 1 || mType == 6)
			{
				mSort = ConstDefine.DefaultAllDemandForSaleSort;
			}
			else
			{
				mSort = ConstDefine.DefaultMyDemandForSaleSort;
			}
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
		}
		else if (id == R.id.tv_sale_office)
		// 出售办公
		{
			updateDemandType(2);
			if (mType == 0 || mType == 1 || mType == 6)
			{
				mSort = ConstDefine.DefaultAllDemandForSaleSort;
			}
			else
			{
				mSort = ConstDefine.DefaultMyDemandForSaleSort;
			}
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
		}
		else if (id == R.id.tv_sale_warehouse)
		// 出售厂房
		{
			updateDemandType(3);
			if (mType == 0 || mType == 1 || mType == 6)
			{
				mSort = ConstDefine.DefaultAllDemandForSaleSort;
			}
			else
			{
				mSort = ConstDefine.DefaultMyDemandForSaleSort;
			}
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
		}
		else if (id == R.id.tv_rent_house)
		// 出租住宅
		{
			// Rent rows use the All default for types 0, 1 and 7 and the My default otherwise. For
			// example, type 3 picking rent office moves to category 6 with
			// DefaultMyDemandForRentSort.
			updateDemandType(4);
			if (mType == 0 || mType == 1 || mType == 7)
			{
				mSort = ConstDefine.DefaultAllDemandForRentSort;
			}
			else
			{
				mSort = ConstDefine.DefaultMyDemandForRentSort;
			}
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
		}
		else if (id == R.id.tv_rent_shop)
		// 出租商铺
		{
			updateDemandType(5);
			if (mType == 0 || mType == 1 || mType == 7)
			{
				mSort = ConstDefine.DefaultAllDemandForRentSort;
			}
			else
			{
				mSort = ConstDefine.DefaultMyDemandForRentSort;
			}
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
		}
		else if (id == R.id.tv_rent_office)
		// 出租办公
		{
			updateDemandType(6);
			if (mType == 0 || mType == 1 || mType == 7)
			{
				mSort = ConstDefine.DefaultAllDemandForRentSort;
			}
			else
			{
				mSort = ConstDefine.DefaultMyDemandForRentSort;
			}
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
		}
		else if (id == R.id.tv_rent_warehouse)
		// 出租厂房
		{
			updateDemandType(7);
			if (mType == 0 || mType == 1 || mType == 7)
			{
				mSort = ConstDefine.DefaultAllDemandForRentSort;
			}
			else
			{
				mSort = ConstDefine.DefaultMyDemandForRentSort;
			}
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
		}
		else if (id == R.id.tv_tobuy_house)
		// 求购住宅
		{
			// To-buy rows use the All default for types 0, 1 and 8 and the My default for the
			// rest.
			updateDemandType(8);
			if (mType == 0 || mType == 1 || mType == 8)
			{
				mSort = ConstDefine.DefaultAllDemandToBuySort;
			}
			else
			{
				mSort = ConstDefine.DefaultMyDemandToBuySort;
			}
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
		}
		else if (id == R.id.tv_tobuy_shop)
		// 求购商铺
		{
			updateDemandType(9);
			if (mType == 0 || mType == 1 || mType == 8)
			{
				mSort = ConstDefine.DefaultAllDemandToBuySort;
			}
			else
			{
				mSort = ConstDefine.DefaultMyDemandToBuySort;
			}
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
		}
		else if (id == R.id.tv_tobuy_office)
		// 求购办公
		{
			updateDemandType(10);
			if (mType == 0 || mType == 1 || mType == 8)
			{
				mSort = ConstDefine.DefaultAllDemandToBuySort;
			}
			else
			{
				mSort = ConstDefine.DefaultMyDemandToBuySort;
			}
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
		}
		else if (id == R.id.tv_tobuy_warehouse)
		// 求购厂房
		{
			updateDemandType(11);
			if (mType == 0 || mType == 1 || mType == 8)
			{
				mSort = ConstDefine.DefaultAllDemandToBuySort;
			}
			else
			{
				mSort = ConstDefine.DefaultMyDemandToBuySort;
			}
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
		}
		else if (id == R.id.tv_torent_house)
		// 求租住宅
		{
			// To-rent rows use the All default for types 0, 1 and 9 and the My default for the
			// rest.
			updateDemandType(12);
			if (mType == 0 || mType == 1 || mType == 9)
			{
				mSort = ConstDefine.DefaultAllDemandToRentSort;
			}
			else
			{
				mSort = ConstDefine.DefaultMyDemandToRentSort;
			}
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
		}
		else if (id == R.id.tv_torent_shop)
		// 求租商铺
		{
			updateDemandType(13);
			if (mType == 0 || mType == 1 || mType == 9)
			{
				mSort = ConstDefine.DefaultAllDemandToRentSort;
			}
			else
			{
				mSort = ConstDefine.DefaultMyDemandToRentSort;
			}
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
		}
		else if (id == R.id.tv_torent_office)
		// 求租办公
		{
			updateDemandType(14);
			if (mType == 0 || mType == 1 || mType == 9)
			{
				mSort = ConstDefine.DefaultAllDemandToRentSort;
			}
			else
			{
				mSort = ConstDefine.DefaultMyDemandToRentSort;
			}
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
		}
		else if (id == R.id.tv_torent_warehouse)
		// 求租厂房
		{
			updateDemandType(15);
			if (mType == 0 || mType == 1 || mType == 9)
			{
				mSort = ConstDefine.DefaultAllDemandToRentSort;
			}
			else
			{
				mSort = ConstDefine.DefaultMyDemandToRentSort;
			}
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
		}
	}

	private void showTypeFangYuanSelectorOnRegist()// 新增房源选择界面(弹出框)
	{
		View.OnClickListener click = new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (v.getTag() != null)
				{
					// Each row carries a category from 0 to 7, and the range check opens
					// registration only for those. The popup closes whether or not a screen was
					// opened.
					int category = (Integer) v.getTag();
					if (category >= 0 && category <= 7)
					{
						// Opens registration for the chosen category with the source label
						// Customer and this customer's id; only types 2 and 3 reach this popup.
						FangYuanRegistActivity.newFangYuan(DemandOfBrokerActivity.this, category, "Customer", syViewCustomerVm.getId());
					}
				}
				mPopupWindow.dismiss();
			}
		};
		// Row labels follow category order, so index i becomes category i + 0 below; the fifth
		// row, R.string.rent_house, is category 4.
		int[] strType = { R.string.sale_house, R.string.sale_shop, R.string.sale_office, R.string.sale_warehouse, R.string.rent_house, R.string.rent_shop, R.string.rent_office, R.string.rent_warehouse };
		View contentView = LayoutInflater.from(this).inflate(R.layout.base_dialog, null);
		TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
		LinearLayout llBody = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);

		tvTitle.setText(R.string.regist_fangyuan);
		// Tapping the blank area of the dialog layout closes the popup without a choice.
		View vBlank = contentView.findViewById(R.id.v_blank);
		vBlank.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				mPopupWindow.dismiss();
			}
		});

		int px = LocalDisplay.dp2px(12);
		for (int i = 0; i < strType.length; i++)
		{
			int category = i + 0;
			TextView tv = new TextView(this);
			tv.setTag(Integer.valueOf(category));
			tv.setOnClickListener(click);
			tv.setText(strType[i]);
			if (i == strType.length - 1)
			{
				tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			}
			else
			{
				tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			}
			tv.setPadding(px, px, px, px);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
			llBody.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}

		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		// Unlike the filter popups, this one sits at the window origin rather than under the
		// header. It has no dismiss listener because it does not check either filter button.
		mPopupWindow.showAtLocation(headerFilter, Gravity.NO_GRAVITY, 0, 0);
	}

	private void showKeYuanSelectorOnRegist()// 新增客源选择界面(弹出框)
	{
		View.OnClickListener click = new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (v.getTag() != null)
				{
					int category = (Integer) v.getTag();
					if (category >= 8 && category <= 15)
					{
						// Opens client registration for the chosen category with the Customer
						// label and this customer's id; only types 4 and 5 reach this popup.
						KeYuanRegistActivity.newKeYuan(DemandOfBrokerActivity.this, category, "Customer", syViewCustomerVm.getId());
					}
				}
				mPopupWindow.dismiss();
			}
		};
		int[] strType = { R.string.tobuy_house, R.string.tobuy_shop, R.string.tobuy_office, R.string.tobuy_warehouse, R.string.torent_house, R.string.torent_shop, R.string.torent_office, R.string.torent_warehouse };
		View contentView = LayoutInflater.from(this).inflate(R.layout.base_dialog, null);
		TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
		LinearLayout llBody = (LinearLayout) contentView.findViewById(R.id.ll_dialog_body_holder);

		tvTitle.setText(R.string.regist_keyuan);
		View vBlank = contentView.findViewById(R.id.v_blank);
		vBlank.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mPopupWindow.dismiss();
			}
		});
		int px = LocalDisplay.dp2px(12);
		for (int i = 0; i < strType.length; i++)
		{
			// Tags here are offset by 8 to match the to-buy and to-rent categories; the sixth row,
			// R.string.torent_shop, carries 5 + 8 = 13.
			int category = i + 8;
			TextView tv = new TextView(this);
			tv.setTag(Integer.valueOf(category));
			tv.setOnClickListener(click);
			tv.setText(strType[i]);
			if (i == strType.length - 1)
			{
				tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			}
			else
			{
				tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			}
			tv.setPadding(px, px, px, px);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
			llBody.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mPopupWindow.showAtLocation(headerFilter, Gravity.NO_GRAVITY, 0, 0);
	}

	/**
	 * Maps each demand category 0 to 15 to its label for updateDemandType. Its order must match
	 * the category numbering used in getPageData and in the selectors.
	 */
	private int[] mDemandTypeStr = { R.string.sale_house, R.string.sale_shop, R.string.sale_office, R.string.sale_warehouse, R.string.rent_house, R.string.rent_shop, R.string.rent_office, R.string.rent_warehouse, R.string.tobuy_house, R.string.tobuy_shop, R.string.tobuy_office,
			R.string.tobuy_warehouse, R.string.torent_house, R.string.torent_shop, R.string.torent_office, R.string.torent_warehouse, };

	private void registBroadcast()
	{
		// Creates the receiver only when none exists; the registration call below runs either way.
		if (mReceiver == null)
		{
			mReceiver = new BroadcastReceiver()
			{
				@Override
				public void onReceive(Context context, Intent intent)
				{
					String act = intent.getAction();
					// A listing commit reloads only when its task reports status 1 and has the
					// category now shown. For example, a sale-shop task (category 1) refreshes the
					// list while category 1 is selected and is ignored under category 0.
					if (BrokerBroadcast.ACTION_COMMIT_FANGYUAN.equals(act))
					{
						Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
						if (obj != null && obj instanceof SaleRentCommitTask)
						{
							SaleRentCommitTask task = (SaleRentCommitTask) obj;
							if (task.getStatus() == 1 && task.getDemandCategory() == mDemandCategory)
							{
								mPtrlContent.loadInitialPage(true);
							}
						}
					}
					else if (BrokerBroadcast.ACTION_COMMIT_KEYUAN.equals(act))
					{
						// Client commits follow the same rule, using BuyRentCommitTask and its
						// category.
						Object obj = intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
						if (obj != null && obj instanceof BuyRentCommitTask)
						{
							BuyRentCommitTask task = (BuyRentCommitTask) obj;
							if (task.getStatus() == 1 && task.getDemandCategory() == mDemandCategory)
							{
								mPtrlContent.loadInitialPage(true);
							}
						}
					}
				}
			};
		}
		// Listens for both commit actions whatever the type, because the category check inside the
		// receiver decides whether a reload happens.
		BrokerBroadcast.registBroadcastReceiver(new String[] { BrokerBroadcast.ACTION_COMMIT_FANGYUAN, BrokerBroadcast.ACTION_COMMIT_KEYUAN }, mReceiver);
	}

	private void unregistBroadcast()
	{
		if (mReceiver != null)
		{
			// Clearing the field lets a later registBroadcast build a new receiver and stops a
			// second unregister call from reaching BrokerBroadcast.
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
			mReceiver = null;
		}
	}
}
