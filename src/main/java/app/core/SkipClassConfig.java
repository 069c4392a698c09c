/*
 * Presenter selector that calls addPresenter with MenuSection, one shared row presenter and each
 * class in the list; the row presenter has shadow, focus dimming and animation turned off and the
 * given click listener attached, and a null or empty list registers nothing.
 */
package app.core;

import java.util.List;

public class SkipClassConfig extends ClassPresenterSelector {
    public SkipClassConfig(List<Class<?>> classList, MenuItemListener listener) {
        HeaderRowPresenter header = new HeaderRowPresenter();
        header.setShadowEnabled(false);
        header.setFocusDimmerEnabled(false);
        header.setAnimated(false);
        ChannelRowPresenter item = new ChannelRowPresenter();
        item.setShadowEnabled(false);
        item.setFocusDimmerEnabled(false);
        item.setAnimated(false);
        item.setItemClickListener(listener);
        if (classList != null && !classList.isEmpty()) {
            for (Class<?> menuClass : classList) {
                addPresenter(MenuSection.class, item, menuClass);
            }
        }
    }
}
