package app.core;

/**
 * 当View的宽度/高度发生变化时通知监听者
 */
public interface SizeChangeListener
{
	/**
	 * 宽度/高度发生变化时通知监听者
	 */
	void onSizeChanged(int width, int height);
}
