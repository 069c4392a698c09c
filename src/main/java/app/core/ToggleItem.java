/*
 * Adds an enabled flag and calls notifyChanged only when its value actually changes.
 */
package app.core;

public
abstract class ToggleItem extends ViewHolderAdapter {
	public boolean enabled;

	public void setEnabled(boolean enabled){
		if(enabled != this.enabled){
			this.enabled = enabled;
			notifyChanged();
		}
	}

	public void setPosition(int position) {

	}
}
