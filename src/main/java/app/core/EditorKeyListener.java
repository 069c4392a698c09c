/*
 * Callback that receives an EditText, a key code and its KeyEvent, and returns a boolean result.
 */
package app.core;

import android.view.KeyEvent;
import android.widget.EditText;

public interface EditorKeyListener {

    boolean onEditorKey(EditText view, int keyCode, KeyEvent event);

}
