/*
 * Callback for receiving a selected or loaded Category.
 */
package at.elravo.listeners;

import at.elravo.events.core.model.Category;

public interface CategoryListener {

	public void onCategory(Category category);

}
