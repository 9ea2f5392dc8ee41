/*
 * Lists the drafts stored for the last signed-in broker's account and lets each one be reopened or
 * sent again. onResume, and every follow-up or listing-commit broadcast, rebuild all rows from
 * DraftBox, reversing the stored order and keeping beside each draft the task that taskFromObj
 * reads back from it. Tapping a follow-up draft starts its task in the background and records the
 * task id in mSending. The id stays there until a broadcast with a non-zero status for it arrives,
 * so a second tap in the meantime only shows a toast. The receiver registered in onCreate is
 * unregistered in onDestroy.
 */
package com.dalbevex.broker.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.api.bean.SyForSaleRentDemandData;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.R;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.draft.DraftBox;
import com.dalbevex.broker.draft.DraftItem;
import com.dalbevex.broker.task.AbsTask;
import com.dalbevex.broker.task.FollowTask;
import com.dalbevex.broker.task.SaleRentCommitTask;
import com.dalbevex.broker.ui.UiHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The signed-in account's drafts (home grid 草稿箱), each with its kind and text. A listing draft
 * reopens in FangYuanRegistActivity; a follow-up draft is sent again (FollowTask removes the
 * draft once posted, or keeps it when it fails again).
 */
public class DraftBoxActivity extends BaseBackActivity {

	private ListView mListView;
	private TextView tvEmpty;
	/**
	 * Created with the activity so that initView can attach it to the list before loadDrafts first
	 * fills it from onResume.
	 */
	private DraftAdapter adapter = new DraftAdapter();
	private BroadcastReceiver mReceiver;
	/** Follow-up drafts sent from here and not answered yet. */
	private Set<String> mSending = new HashSet<String>();

	public static void showDraftBox(Context ctx) {
		ctx.startActivity(new Intent(ctx, DraftBoxActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the first load, so an answer for a task that arrives while this screen
		// is open refreshes the list.
		registBroadcast();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A listing draft published or saved again in FangYuanRegistActivity shows on return.
		loadDrafts();
	}

	@Override
	protected void onDestroy() {
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		}
		super.onDestroy();
	}

	@Override
	protected int getTitleResId() {
		return R.string.title_draft_box;
	}

	@Override
	protected int getContentResId() {
		return R.layout.activity_draft_box;
	}

	@Override
	protected void initView() {
		mListView = (ListView) findViewById(R.id.lv_draft_box);
		tvEmpty = (TextView) findViewById(R.id.tv_draft_box_empty);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openDraft(adapter.getItem(position));
			}
		});
	}

	private void loadDrafts() {
		// With no broker signed in, the account is null and is passed to DraftBox as it is.
		SyBroker broker = BrokerConfig.getInstance().getLastBroker();
		String account = broker == null ? null : broker.getAccount();
		List<DraftItem> drafts = DraftBox.getInstance().getDraftsForAccount(account);
		List<Row> rows = new ArrayList<Row>();
		// Newest first.
		for (int i = drafts.size() - 1; i >= 0; i--) {
			DraftItem item = drafts.get(i);
			// taskFromObj may give back null or a task of an unexpected class. getView and
			// openDraft test the task with instanceof, so such a row still shows, with the
			// placeholder text.
			rows.add(new Row(item, item.taskFromObj()));
		}
		// setRows replaces the whole list rather than merging into it, so drafts removed elsewhere
		// disappear from the screen.
		adapter.setRows(rows);
		tvEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private void openDraft(Row row) {
		// A listing draft opens without any login or network check; only the follow-up resend
		// below checks them first.
		if (row.item.getType() == DraftItem.DRAFT_FANGYUAN) {
			FangYuanRegistActivity.openDraft(this, row.item);
		} else if (row.item.getType() == DraftItem.DRAFT_FOLLOW && row.task instanceof FollowTask) {
			if (!BrokerApplication.checkLoginAndNetwork(true)) {
				return;
			}
			FollowTask task = (FollowTask) row.task;
			// Set.add returns false when the id is already present, that is, when the same draft
			// was tapped again before its answer came. The toast is shown again and no second send
			// starts.
			if (!mSending.add(task.getTaskId())) {
				UiHelper.showToast(this, "正在发送跟进...");
				return;
			}
			// A question about the place is asked over this screen.
			task.setContext(this);
			// The outcome comes back through the ACTION_WRITE_FOLLOW broadcast that
			// registBroadcast handles, which frees the id and reloads the list.
			FollowTask.doBackground(task);
			UiHelper.showToast(this, "正在发送跟进...");
		}
	}

	private void registBroadcast() {
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Object obj = intent.getExtras() == null ? null : intent.getExtras().get(BrokerBroadcast.BUNDLE_TASK);
				// Status 0 is the still-sending state (the feeds show such a task as a
				// placeholder), so only a finished answer frees the id for another try.
				if (obj instanceof AbsTask && ((AbsTask) obj).getStatus() != 0) {
					mSending.remove(((AbsTask) obj).getTaskId());
				}
				// The list reloads on every broadcast of either action, even for tasks not sent
				// from here, because a post can remove a draft and a failure can add or keep one.
				loadDrafts();
			}
		};
		BrokerBroadcast.registBroadcastReceiver(new String[] { BrokerBroadcast.ACTION_WRITE_FOLLOW,
				BrokerBroadcast.ACTION_COMMIT_FANGYUAN }, mReceiver);
	}

	/** A draft with its task read back (null when it cannot be read). */
	private static class Row {
		final DraftItem item;
		final AbsTask task;

		Row(DraftItem item, AbsTask task) {
			this.item = item;
			this.task = task;
		}
	}

	private class DraftAdapter extends BaseAdapter {

		private List<Row> rows = new ArrayList<Row>();

		/**
		 * The adapter keeps the given list itself; loadDrafts builds a new list on every call, so
		 * no list is shared.
		 */
		void setRows(List<Row> rows) {
			this.rows = rows;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public Row getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id, so ids are not stable across reloads.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.item_draft_box, parent, false);
			}
			Row row = rows.get(position);
			TextView tvType = (TextView) view.findViewById(R.id.tv_draft_type);
			TextView tvText = (TextView) view.findViewById(R.id.tv_draft_text);
			String type;
			String text = null;
			// Any type other than a listing draft is labelled as a follow-up.
			if (row.item.getType() == DraftItem.DRAFT_FANGYUAN) {
				type = "房源";
				if (row.task instanceof SaleRentCommitTask) {
					SyForSaleRentDemandData data = ((SaleRentCommitTask) row.task).getDemandData();
					if (data != null && data.getPn() != null) {
						text = data.getPn().getV();
					}
				}
			} else {
				type = "跟进";
				if (row.task instanceof FollowTask) {
					text = ((FollowTask) row.task).getContent();
				}
			}
			tvType.setText(type);
			// A null or empty text shows the (无内容) placeholder, so a row is never blank.
			tvText.setText(text == null || text.length() == 0 ? "(无内容)" : text);
			return view;
		}
	}
}
