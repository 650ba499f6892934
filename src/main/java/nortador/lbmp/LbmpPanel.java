/*
 * Builds the location-service page: five tab buttons, an add/find button, a refresh button, a
 * count line, a hint line and a list backed by LbmpListAdapter. The listener classes read and
 * write its package-private fields, above all currentTab (0 car, 1 goods, 2 people, 3 all cars, 4
 * shared cars), to choose what to refresh or open. Tab clicks call loadCurrentTab and then
 * updateCountAndHint, and refresh clicks go through handleEvent. Scrolling and adapter load
 * requests page tabs 3 and 4 using firstVisibleItem, loadPending and pendingRequest.
 */
package nortador.lbmp;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import nortador.frame.base.Callback;
import nortador.frame.util.ResUtils;
import nortador.vehicle.GeoPosition;

//位置服务页面
public class LbmpPanel extends CarSearchPanel implements AdapterView.OnItemClickListener {
	
	/**
	 * Static, so every panel instance shares one flag. TabButtonListener sets it on each tab
	 * switch, and refreshIfChanged clears it after notifying the adapter.
	 */
	public static boolean dataChanged = false;
	
	Button carButton;
	Button goodsButton;
	Button peopleButton;
	Button shareCarButton;
	Button allCarButton;

	/**
	 * Values below 3 label the add button for adding; 3 and 4 label it for finding and are the
	 * tabs that load in pages.
	 */
	int currentTab = 0;
	
	// list scroll state, used for loading more items.
	boolean scrolling = false;
	/**
	 * Last first-visible row reported by LbmpScrollListener, used as the page offset when more
	 * rows are loaded.
	 */
	int firstVisibleItem = 0;
	/**
	 * Set when the adapter asks for more rows and cleared once a page load is issued, so a request
	 * made mid-scroll is served when scrolling stops.
	 */
	boolean loadPending = false;
	
	/**
	 * Position from the last tab 3 or 4 event, reused for later pages and by loadCurrentTab; a
	 * refresh button click sets it to null.
	 */
	GeoPosition pendingRequest = null;
	
	ListView listView;
	Button addButton;
	private Button refreshButton;
	
	private TextView hintText;
	private TextView countText;
	
	private final String carHint = "提示: 点击“添加”按钮，添加车e通用户或自定义车辆后就可以使用免费智能定位、运营商基站定位了，还可以为自定义车辆绑定GPS终端号码，使用GPS追踪等功能。";
	private final String goodsHint = "提示: 点击“添加”按钮，添加需要追踪的货物后使用定位追踪等功能。";
	private final String peopleHint = "提示: 点击“添加”按钮，添加家人、公司的员工等人员后，就可以使用运营商基站定位啦，还可以绑定车e通或GPS终端号码后，免费享受智能定位、GPS追踪等功能。";

	LbmpListAdapter adapter;
	
	private View rootView;
	
