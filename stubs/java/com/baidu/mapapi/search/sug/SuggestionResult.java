// Stand-in for the Baidu map/location SDK (a renderer and a device), used so the app's code can run.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Empty here, while Baidu's SuggestionResult holds the returned suggestions.
 */
public class SuggestionResult extends SearchResult {
}
