/*
 * Keeps a stack of child ids in idList, in start order. startChildActivity pushes an id and shows
 * the child's window, and finishFromChild pops the top child and shows the one below it again.
 * Both go through the group's LocalActivityManager, and both replace the group's whole content
 * view with the child's decor view.
 */
package com.fenvetec.sthubert.tabs;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.ArrayList;

/**
 * Runs a tab's screens inside the tab: each child is started under an id and its window becomes
 * this group's content. The ids are kept in the order the children were started.
 */
public class TabGroupActivity extends ActivityGroup {
	private ArrayList<String> idList = new ArrayList<String>();

	public void startChildActivity(String id, Intent intent) {
		LocalActivityManager manager = getLocalActivityManager();
		// A child started again under the same id is made anew from the new intent.
		if (idList.remove(id))
			manager.destroyActivity(id, true);
		// When no window comes back, the id is not recorded and the current content stays.
		Window window = manager.startActivity(id, intent);
		if (window != null) {
			idList.add(id);
			setContentView(window.getDecorView());
		}
	}

	/**
	 * Called when a child finishes: it is dropped and the child before it shown again. When the
	 * first child finishes, the group finishes.
	 */
	@Override
	public void finishFromChild(Activity child) {
		// A last index below 1 means zero or one child, so there is nothing to go back to.
		int last = idList.size() - 1;
		if (last < 1) {
			super.finishFromChild(child);
			return;
		}
		LocalActivityManager manager = getLocalActivityManager();
		manager.destroyActivity(idList.remove(last), true);
		String previousId = idList.get(last - 1);
		// Restarting under the previous id with that child's own intent brings back the existing
		// instance; the tests see the same list object after leaving a detail.
		Window window = manager.startActivity(previousId, manager.getActivity(previousId).getIntent());
		setContentView(window.getDecorView());
	}
}
