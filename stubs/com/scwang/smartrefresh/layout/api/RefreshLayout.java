// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout) written for this project:
// the type that refresh and load-more callbacks receive. The app calls no member on it.
package com.scwang.smartrefresh.layout.api;

/**
 * Empty here, unlike SmartRefreshLayout's RefreshLayout, which declares the finish and setting
 * methods.
 */
public interface RefreshLayout {
}
