/*
 * Subclasses supply onKeywordsChanged and onSearchRequested. onCreate finds the three text views
 * by id right after super.onCreate, so those ids must exist in the layout by then. A finished
 * search goes through pushHistory, which stores it in SearchHistory, and then returnResult, which
 * packs the criteria under the keys that MainActivity.onActivityResult reads and ends the screen.
 */
package gxt.freight;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.NortaDor.Het.R;

import java.util.ArrayList;

/**
 * Base of the classic and single-list searches: the province, city and county buttons with their
 * keys, the history of searches and the result handed back to the board.
 */
public abstract class CustomSearch extends CustomActivity {
	/* Province, city and county buttons */
	Button searchButtonMode, searchButtonAll, searchButtonSite;
	/* Key of the chosen province, and of the chosen province with its city */
	String orKeys = "", andKeys = "";
	/* Read by a submit with no place added: the typed text, the city, then the province */
	TextView keywordEdit, typeEdit, regionEdit;

	/** Adds every child place of the key */
	protected abstract void onKeywordsChanged(String s);

	/** Adds one place; false when it is refused */
	protected abstract boolean onSearchRequested(String loc, boolean notify);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		keywordEdit = (TextView) findViewById(R.id.edtKey);
		typeEdit = (TextView) findViewById(R.id.btnLoc1);
		regionEdit = (TextView) findViewById(R.id.btnLoc0);
	}

	/** Puts the search first in the history unless it is there already; at most 20 are kept */
	final void pushHistory(int mode, int site, int cat, boolean matchFrom, String or, String and) {
		// The history is loaded fresh on every push, so entries saved from other search screens
		// are kept.
		SearchHistory history = new SearchHistory();
		history.load(this);
		SearchHistoryEntry entry = new SearchHistoryEntry(history);
		entry.mode = mode;
		entry.site = site;
		entry.category = cat;
		entry.matchFrom = matchFrom;
		entry.orKeys = or;
		entry.andKeys = and;
		// contains compares with SearchHistoryEntry's equals. An identical search already listed
		// stays where it is, is not moved to the front, and nothing is saved.
		if (history.items.contains(entry))
			return;
		history.items.add(0, entry);
		// Removes from index 20 while the list is too long. With 21 entries after the insert, the
		// oldest (last) entry is dropped.
		while (history.items.size() > 20)
			history.items.remove(20);
		history.save(this);
	}

	/** Hands the search back to the caller and finishes */
	final void returnResult(int mode, int site, int cat, boolean matchFrom, String or, String and) {
		Bundle bundle = new Bundle();
		bundle.putInt("mode", mode);
		bundle.putInt("site", site);
		bundle.putInt("cat", cat);
		bundle.putBoolean("matchfrom", matchFrom);
		bundle.putString("orkeys", or);
		bundle.putString("andkeys", and);
		// The criteria are added to the intent that started this screen and sent back with
		// RESULT_OK.
		Intent intent = getIntent();
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	/** Joins the lines with "\r\n" */
	static String joinLines(String[] lines) {
		StringBuilder sb = new StringBuilder(256);
		// A null array gives an empty string, and a single line comes back unchanged.
		for (int i = 0; lines != null && i < lines.length; i++) {
			if (i > 0)
				sb.append("\r\n");
			sb.append(lines[i]);
		}
		return sb.toString();
	}

	static String joinLines(ArrayList lines) {
		// The list must hold only strings; any other element type makes the array copy throw
		// ArrayStoreException.
		return joinLines((String[]) lines.toArray(new String[lines.size()]));
	}
}
