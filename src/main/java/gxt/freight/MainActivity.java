/*
 * Freight board screen. onCreate picks a start site, and selectSite, browse or search store the
 * criteria in fields and start a MessageLoadTask, which reports back through onLoaded or
 * onPublished. The criteria fields are read by that task in the background, so load sets them
 * before executing it. Rows come straight from FmpClientF's current result: the adapter's count is
 * itemCount and each row is fetched by position, so itemCount changes only in onLoaded, after the
 * client has a new result. Search screens return their criteria through onActivityResult, and
 * RangeOptionDialog returns display settings through exec.
 */
package gxt.freight;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.NortaDor.Het.R;
import com.gxt.fet.FmpClientF;

import nortador.citydata.CityData;
import nortador.frame.base.Callback;
import nortador.frame.util.CommonUtils;
import nortador.ui.YxdListView;
import phb.location.PtConfig;
import phb.location.SessionManager;

/**
 * The freight board (货源 tab of ui_Main): the messages of the chosen site, the searches, the
 * publishing form and the detail of a message. The rows are the freight client's current result;
 * a row's record id is the item that ItemDetailDialog reads.
 */
public class MainActivity extends CustomActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, YxdListView.OnLoadListener, Callback {
	/** Consecutive profile lookups that found nothing (UserInfoTask) */
	static int pendingSite = 0;

	/**
	 * Request codes for startActivityForResult. onActivityResult uses REQUEST_PUTMSG to tell a
	 * publish apart from a search.
	 */
	static final int REQUEST_SEARCH = 1;
	static final int REQUEST_SINGLE_SEARCH = 2;
	static final int REQUEST_PUTMSG = 3;

	/* The site shown, and the criteria of the current result */
	int siteId;
	String siteName = "";
	/**
	 * True while a search result is shown instead of the site listing. It chooses the title text
	 * and whether the count line names the site.
	 */
	boolean searching;
	int searchSite, searchCat;
	boolean searchMatchFrom;
	String searchOrKeys = "", searchAndKeys = "";
	/* Items in the current result, and whether a page may follow */
	int itemCount;
	boolean hasMore;
	/* Record id of the first message at the last search or refresh */
	String lastFirst;

	TextView titleView;
	TextView stateView;
	YxdListView listView;
	final MessageAdapter adapter = new MessageAdapter();

	@Override
	public int getContentView() {
		return R.layout.ydt_main;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		stateView = (TextView) findViewById(R.id.tvcur);
		listView = (YxdListView) findViewById(R.id.lvMain);
		// Pulling past the end makes the list call onLoadMore, and pulling down calls onRefresh.
		listView.setPullLoadEnable(true);
		listView.setOnLoadListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		findViewById(R.id.btnBrowse).setOnClickListener(this);
		findViewById(R.id.btnSearch).setOnClickListener(this);
		findViewById(R.id.btnSingleSearch).setOnClickListener(this);
		findViewById(R.id.btnPutMsg).setOnClickListener(this);
		// The start site is the saved board city when one is set, otherwise the site of the
		// logged-in user's city code. With neither, selectSite gets null and shows the error text.
		String site = null;
		if (!TextUtils.isEmpty(PtConfig.instance.ydtCity))
			site = CityData.getDisplayName(CityData.lookupCityCode(PtConfig.instance.ydtCity), null);
		else if (SessionManager.instance != null && SessionManager.instance.userInfo != null)
			site = FmpClientF.MsgSiteIdToName(SessionManager.instance.userInfo.cityCode);
		selectSite(site);
	}

	/** Writes the site or the search into ui_Main's title */
	public void bindTitleView(TextView view) {
		titleView = view;
		// ui_Main may hand over the view later, so a null view is kept and skipped. load calls
		// this again to rewrite the text for the new searching flag.
		if (titleView != null)
			titleView.setText(searching ? getString(R.string.m_head_search_result) : siteName + "货源");
	}

	/** Shows the messages that the user published, on every site */
	public void SelfInfo(View view) {
		String user = SessionManager.instance != null ? SessionManager.instance.userName : null;
		// Searches site 0 and category 0 with the user name as the AND keys. Nothing happens when
		// no user name is known.
		if (!TextUtils.isEmpty(user))
			search(0, 0, false, "", user);
	}

	/** Opens the display settings: font size and the tone for new messages */
	public void refreshItems() {
		// The dialog calls exec on this activity when it is confirmed.
		new RangeOptionDialog(this, PtConfig.instance.ydtFontSize, PtConfig.instance.ydtNewTone, this).show();
	}

