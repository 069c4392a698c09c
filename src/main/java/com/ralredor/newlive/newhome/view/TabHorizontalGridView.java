package com.ralredor.newlive.newhome.view;
public class TabHorizontalGridView extends androidx.leanback.widget.HorizontalGridView { public TabHorizontalGridView(android.content.Context c){super(c);} }
