/*
 * Lets the user build a single list of search locations and submit it, with removal by tapping a
 * grid cell. A typed keyword expands into its child locations, and each is appended to
 * selectedSites through onSearchRequested, capped at 50 and without duplicates. The grid adapter
 * wraps that same list, so every change is followed by notifyDataSetChanged. The menu key and the
 * down button both open a drop-down menu, and a one-time help overlay points at that button.
 */
package gxt.freight;

import com.NortaDor.Het.R;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.gxt.fet.FmpClientF;

import java.util.ArrayList;

import phb.location.PtConfig;
import nortador.frame.util.CommonUtils;
import nortador.ui.YxdHelpView;
import nortador.ui.ex.YxdDownListDialog;

public final class SingleSearchActivity extends CustomSearch implements
		AdapterView.OnItemClickListener {

	/**
	 * Site id passed in the launch extras; onCreate reads it before any view is bound.
	 */
	int siteId;
	EditText searchEdit;
	CheckBox filterCheck;
	/**
	 * Backing list of the grid adapter; its order is the grid order, so a grid position is also a
	 * list index.
	 */
	ArrayList selectedSites;
	ArrayAdapter selectedAdapter;

	/**
	 * Anchors the popup to the down button and hands item setup to SingleMenuInitListener.
	 */
	final void showDropDown() {
		YxdDownListDialog dialog = new YxdDownListDialog(this);
		dialog.showList(findViewById(R.id.btnDown), R.layout.lst_downpopup_item,
				R.layout.lst_downpopup_iconitem, 
				new SingleMenuInitListener(this), null);
	}

	@Override
	public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
		// Only the key-down half is consumed, so one press opens the menu once; the key-up and all
		// other keys go to the default dispatch.
		if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MENU && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
			showDropDown();
			return true;
		}
		return super.dispatchKeyEvent(keyEvent);
	}

	@Override
	protected final void onKeywordsChanged(final String s) {
		/* Add every child location of the keyword */
		if (s.length() > 0) {
			// Each child is added without notifying, and the adapter is refreshed once after the
			// loop instead of once per location.
			for (final String loc : FmpClientF.LocGetChildren(s))
				onSearchRequested(loc, false);
			/* Notify the data set changed */
			selectedAdapter.notifyDataSetChanged();
		}
	}

	/* Add a location to the list, at most 50 */
	@Override
	protected final boolean onSearchRequested(final String loc,
			final boolean notify) {
		// Returns false for an empty name, a full list (50 entries) or a duplicate found by
		// equals; true means the location was appended.
		if (loc.length() > 0 && selectedSites.size() < 50) {
			if (selectedSites.indexOf(loc) < 0) {
				selectedSites.add(loc);
				if (notify)
					selectedAdapter.notifyDataSetChanged();
				return (true);
			}
		}
		return (false);
	}

	/* Return the specified layout resource */
	@Override
	public final int getContentView() {
		return R.layout.ydt_singlesearch;
	}

	/* Show help */
	public static void showHelp(Activity activity) {
		// Skips the overlay entirely once PtConfig.instance.help004Shown is true.
		if (PtConfig.instance.help004Shown)
			return;

		YxdHelpView.Builder builder = new YxdHelpView.Builder(activity);
		View view = activity.findViewById(R.id.btnDown);
		Window window = activity.getWindow();
		// The horizontal offset is the screen width minus 360 and minus 80 dp; the vertical offset
		// is 60 dp converted to pixels.
		builder.addItemAsDown(
				view,
				false,
				false,
				CommonUtils.getScreenWidth(window)
						- 360
						- CommonUtils.dpToPx(activity, 80.0F), CommonUtils.dpToPx(
						activity, 60.0F), R.drawable.help_main_004);
		builder.setOnClick(new HelpClickListener()).create().show();
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/* Original site */
		siteId = getIntent().getExtras().getInt("site");
		
		// The adapter is created over this very list, so adding to or removing from selectedSites
		// changes the grid after the next notify.
		selectedSites = new ArrayList();
		selectedAdapter = new ArrayAdapter(this, R.layout.ydt_grid_item, selectedSites);
		
		/* Input views */
		searchEdit = (EditText)findViewById(R.id.edtKey);
		filterCheck = (CheckBox)findViewById(R.id.chkSiteIsFrom);

		/* The grid view to hold the selected locations */
		GridView gv = (GridView)findViewById(R.id.grdOrKey);
		gv.setAdapter(selectedAdapter);
		// The activity is its own item listener: tapping a cell removes that location.
		gv.setOnItemClickListener(this);

		/* Select a city for browse to */
		ProvinceCityListener cityListener = new ProvinceCityListener(this);
		searchButtonMode = (Button)findViewById(R.id.btnLoc0);
		searchButtonMode.setOnClickListener(cityListener);
		searchButtonAll = (Button)findViewById(R.id.btnLoc1);
		searchButtonAll.setOnClickListener(cityListener);
		searchButtonSite = (Button)findViewById(R.id.btnLoc2);
		searchButtonSite.setOnClickListener(cityListener);

		/* Search buttons */
		findViewById(R.id.btnAddLoc1All).setOnClickListener(new SearchButtonListener(this));
		findViewById(R.id.btnAddLoc1).setOnClickListener(new SearchButtonListener(this));
		findViewById(R.id.btnAddLoc2).setOnClickListener(new SearchButtonListener(this));
		findViewById(R.id.btnAddLoc2All).setOnClickListener(new SearchButtonListener(this));

		/* Cargo and car pickers */
		findViewById(R.id.btnCargo).setOnClickListener(new RegionPickerListener(this, "cargo", R.string.s_cargo, 3));
		findViewById(R.id.btnCar).setOnClickListener(new RegionPickerListener(this, "car", R.string.s_car, 2));

		/* Adds pending keywords */
		findViewById(R.id.btnAdd).setOnClickListener(new SingleAddKeywordsListener(this));

		/* Listener for submit and history management */
		findViewById(R.id.btnSubmit).setOnClickListener(new SingleSubmitListener(this));
		findViewById(R.id.btnHistory).setOnClickListener(new SearchHistoryClickListener(this));
		
		findViewById(R.id.btnDown).setOnClickListener(new SingleSearchClickListener(this));
		
		// Runs after every view is bound because the overlay locates R.id.btnDown through
		// findViewById.
		showHelp(this);
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// position indexes the adapter, which is backed by selectedSites, so it removes exactly
		// the tapped entry.
		selectedSites.remove(position);
		selectedAdapter.notifyDataSetChanged();
	}

	@Override
	protected final void onPause() {
		super.onPause();
	}
}
