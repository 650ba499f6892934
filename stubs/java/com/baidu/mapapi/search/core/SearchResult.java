// Stand-in for the Baidu map/location SDK (a renderer and a device), used so the app's code can run.
package com.baidu.mapapi.search.core;

/** Base of search results; error tells whether the search found anything. */
public class SearchResult {
    /**
     * The Baidu SDK's ERRORNO also has values for network and key errors.
     */
    public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_ROURE_ADDR }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
