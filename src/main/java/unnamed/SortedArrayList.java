/*
 * An ArrayList whose kind decides how elements are added. With kind 1, every add or addAll inserts
 * the elements as AccountDetailPacket values and then re-sorts the whole list with
 * ProductRegistry.sortComparator, so any position passed in is lost. Other kinds behave as a plain
 * ArrayList.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

public final class SortedArrayList extends ArrayList {
	public final int kind;

	public SortedArrayList(int kind) {
		super();
		this.kind = kind;
	}

	public boolean addAndSort(AccountDetailPacket accountDetailPacket) {
		// The boolean comes from ArrayList.add, so it is always true; sorting afterwards does not
		// change it.
		boolean addAndSort = super.add(accountDetailPacket);
		sort(ProductRegistry.sortComparator);
		return addAndSort;
	}

	@Override
	public void add(int location, Object object) {
		switch (this.kind) {
			case 1:
				// The element is placed at the location only for a moment; the sort below moves it
				// to its ordered spot. A non-AccountDetailPacket element throws ClassCastException
				// first.
				super.add(location, (AccountDetailPacket)object);
				sort(ProductRegistry.sortComparator);
				return;
		}
		super.add(location, object);
	}

	@Override
	public boolean addAll(Collection collection) {
		switch (this.kind) {
			case 1:
				// The collection's elements are not cast here, so any type can enter; the sort
				// then relies on the comparator accepting them.
				boolean addAllAndSort = super.addAll(collection);
				sort(ProductRegistry.sortComparator);
				return addAllAndSort;
		}
		return super.addAll(collection);
	}

	@Override
	public boolean add(Object object) {
		switch (this.kind) {
			case 1:
				return addAndSort((AccountDetailPacket)object);
		}
		return super.add(object);
	}

	@Override
	public boolean addAll(int location, Collection collection) {
		switch (this.kind) {
			case 1:
				boolean addAllAndSort = super.addAll(location, collection);
				sort(ProductRegistry.sortComparator);
				return addAllAndSort;
		}
		return super.addAll(location, collection);
	}
}
