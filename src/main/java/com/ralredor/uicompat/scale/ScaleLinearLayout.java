package com.ralredor.uicompat.scale;
public class ScaleLinearLayout extends android.widget.LinearLayout { public ScaleLinearLayout(android.content.Context c){super(c);} }
