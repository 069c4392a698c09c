/*
 * Picks the BaseAdapter2 that renders a given item. addPresenter files each presenter under an
 * item class and a subtype class, and keeps a list of all presenters without duplicates. create
 * looks first in classPresenters by the item's exact runtime class, then in that class's subtype
 * map. It throws NullPointerException when nothing matches.
 */
package app.core;

import androidx.collection.ArrayMap;

import java.util.ArrayList;

public class ClassPresenterSelector extends RendererFactory {
	public final ArrayList<BaseAdapter2> presenters = new ArrayList<>();
	public final ArrayMap<Class<?>, ArrayMap<Class<?>, BaseAdapter2>> presenterMap = new ArrayMap<>();
	public final ArrayMap<Class<?>, BaseAdapter2> classPresenters = new ArrayMap<>();

	public void addPresenter(Class<?> itemClass, BaseAdapter2 presenter, Class<?> subtypeClass) {
		ArrayMap<Class<?>, BaseAdapter2> subtypePresenters = this.presenterMap.get(itemClass);
		if (subtypePresenters == null) {
			subtypePresenters = new ArrayMap<>();
		}
		subtypePresenters.put(subtypeClass, presenter);
		this.presenterMap.put(itemClass, subtypePresenters);
		if (!this.presenters.contains(presenter)) {
			this.presenters.add(presenter);
		}
	}

	@Override
	public BaseAdapter2 create(Object obj) {
		Class<?> cls = obj.getClass();
		BaseAdapter2 result = this.classPresenters.get(cls);
		if (result != null) {
			return result;
		}
		ArrayMap<Class<?>, BaseAdapter2> subtypePresenters = this.presenterMap.get(cls);
		if (subtypePresenters != null) {
			// A single registered subtype answers for every item of that class without consulting
			// the item.
			if (subtypePresenters.size() == 1) {
				return subtypePresenters.valueAt(0);
			}
			if (subtypePresenters.size() > 1) {
				// With several subtypes, only a MenuSection can choose among them, by the class of
				// the presenter its item reports. A registration for a superclass of that class
				// also matches.
				if (!(obj instanceof MenuSection)) {
					throw new NullPointerException("presenter == null, please add presenter to PresenterSelector");
				}
				MenuSection section = (MenuSection) obj;
				Class<?> subtype = section.getItem().getPresenter(section).getClass();
				// Walk up the subtype's class hierarchy until a registered presenter is found
				do {
					result = subtypePresenters.get(subtype);
					subtype = subtype.getSuperclass();
				} while (result == null && subtype != null);
			}
		}
		if (result != null) {
			return result;
		}
		throw new NullPointerException("presenter == null, please add presenter to PresenterSelector");
	}

}
