/*
 * Callbacks from ExtListView at drag-sort start and end; sortComplete gets the final position or
 * -1.
 */
package com.dratetia.tools.view;

public interface ExtListViewSortListener {
    public abstract void sortStart();
    public abstract void sortComplete(ExtListView list, int sortIndex);
}
