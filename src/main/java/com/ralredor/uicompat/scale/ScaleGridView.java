package com.ralredor.uicompat.scale;
public class ScaleGridView extends android.widget.GridView { public ScaleGridView(android.content.Context c){super(c);} }
