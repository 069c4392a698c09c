package com.ralredor.uicompat.scale;
public class ScaleTextView extends android.widget.TextView { public ScaleTextView(android.content.Context c){super(c);} }
