package at.elravo.events.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The numeric ids that the code holds as constants are the ones aapt gives the resources.
 */
public class PinnedIdsTest {

	@Test
	public void eachTypeSlotKeepsTheConstantsValues() {
		// One constant per resource type; a constant that drifts from R fails here.
		assertEquals(Layouts.activity_main, R.layout.activity_main);
		assertEquals(Raws.licenses, R.raw.licenses);
		assertEquals(Ids.pager, R.id.pager);
		assertEquals(Dimens.list_icon_width, R.dimen.list_icon_width);
		assertEquals(Menus.activity_event, R.menu.activity_event);
	}
}