	public LbmpPanel(Context context, int type, String timesText,
			String pskey, Callback cbChanged, Callback cbUserOp, Callback cbTestOp) {
		super(context, type, timesText, pskey, cbChanged, cbUserOp, cbTestOp);
		
		LayoutInflater inflater = LayoutInflater.from(this.context);
		
		rootView = ResUtils.inflateLayoutByName(inflater, "ui_lbmp_view");
		
		listView = (ListView)ResUtils.findChildViewByName(rootView, "listview") ;
		
		carButton = (Button)ResUtils.findChildViewByName(rootView, "btnCar") ;
		goodsButton = (Button)ResUtils.findChildViewByName(rootView, "btnGoods") ;
		peopleButton = (Button)ResUtils.findChildViewByName(rootView, "btnPeople") ;
		shareCarButton = (Button)ResUtils.findChildViewByName(rootView, "btnShareCar") ;
		allCarButton = (Button)ResUtils.findChildViewByName(rootView, "btnAllCar") ;
		
		addButton = (Button)ResUtils.findChildViewByName(rootView, "btnAdd") ;
		refreshButton = (Button)ResUtils.findChildViewByName(rootView, "btnRefresh") ;
		
		hintText = (TextView)ResUtils.findChildViewByName(rootView, "tv_hint");
		countText = (TextView)ResUtils.findChildViewByName(rootView, "tvCount");
		
		// Starts in the empty state: the count line asks for a refresh and the hint stays hidden
		// until updateCountAndHint runs.
		countText.setText("没有数据? 刷新试试。");
		hintText.setVisibility(View.GONE);
		
		adapter = new LbmpListAdapter(this, this.context);
		// The load callback is attached to the adapter, not the list, and it reads this panel's
		// fields, so it is wired only after the views above are assigned.
		adapter.loadingListener = new LbmpLoadCallback(this);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(new LbmpScrollListener(this));
		
		addButton.setOnClickListener(new AddButtonListener(this));
		refreshButton.setOnClickListener(new RefreshButtonListener(this));
		
		// One shared listener serves all five tabs and tells them apart by comparing the clicked
		// view with these button fields.
		TabButtonListener tabListener = new TabButtonListener(this);
		carButton.setOnClickListener(tabListener);
		goodsButton.setOnClickListener(tabListener);
		peopleButton.setOnClickListener(tabListener);
		shareCarButton.setOnClickListener(tabListener);
		allCarButton.setOnClickListener(tabListener);
	}
	
	/**
	 * Notifies the adapter at most once per change: the static flag is cleared right after, so
	 * later calls do nothing until something sets it again.
	 */
	void refreshIfChanged() {
		
		if( dataChanged ) {
			adapter.notifyDataSetChanged();
			dataChanged = false;
		}
	}
	
	@Override // CarSearchPanel
	public final void initServices(Context context) {
		super.initServices(context);
		// The new context reaches the adapter only if the adapter already exists.
		if( adapter != null ) adapter.context = context;
	}
	
	/**
	 * Types 0 to 2 just refresh their service. Types 3 and 4 start a new search from position:
	 * they store it, drop the old results, redraw if that tab is showing, then fetch from offset
	 * 0.
	 */
	@Override // CarSearchPanel
	protected final void handleEvent(GeoPosition position, int type) {
		
		if( type == 0 ) {
			refreshVehicles(false);
		} else
		
		if( type == 1 ) {
			refreshGoods(false);
		} else
			
		if( type == 2 ) {
			refreshPeople(false);
		} else
			
		if( type == 4 ) {
			pendingRequest = position;
			// clear no use items.
			shareService.items.clear();
			// Redraw only when the emptied list is on screen, so the count falls to zero before
			// the new page arrives.
			if( currentTab == type ) {
				adapter.notifyDataSetChanged();
				updateCountAndHint(adapter.getCount());
			}
			refreshShared(0, false, position);
		} else
			
		if( type == 3 ) {
			pendingRequest = position;
			// clear no use items.
			teamService.pages.clear();
			if( currentTab == type ) {
				adapter.notifyDataSetChanged();
				updateCountAndHint(adapter.getCount());
			}
			refreshTeams(0, false, position);
		}
	}
	
	/**
	 * Redraws from data the services already hold, without starting a new search.
	 */
	@Override // CarSearchPanel
	protected final void reload() {
		// just reload, not re-search.
		adapter.notifyDataSetChanged();
		updateCountAndHint(adapter.getCount());
	}
	
	/**
	 * Relabels the add button and sets count and hint for the current tab. For example, tab 1 with
	 * size 3 shows the goods count 3 and hides the hint, while size 0 on tab 3 or 4 shows a
	 * generic no-data hint.
	 */
	void updateCountAndHint(int size) {
		
		if( currentTab < 3 ) addButton.setText("添加");
		else addButton.setText("查找");
		
		if( size == 0 ) {
			countText.setText("没有数据? 刷新试试。");
			if( currentTab == 0 ) hintText.setText(carHint);
			else if( currentTab == 1 ) hintText.setText(goodsHint);
			else if( currentTab == 2 ) hintText.setText(peopleHint);
			else hintText.setText("没有数据.");
			hintText.setVisibility(View.VISIBLE);
		}
		else {
			// Tabs 3 and 4 list cars as well, so they share the car wording of tab 0.
			if( currentTab == 0 || currentTab == 3 || currentTab == 4 ) {
				countText.setText(String.format("共有 %d 辆车。", size));
			}
			else if( currentTab == 1 ) {
				countText.setText(String.format("共有 %d 批货物。", size));
			}
			else if( currentTab == 2 ) {
				countText.setText(String.format("共有 %d 位人员。", size));
			}
			hintText.setVisibility(View.GONE);
		}
	}
	
