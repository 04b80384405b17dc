/*
 * Batches the fragment adds and removes for one pager update into a single FragmentTransaction.
 * instantiateItem and destroyItem open it lazily through transaction(), and finishUpdate commits
 * it and runs it at once. The pager calls finishUpdate after each batch, so a fragment's view
 * exists by the time isViewFromObject compares it.
 */
package net.dravator.temp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import net.dravator.temp.bean.ShowLinkedModel;

/**
 * Pages of fragments, titled by their ShowLinkedModel navigation items. A page's fragment is added
 * to the pager when it comes into reach and removed when it leaves, so setting a new fragment
 * list replaces the old pages cleanly.
 */
public class PagerFragmentAdapter extends PagerAdapter {

	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private ArrayList<Object> titles;

	public PagerFragmentAdapter(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	public void setFragments(ArrayList<Fragment> fragments) {
		// A null list is stored as empty, so getCount() returns 0 instead of throwing.
		this.fragments = fragments != null ? fragments : new ArrayList<Fragment>();
	}

	public void setTitel(ArrayList<Object> titles) {
		this.titles = titles;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// A position past the titles list, or an entry that is not a ShowLinkedModel, gives an
		// empty title.
		if (titles != null && position < titles.size() && titles.get(position) instanceof ShowLinkedModel) {
			return ((ShowLinkedModel) titles.get(position)).getTitle();
		}
		return "";
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = fragments.get(position);
		// The fragment is added by the container's id, so the ViewPager must have an id set.
		transaction().add(container.getId(), fragment);
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		transaction().remove((Fragment) object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (transaction != null) {
			// commitAllowingStateLoss still commits after the state is saved. Clearing the field
			// makes the next batch begin a new transaction, and executePendingTransactions
			// attaches the fragment views right away.
			transaction.commitAllowingStateLoss();
			transaction = null;
			fragmentManager.executePendingTransactions();
		}
	}

	private FragmentTransaction transaction() {
		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}
		return transaction;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}

	@Override
	public int getItemPosition(Object object) {
		// A fragment no longer in the list gets POSITION_NONE and is destroyed; a fragment still
		// in the list keeps its new index. Example: after setFragments([B, A]), A reports 1.
		int i = fragments.indexOf(object);
		return i < 0 ? POSITION_NONE : i;
	}
}