	/** The display settings were confirmed */
	@Override
	public void exec(Object data) {
		RangeOptionDialog dialog = (RangeOptionDialog) data;
		PtConfig.instance.ydtFontSize = dialog.getProgress();
		PtConfig.instance.ydtNewTone = dialog.isChecked();
		PtConfig.instance.save();
		// Redrawing the rows applies the new font size, because getView reads it on every bind.
		adapter.notifyDataSetChanged();
	}

	/** Switches the board to the site of the given name and lists its messages */
	public void selectSite(String displayName) {
		// An empty name, or one that MsgSiteNameToId maps to 0 or below, shows the error text and
		// leaves the current site and result untouched.
		int id = TextUtils.isEmpty(displayName) ? 0 : FmpClientF.MsgSiteNameToId(displayName);
		if (id <= 0) {
			stateView.setText(R.string.m_resume_error);
			return;
		}
		siteId = id;
		siteName = FmpClientF.MsgSiteIdToName(id);
		// Saves the site as the board city, so the next onCreate starts on it.
		PtConfig.instance.ydtCity = CityData.getNameByCode(id);
		browse();
	}

	/** Lists the messages of the current site */
	final void browse() {
		searching = false;
		// A site listing is a search with category 0, no from-match and empty keys.
		load(siteId, 0, false, "", "", getString(R.string.m_wait_resume));
	}

	/** Runs a search; the board shows its result */
	final void search(int site, int cat, boolean matchFrom, String orKeys, String andKeys) {
		searching = true;
		load(site, cat, matchFrom, orKeys, andKeys, getString(R.string.m_wait_search));
	}

	private void load(int site, int cat, boolean matchFrom, String orKeys, String andKeys, String wait) {
		searchSite = site;
		searchCat = cat;
		searchMatchFrom = matchFrom;
		// Null keys become empty strings, because MessageLoadTask passes these fields to
		// FmpcMsgSearch as they are.
		searchOrKeys = orKeys == null ? "" : orKeys;
		searchAndKeys = andKeys == null ? "" : andKeys;
		bindTitleView(titleView);
		// A SEARCH task with a wait message, so a progress dialog stays up until the result
		// arrives.
		new MessageLoadTask(this, MessageLoadTask.SEARCH, wait).execute();
	}

	/** A search or a page came back: count is the items added, or an error code below 0 */
	final void onLoaded(int action, int count) {
		// Both list animations are stopped first, whichever one started the load, even when the
		// load failed.
		listView.stopRefresh();
		listView.stopLoadMore();
		if (count < 0) {
			stateView.setText(FmpClientF.ErrMsg(count));
			return;
		}
		// A next page is compared with the old count, and a search or refresh with 0. For example,
		// with 30 items, a NEXT that brings 50 keeps hasMore true; a NEXT that still gives 30 sets
		// it false, and later pulls stop at once.
		int before = action == MessageLoadTask.NEXT ? itemCount : 0;
		itemCount = FmpClientF.FmpcResultCount();
		hasMore = itemCount > before;
		adapter.notifyDataSetChanged();
		// A search result shows only the count, while a site listing prefixes the site name.
		stateView.setText(itemCount == 0 ? getString(R.string.nodata) : (searching ? "" : siteName) + "共" + itemCount + "条");
		// A refresh that brings a new first message rings, when the tone is on.
		String first = itemCount > 0 ? adapter.recordId(0) : null;
		if (action == MessageLoadTask.REFRESH && PtConfig.instance.ydtNewTone && first != null && !first.equals(lastFirst))
			MediaPlayer.create(this, R.raw.beep).start();
		// NEXT leaves lastFirst alone, since the first row does not change. A SEARCH stores the
		// new first row without ringing, so only a later REFRESH can ring.
		if (action != MessageLoadTask.NEXT)
			lastFirst = first;
	}

	@Override
	public void onRefresh() {
		// Reruns the stored criteria with no wait dialog; the pull animation shows progress
		// instead.
		new MessageLoadTask(this, MessageLoadTask.REFRESH, null).execute();
	}

