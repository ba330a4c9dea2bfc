/*
 * Stores recent search queries for Android's search suggestions, using its own class name as
 * authority, in query-only mode.
 */
package com.pelrito.mzdx.provider;

import android.content.SearchRecentSuggestionsProvider;

public class SearchHistoryProvider extends SearchRecentSuggestionsProvider {
	public static final String AUTHORITY = SearchHistoryProvider.class.getName(); 
	public static final int MODE = DATABASE_MODE_QUERIES; 

	public SearchHistoryProvider() { 
	setupSuggestions(AUTHORITY, MODE); 
	}
}
