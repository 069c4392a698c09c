package com.ralredor.newlive.newhome.view;
public class ContentRecyclerView extends androidx.recyclerview.widget.RecyclerView { public ContentRecyclerView(android.content.Context c){super(c);} }
