/*
 * Wraps an array of elements as a read-only sequence that also exposes the array through the
 * public `items` field. A null or zero-length input is stored as a null `items` array, and every
 * size, emptiness and access method reads that null as the empty case. Equality compares the
 * arrays element by element against another wrapper, or compares element-wise through `equalsList`
 * against a `TypedArrayList`. The inner iterator steps an index over the same array.
 */
package de.lanremex;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Iterator;
import java.util.RandomAccess;

public class ArrayWrapper<E> implements Serializable, RandomAccess, Iterable<E>{
	public final E[] items;

	public static Object[] getItems(ArrayWrapper array) {
		return array.items;
	}

	@SuppressWarnings("all")
	public <X extends E> ArrayWrapper( X... items) {
				// A null and a zero-length argument both leave `items` null, so an empty wrapper
				// holds no array and `isEmpty` only needs a null test.
				if ((items == null) || (items.length == 0))
					this.items = null;
				else
					this.items = items.clone();
	}

	public final boolean sameItems(ArrayWrapper<E> other) {
		return (this == other) || ((other != null) && (Arrays.equals(items, other.items)));
	}

	public boolean equals(Object object) {
		// A `TypedArrayList` is tried first; any other object is equal only if it is a wrapper
		// whose array matches by `Arrays.equals`, and two empty wrappers match because both arrays
		// are null.
		if ((object instanceof TypedArrayList))
			return equalsList((TypedArrayList) object);
		return ((object instanceof ArrayWrapper)) && (sameItems((ArrayWrapper) object));
	}

	public Iterator<E> iterator() {
		return new ArrayIterator();
	}

	public final int size() {
		return items == null
				? 0
				: items.length;
	}

	@SuppressWarnings("all")
	public static <E, X extends E> ArrayWrapper<E> of(X... items) {
		return new ArrayWrapper(items);
	}

	public final E last() {
		return isEmpty()
				? null
				: items[(size() - 1)];
	}

	public final E[] toArray() {
		if (isEmpty())
			return null;
		return items.clone();
	}

	public final boolean equalsList(TypedArrayList<E> other) {
		if (other == null)
			return false;
		// The size check runs before the wrapping list is built, so lists of different length are
		// rejected without copying.
		if (size() != other.size())
			return false;
		TypedArrayList<E> list = new TypedArrayList<E>(items);
		return list.contentEquals(other);
	}

	@SuppressWarnings({"all"}) 
	public ArrayWrapper( TypedArrayList<? extends E> items) {
				if ((items == null) || (items.isEmpty()))
					this.items = null;
				else
					this.items = ((E[]) items.copy().getArray());
	}

	public final E get(int index) {
		// The assert only runs when assertions are enabled; without it, a bad index throws
		// `ArrayIndexOutOfBoundsException`, and any index on an empty wrapper throws
		// `NullPointerException` because `items` is null.
		assert ((index >= 0) && (index < size()));
		return items[index];
	}

	public final int indexOf(E object) {
		return indexOf(object, 0);
	}

	/**
	 * A null target is matched by identity and any other target by its `equals`; for items {a,
	 * null, a}, `indexOf(a, 1)` skips index 0 and returns 2.
	 */
	public final int indexOf(E object, int start) {
		int i;
		if (object == null) {
					for (i = start; i < size(); i++)
						if (items[i] == null)
							return i;
				} else {
					for (i = start; i < size(); i++)
						if (object.equals(items[i]))
							return i;
				}
		return -1;
	}

	public final boolean isEmpty() {
		return items == null;
	}

	public int hashCode(){
		// Every wrapper hashes to 0, which keeps hash codes equal for any two objects `equals`
		// accepts, including a wrapper and a `TypedArrayList`.
		return 0;
	}

	public class ArrayIterator implements Iterator<E> {
		public int index;

		public final boolean hasNext() {
			return this.index < size();
		}

		public final E next() {
			assert (this.index < size());
			try {
				return items[this.index++];
			} catch (IndexOutOfBoundsException e) {
				this.index = size();
			}
			return null;
		}

		/**
		 * Removal is not supported; it only asserts and otherwise does nothing.
		 */
		public void remove() { assert false; }

		public ArrayIterator() {
			this.index = 0;
		}

	}

}
