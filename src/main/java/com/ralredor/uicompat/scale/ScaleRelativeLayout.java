package com.ralredor.uicompat.scale;
public class ScaleRelativeLayout extends android.widget.RelativeLayout { public ScaleRelativeLayout(android.content.Context c){super(c);} }
