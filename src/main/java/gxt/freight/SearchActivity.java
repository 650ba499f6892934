package gxt.freight;

import com.NortaDor.Het.R;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.gxt.fet.FmpClientF;

import java.util.ArrayList;

/**
 * Location search that sorts the chosen locations into a cargo grid or a car list, chosen by
 * listToggle.
 */
public final class SearchActivity extends CustomSearch {

	@Override
	protected final void onKeywordsChanged(final String s) {
		/* Add every child location of the keyword */
		if (s.length() > 0) {
			// Each child is added without notifying; one notify follows for the list the toggle
			// selects.
			for (final String loc: FmpClientF.LocGetChildren(s))
				onSearchRequested(loc, false);
			
			/* Notify the data set changed */
			if (listToggle.isChecked())
				 carAdapter.notifyDataSetChanged();
			else cargoAdapter.notifyDataSetChanged();
		}
	}
	
	/* Add a location to the list selected by the toggle, at most 50 in both lists */
	@Override
	protected final boolean onSearchRequested(final String loc, final boolean notify) {
		// The cap of 50 counts both lists together, and a location already in either list is
		// refused, so it is never in both.
		if (loc.length() > 0 && (cargoSites.size() + carSites.size()) < 50
				&& cargoSites.indexOf(loc) < 0 && carSites.indexOf(loc) < 0) {
			// Checked toggle means the car list (ListView); otherwise the cargo grid.
			if (listToggle.isChecked()) {
				carSites.add(loc);
				if (notify)
					 carAdapter.notifyDataSetChanged();
			}
			else {
				cargoSites.add(loc);
				if (notify)
					 cargoAdapter.notifyDataSetChanged();
			}
			return (true);
		}
		return (false);
	}
	
	/* These fields are for internal use only */
	ToggleButton siteToggle, typeToggle;
	Button siteButton;
	ToggleButton listToggle;
	EditText searchEdit;
	CheckBox filterCheck;
	ArrayList cargoSites, carSites;
	/**
	 * Each adapter is backed by the list of the same kind, so changes to the list show after
	 * notifyDataSetChanged.
	 */
	ArrayAdapter cargoAdapter, carAdapter;
	
	/* Return the specified layout resource */
	@Override
	public final int getContentView() {
		return R.layout.ydt_search;
	}
	
	/* Called when a site is chosen */
	public final void onSiteChosen(final String site) {
		siteButton.setText(site);
		// Unchecking returns the toggle to its off state once a site is picked.
		siteToggle.setChecked(false);
	}
	
	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		/* The site selector */
		siteToggle = (ToggleButton)findViewById(R.id.btnArea);
		siteToggle.setOnClickListener(new ClearInputListener(this));
		siteButton = (Button)findViewById(R.id.btnSite);

		/* Other views */
		typeToggle = (ToggleButton)findViewById(R.id.btnCat);
		searchEdit = (EditText)findViewById(R.id.edtKey);
		filterCheck = (CheckBox)findViewById(R.id.chkSiteIsFrom);

		/* Create array list and adapter */
		cargoSites = new ArrayList();
		cargoAdapter = new ArrayAdapter(this, R.layout.ydt_grid_item, cargoSites);
		carSites = new ArrayList();
		carAdapter = new ArrayAdapter(this, R.layout.ydt_list_item2, carSites);
		
		/* Set site button */
		Bundle extras = getIntent().getExtras();
		// A missing "site" extra reads as 0.
		siteButton.setText(FmpClientF.MsgSiteIdToName(extras.getInt("site")));
		siteButton.setOnClickListener(new SearchCityClickListener(this));
		
		/* The grid view to hold the locations */
		GridView gv = (GridView)findViewById(R.id.grdOrKey);
		gv.setAdapter(cargoAdapter);
		gv.setOnItemClickListener(new ItemRemoveListener(this));
		
		/* The list view to hold the locations */
		ListView lv = (ListView)findViewById(R.id.lvAndKey);
		lv.setAdapter(carAdapter);
		lv.setOnItemClickListener(new CarSiteRemoveListener(this, (byte) 0));
		
		/* Search toggle button */
		listToggle = (ToggleButton)findViewById(R.id.btnIsAnd);
		
		/* Adds pending keywords */
		findViewById(R.id.btnAdd).setOnClickListener(new AddKeywordsListener(this));
		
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

		/* Listener for submit and history management */
		findViewById(R.id.btnSubmit).setOnClickListener(new SubmitSearchListener(this));
		findViewById(R.id.btnHistory).setOnClickListener(new SearchHistoryClickListener(this));
		
	}

	@Override
	protected final void onPause() {
		super.onPause();
	}
}
