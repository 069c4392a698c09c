/*
 * Gathers added items in insertion order in a public list, which getItems returns as is.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public class ItemCollector implements Collector {
  public List<Item> items = new ArrayList<>();

  @Override
  public void add(Item item) {
    items.add(item);
  }

  public List<Item> getItems() {
    return items;
  }
}
