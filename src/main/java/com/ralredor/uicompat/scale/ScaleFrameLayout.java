package com.ralredor.uicompat.scale;
public class ScaleFrameLayout extends android.widget.FrameLayout { public ScaleFrameLayout(android.content.Context c){super(c);} }
