// Stand-in for SmartRefreshLayout 1.x (not served): only the members this app calls.
package com.scwang.smartrefresh.layout.api;

/**
 * The refresh layout as its listeners and header/footer creators are given it (the app casts it
 * to its own layout class when it needs more).
 */
public interface RefreshLayout {
}
