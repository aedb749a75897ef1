/*
 * Builds the pages shown for one person. Page 0 is always a PersonFragment, and a second page
 * exists only for individuals, listing their categories, and for officials, listing their
 * functions. The page count is fixed in the constructor from the person's type, so getItem and
 * instantiateItem must branch on the same types. instantiateItem re-attaches the listeners because
 * the pager may return a fragment it kept rather than one newly built through getItem.
 */
package at.elravo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import at.elravo.events.core.app.EventApp;
import at.elravo.events.core.model.APerson;
import at.elravo.events.core.model.Athlete;
import at.elravo.events.core.model.Official;
import at.elravo.entry.ParticipantType;
import at.elravo.listeners.CategoryListener;
import at.elravo.listeners.ClubListener;
import at.elravo.fragments.BaseEventFragment;
import at.elravo.fragments.CategoryListFragment;
import at.elravo.fragments.FunctionListFragment;
import at.elravo.fragments.PersonFragment;

public class PersonPagerAdapter extends FragmentPagerAdapter {

	private static final String logTag = PersonPagerAdapter.class.getSimpleName();
	
	private ClubListener clubListener;
	private CategoryListener categoryListener;
	
	private EventApp app;
	private APerson person;

	private int count = 1;
	
	public PersonPagerAdapter(final FragmentManager man,
							  final EventApp app,
							  final APerson person,
							  final ClubListener clubListener,
							  final CategoryListener categoryListener) {
		super(man);

		this.app = app;
		this.person = person;
		this.clubListener = clubListener;
		this.categoryListener = categoryListener;
		
		// For example, an Individual or an Official gets count 2; every other type gets 1 and
		// never reaches position 1.
		switch(person.getType()) {
		case Individual:
		case Official:
			count = 2;
			break;
		default:
			count = 1;
			break;
		}
	}
	
	@Override
	public int getCount() {
		return count;
	}
	
	@Override
	public Fragment getItem(int position) {
		BaseEventFragment frag = null;
		switch (position) {
		case 0:
			frag = PersonFragment.newInstance(person, clubListener);
			break;
		case 1:
			if(person.getType() == ParticipantType.Individual) {
				frag = CategoryListFragment.newInstance((Athlete)person, categoryListener);
			} else if(person.getType() == ParticipantType.Official) {
				frag = FunctionListFragment.newInstance((Official)person);
			}
			break;
		default:
			break;
		}
		return frag;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object obj = super.instantiateItem(container, position);
		switch (position) {
		case 0:
			((PersonFragment) obj).setListener(clubListener);
			break;
		case 1:
			// Only the category page takes a listener; the function page for officials is left as
			// built.
			if(person.getType() == ParticipantType.Individual) {
				((CategoryListFragment) obj).setListener(categoryListener);
			}
			break;
		default:
			break;
		}
		return obj;
	}
}