	@Override
	public void onLoadMore() {
		// When there is nothing more, the footer is stopped at once so it does not keep spinning.
		if (hasMore)
			new MessageLoadTask(this, MessageLoadTask.NEXT, null).execute();
		else
			listView.stopLoadMore();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions count the header views, so those are subtracted before reading the result
		// row. A row without a record id opens nothing.
		String record = adapter.recordId(position - listView.getHeaderViewsCount());
		if (record != null)
			new ItemDetailDialog(this, Integer.parseInt(record));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBrowse:
			browse();
			break;
		case R.id.btnSearch:
			openSearch(SearchActivity.class, REQUEST_SEARCH);
			break;
		case R.id.btnSingleSearch:
			openSingleSearch();
			break;
		case R.id.btnPutMsg:
			Intent intent = new Intent(this, PutMsgActivity.class);
			intent.putExtra("site", siteId);
			// The user's phone string is split by TelStrToArray and joined with ";" for the form.
			// Without a phone number, the form gets no tel extra.
			String tel = SessionManager.instance != null && SessionManager.instance.userInfo != null
					? SessionManager.instance.userInfo.tel : null;
			if (!TextUtils.isEmpty(tel))
				intent.putExtra("tel", TextUtils.join(";", FmpClientF.TelStrToArray(tel)));
			startActivityForResult(intent, REQUEST_PUTMSG);
			break;
		}
	}

	final void openSearch(Class screen, int requestCode) {
		Intent intent = new Intent(this, screen);
		// The current site is passed so the search screen can start from it.
		intent.putExtra("site", siteId);
		startActivityForResult(intent, requestCode);
	}

	/** The single-list search, or the search form v2, as the mode saved last */
	final void openSingleSearch() {
		// ssType 0 opens the single-list search, and any other value opens the v2 form.
		openSearch(PtConfig.instance.ssType == 0 ? SingleSearchActivity.class : SingleSearchActivity2.class,
				REQUEST_SINGLE_SEARCH);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled screens and results without extras are ignored.
		if (resultCode != RESULT_OK || data == null || data.getExtras() == null)
			return;
		Bundle b = data.getExtras();
		if (b.getInt("changetype") == 1) {
			// The screen switched the search mode: open the other one.
			openSingleSearch();
		} else if (requestCode == REQUEST_PUTMSG) {
			// The form's extras are published as they are, and onPublished handles the outcome.
			new MessageLoadTask(this, b).execute();
		} else if (b.containsKey("start")) {
			// Search form v2: types 0 car, 1 cargo, 2 mixed are categories 1, 2, 0.
			search(b.getInt("start"), (b.getInt("type") + 1) % 3, true, b.getString("end"), b.getString("andkeys"));
		} else if (b.containsKey("orkeys")) {
			// The classic and single-list screens return through CustomSearch.returnResult under
			// these keys.
			search(b.getInt("site"), b.getInt("cat"), b.getBoolean("matchfrom"), b.getString("orkeys"), b.getString("andkeys"));
		}
	}

	/** A message was published: the board of its site shows it */
	final void onPublished(int code) {
		// code is FmpcMsgPut's result. 0 means success, and any other value is shown as text from
		// ErrMsg.
		if (code != 0) {
			showMessage(FmpClientF.ErrMsg(code));
			return;
		}
		CommonUtils.showToast(this, "发布成功");
		// Reloads the site listing, which also leaves any search that was shown.
		browse();
	}

	/** Rows of the current result: category and route, text, time */
	final class MessageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The count comes from the last onLoaded, not from the client, so rows past it are
			// never requested.
			return itemCount;
		}

		@Override
		public Object getItem(int position) {
			return FmpClientF.FmpcResultGet(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		final String recordId(int position) {
			String[] item = FmpClientF.FmpcResultGet(position);
			// Field 3 of a result row is its record id; a shorter row gives null.
			return item.length >= 4 ? item[3] : null;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused when one is given; otherwise a new row is inflated.
			View view = convertView != null ? convertView
					: getLayoutInflater().inflate(R.layout.ydt_main_msg_item, parent, false);
			String[] item = FmpClientF.FmpcResultGet(position);
			TextView catLoc = (TextView) view.findViewById(R.id.tvCatLoc);
			TextView content = (TextView) view.findViewById(R.id.tvContent);
			TextView time = (TextView) view.findViewById(R.id.tvCntTime);
			// Fields 0 and 1 form "[field1]field0". A row too short for a field clears that view
			// instead of failing.
			catLoc.setText(item.length >= 2 ? "[" + item[1] + "]" + item[0] : null);
			content.setText(item.length >= 3 ? item[2] : null);
			time.setText(item.length >= 5 ? item[4] : null);
			// Font size 0..100 of the settings gives 12..22 sp.
			content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12 + PtConfig.instance.ydtFontSize / 10f);
			return view;
		}
	}
}
