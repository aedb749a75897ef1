package at.elravo.events.core;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBar.Tab;
import android.support.v7.app.ActionBar.TabListener;
import android.view.View;
import android.widget.Spinner;

import java.lang.reflect.Field;

/**
 * A {@link ActionBarActivity ActionBarActivity} that contains a {@link ActionBar ActionBar} as well as a {@link ViewPager ViewPager}. The
 * ActionBar is updated automatically depending on the content of the ViewPager.
 */
public abstract class ATabBaseActivity extends ABaseActivity implements OnPageChangeListener, TabListener {
  /**
   * Bundle key for the selected tab across recreation.
   */
  private static final String SELECTED_TAB = "at.elravo.events.karate.ATabBaseActivity.SELECTED_TAB";

  private ActionBar actionBar;
  private ViewPager pager;

  int selectedTab = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (savedInstanceState != null) {
      selectedTab = savedInstanceState.getInt(SELECTED_TAB, 0);
    }
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);

    actionBar = getSupportActionBar();
    pager = getPager();
    // The pager comes from the subclass and is only wired here, after onCreate has built the
    // layout.
    pager.setOnPageChangeListener(this);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    outState.putInt(SELECTED_TAB, selectedTab);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onTabReselected(Tab tab, FragmentTransaction ft) {
  }

  @Override
  public void onTabSelected(Tab tab, FragmentTransaction ft) {
    selectTab(tab.getPosition());
  }

  @Override
  public void onTabUnselected(Tab tab, FragmentTransaction ft) {
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
    selectTab(position);
  }

  /**
   * Out-of-range indices fall back to tab 0 instead of failing.
   */
  protected final void selectTab(int i) {
    try {
      selectedTab = i;
      getPager().setCurrentItem(i);
      updateTabState(i);
    } catch (ArrayIndexOutOfBoundsException e) {
      // the index does not exist, fall back to the first tab
      selectedTab = 0;
      getPager().setCurrentItem(selectedTab);
      updateTabState(selectedTab);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Restores the saved or last selected tab each time the activity resumes.
    selectTab(selectedTab);
  }

  protected abstract ViewPager getPager();

  private void updateTabState(int i) {
    // Read again here because selectTab can run from onResume, when onPostCreate may not have set
    // the field yet.
    actionBar = getSupportActionBar();

    if (actionBar.getNavigationMode() == ActionBar.NAVIGATION_MODE_TABS) {
      // the tab mode
      actionBar.setSelectedNavigationItem(i);

      // add tab-listener to the tabs
      for (int ii = 0; ii < actionBar.getTabCount(); ii++) {
        // Listeners are set again on every update so tabs added later also report to this
        // activity.
        actionBar.getTabAt(ii).setTabListener(this);
      }
      // update the spinner
      Spinner tabs = findTabSpinner();
      if (tabs != null) {
        tabs.setSelection(i);
      }
    }
  }

  // the action bar keeps its tab spinner in private fields, so it is looked up by reflection
  private Spinner findTabSpinner() {
    try {
      // The id is looked up by name in the android package; a missing view makes the lookup fail
      // and return null.
      int resId = getResources().getIdentifier("action_bar", "id", "android");
      View v = findViewById(resId);
      Field field = v.getClass().getDeclaredField("mTabScrollView");
      field.setAccessible(true);
      Object obj = field.get(v);
      if (obj == null) {
        return null;
      }
      Field spinner = obj.getClass().getDeclaredField("mTabSpinner");
      spinner.setAccessible(true);
      obj = spinner.get(obj);
      if (obj != null) {
        return (Spinner) obj;
      }
    } catch (Exception e) {
      // no tab spinner available
    }
    return null;
  }
}