	public final View getRootView() {
		return rootView;
	}
	
	/**
	 * Fetches a tab only on its first visit: a nonzero last-refresh time or a nonzero item count
	 * means data exists, so nothing is requested. A null service returns before refreshIfChanged,
	 * which leaves the tab-switch flag set.
	 */
	public final void loadCurrentTab() {
		if( currentTab == 0 ) {
			if( locationService == null ) return;
			// just search everything at time at first.
			if( lastVehicleRefresh != 0 || locationService.getVehicleCount() != 0 )
				;
			else refreshVehicles(true);
		}
		else if( currentTab == 1 ) {
			if( goodsService == null ) return;
			if( lastGoodsRefresh != 0 || goodsService.getCount() != 0 )
				;
			else refreshGoods(true);
		}
		else if( currentTab == 2 ) {
			if( peopleService == null ) return;
			if( lastPeopleRefresh != 0 || peopleService.getCount() != 0 )
				;
			else refreshPeople(true);
		}
		else if( currentTab == 4 ) {
			if( shareService == null ) return;
			// Tabs 3 and 4 start at offset 0 with the stored position, which stays null until an
			// event sets one.
			if( lastShareRefresh != 0 || shareService.getItemCount() != 0 ) ;
			else refreshShared(0, true, pendingRequest);
		}
		else if( currentTab == 3 ) {
			if( teamService == null ) return;
			if( lastTeamRefresh != 0 || teamService.getItemCount() != 0 ) ;
			else refreshTeams(0, true, pendingRequest);
		}
		
		refreshIfChanged();
	}
	
	/**
	 * Tabs 0 to 2 open an info screen with flags 1 and the row position as extras. Tab 3 loads the
	 * row's contact and then shows its car detail. Tab 4 sends a tagged request notice for the
	 * row's car.
	 */
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		String str = null;
		
		Intent intent = null;
		if( currentTab == 0 ) {
			// Rows tied to a user only show a notice with the device name and return before any
			// screen opens.
			if( locationService.getVehicle(position).hasUserId() ) {
				str = locationService.getVehicle(position).deviceName;
				LbmpManager.notifyText(context, str);
				return;
			}
			else
				intent = new Intent(context, ui_CarInfo.class);
			intent.putExtra("flags", 1);
		}
		else if( currentTab == 1 ) {
			intent = new Intent(context, ui_GoodsInfo.class);
			intent.putExtra("flags", 1);
		}
		else if( currentTab == 2 ) {
			intent = new Intent(context, ui_PeopleInfo.class);
			intent.putExtra("flags", 1);
		}
		else if( currentTab == 3 ) {
			// show user info, selected.
			if( teamService == null ) return;
			loadContact(teamService.get(position),
					new ItemSelectAction(this));
		}
		else if( currentTab == 4 ) {
			
			// Out-of-range or null rows return quietly; this covers rows that are gone after the
			// list was cleared.
			if( shareService == null || position >= shareService.getItemCount() ) return;
			CarInfo item = shareService.getCarInfo(position);
			if( item == null ) return;
			LbmpManager.notifyTaggedRequest(context, item, "定位时间");
		}
		
		// Tabs 3 and 4 leave intent null, so only tabs 0 to 2 reach startActivity.
		if( context != null && intent != null ) {
			intent.putExtra("position", position);
			context.startActivity(intent);
		}
	}

}
