package com.ralredor.newlive.home.menu.membercenter.grid.entity;

/**
 * A tile of a span grid: its 0-based start cell and how many rows and columns it covers.
 */
public interface GridSpanItem {
    int getItemStartIndex();

    int getItemRowSize();

    int getItemColumnSize();
}
