package com.w3i.offerwall.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * The items loaded so far of a list that the server pages, and how many it has in all.
 */
public class ItemManager<T> {
	private final List<T> items = new ArrayList<T>();
	private int maxItemsAvailable = 0;

	public void add(T item) {
		items.add(item);
	}

	/**
	 * Returns the item at the index, or null when there is none.
	 */
	public T get(int index) {
		return index >= 0 && index < items.size() ? items.get(index) : null;
	}

	public int size() {
		return items.size();
	}

	public List<T> getItems() {
		// The live list, not a copy: changes to it change the manager.
		return items;
	}

	/**
	 * Whether the server has more items than are loaded.
	 */
	public boolean hasMore() {
		// 20 loaded of 45 available gives true; with no total set (0) always false.
		return items.size() < maxItemsAvailable;
	}

	public void setMaxItemsAvailable(int maxItemsAvailable) {
		this.maxItemsAvailable = maxItemsAvailable;
	}

	public void clear() {
		items.clear();
		// The total resets too, so hasMore stays false until the next page sets it.
		maxItemsAvailable = 0;
	}
}
