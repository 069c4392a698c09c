package com.ralredor.newlive.newhome.view;
public class TabVerticalGridView extends androidx.leanback.widget.VerticalGridView { public TabVerticalGridView(android.content.Context c){super(c);} }
