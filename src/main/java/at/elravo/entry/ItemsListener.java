/*
 * Callback pair through which a list of items is replaced or emptied.
 */
package at.elravo.entry;

import java.util.List;

public interface ItemsListener<T> {
  void setItems(List<T> items);

  void clear();
}
