// Stand-in for the Baidu map SDK's PoiDetailResult: details of one place (no detail searches are made).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
