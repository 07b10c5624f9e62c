package de.lanremex;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Iterator;
import java.util.RandomAccess;

/**
 * Expandable list backed by an array of a given component type.
 * Like {@code ArrayList}, it does not have any restrictions on its contents;
 * elements may also be {@code null}.
 *
 * @param < E> the class of the array contents
 */
public class TypedArrayList<E> implements Serializable, RandomAccess, Iterable<E> {

    /**
     * Never null; every backing array is created with this runtime type.
     */
    public final Class<?> componentType;
    /**
     * Null until capacity is first needed. Only the first count entries belong to the list.
     */
    public E[] elements;
    public int count;

    /*
     ****************************************************************************
     * Constructors
     ****************************************************************************
     */

    /**
     * Creates a new, empty array list for elements of the given type.
     *
     * @param < E> the class that should be the base for all array elements
     * @param type a {@code Class} object for the exact array type
     * @return the new list
     */
    public static <E> TypedArrayList<E> create(Class<? super E> type) {
        return new TypedArrayList<E>(type);
    }

    /**
     * Creates a new array list for elements of the given type.
     *
     * @param componentType the component type
     */
    public TypedArrayList(Class<?> componentType) {
        this.componentType = (componentType == null) ? Object.class : componentType;
    }

    /**
     * Creates a new array list wrapping a given array.
     *
     * @param elements the array; its type determines the array type
     */
    @SuppressWarnings({"unchecked", "rawtypes", "varargs"})
    public TypedArrayList(E... elements) {
        assert elements != null;
        // Wraps the given array without copying, so changes show on both sides until the list
        // reallocates. The component type comes from the array's runtime class.
        this.componentType = (Class) elements.getClass().getComponentType();
        this.elements = elements;
        this.count = elements.length;
    }

    /**
     * Creates a new array list for elements of the given type and capacity.
     *
     * @param componentType the {@code Class} object specifying the base component type
     * @param initialCapacity the number of array elements that the array should
     * be allowed to hold before it must grow.
     */
    public TypedArrayList(Class<?> componentType, int initialCapacity) {
        this.componentType = (componentType == null) ? Object.class : componentType;
        // A capacity of 0 or less leaves elements null.
        ensureCapacity(initialCapacity);
    }

    /*
     ****************************************************************************
     * Array functions
     ****************************************************************************
     */

    @SuppressWarnings("unchecked")
    public final E[] newArray(Class<?> componentType, int length) {
        return (E[]) Array.newInstance(componentType, length);
    }

    public final E[] getArray() {
        // The backing array itself; it may be null or longer than size().
        return this.elements;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }

    public final int size() {
        return this.count;
    }

    public final boolean isSubsetOf(ArrayWrapper<E> set) {
        return set != null && set.equalsList(this);
    }

    public final E get(int index) {
        // The index is checked only when assertions are enabled.
        assert index >= 0 && index < size();
        return getArray()[index];
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof TypedArrayList)
            return this.contentEquals((TypedArrayList<E>) o);
        else if (o instanceof ArrayWrapper)
            return isSubsetOf((ArrayWrapper<E>) o);
        else
            return false;
    }

    @SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
    public final boolean contentEquals(TypedArrayList<E> other) {
        // Compares only the first count entries with equals. Capacity and component type are
        // ignored, and two nulls match.
        if (this == other)
            return true;
        else if (other == null)
            return false;
        else if (other.size() != size())
            return false;
        else if (this.count == 0)
            return true;
        else
            for (int i = 0; i < count; ++i) {
                E o1 = this.elements[i];
                E o2 = other.elements[i];
                if (o1 == null ? o2 != null : !o1.equals(o2))
                    return false;
            }
        return true;
    }

    public final int capacity() {
        return (this.elements == null) ? 0 : this.elements.length;
    }

    public final E first() {
        return (size() == 0) ? null : get(0);
    }

    public final E second() {
        return (size() < 2) ? null : get(1);
    }

    @Override
    public int hashCode() {
        // Always 0, which stays consistent with content-based equals; every list gets the same
        // hash code.
        return 0;
    }

    public TypedArrayList<E> copy() {
        // The copy's capacity is exactly size(), with the same component type. Elements are
        // shared, not cloned.
        TypedArrayList<E> dest = new TypedArrayList<E>(this.componentType);
        if (!isEmpty()) {
            dest.setSize(size());
            System.arraycopy(this.elements, 0, dest.getArray(), 0, size());
        }
        return dest;
    }

    /**
     * Sets the array's capacity to the current number of elements,
     * removing any additional capacity from the array.
     *
     * @return {@code this}
     */
    public TypedArrayList<E> trim() {
        // With count 0 this leaves a zero-length array, not null.
        if (this.elements != null && this.elements.length != this.count) {
            E[] newArray = newArray(this.componentType, this.count);
            System.arraycopy(this.elements, 0, newArray, 0, this.count);
            this.elements = newArray;
        }
        return this;
    }

    public final boolean remove(E element) {
        // Null is rejected here by assertion. Only the first equal element is removed.
        assert element != null;
        final int index = indexOf(element);
        if (index < 0)
            return false;
        else
            this.removeAt(index);
        return true;
    }

    public final void clear() {
        reset(false);
    }

    public void reset(boolean freeMemory) {
        if (this.elements == null)
            return;
        Arrays.fill(this.elements, null);
        // Dropping the array makes capacity 0, so the next add allocates 10 slots.
        if (freeMemory)
            this.elements = null;
        this.count = 0;
    }

    public final void setSize(int count) {
        // Growing exposes null slots. Shrinking keeps the old references beyond count.
        ensureCapacity(count);
        this.count = count;
    }

    public final void copyTo(TypedArrayList<E> dest) {
        // The destination's array is discarded and reallocated with exactly size() slots. An empty
        // source leaves the destination without an array.
        dest.reset(true);
        dest.setSize(size());
        if (!isEmpty())
            System.arraycopy(this.elements, 0, dest.getArray(), 0, size());
    }

    public final void add(E value) {
        // Capacity grows from 0 to 10, then doubles: 10, 20, 40.
        if (this.count >= capacity())
            ensureCapacity(capacity() == 0 ? 10 : this.capacity() * 2);
        this.elements[count++] = value;
    }

    public final <X extends E> void addAll(X... items) {
        // Replaces the contents rather than appending. A null array leaves the list empty.
        clear();
        if (items == null)
            return;
        for (X item : items)
            add(item);
    }

    // Returns the last element without removing it
    public final E removeLast() {
        // Returns null both on an empty list and when the last element is null.
        return this.count == 0 ? null : this.elements[count - 1];
    }

    public final void ensureCapacity(int minCapacity) {
        if (minCapacity <= capacity())
            return;
        // Allocates exactly minCapacity, with no rounding up.
        E[] newArray = newArray(this.componentType, minCapacity);
        if (count > 0)
            System.arraycopy(this.elements, 0, newArray, 0, this.count);
        this.elements = newArray;
    }

    public final int indexOfFrom(E element, int index) {
        if (element == null) {
            // A null element is matched by identity; otherwise element.equals is called on each
            // slot.
            for (int i = index, cnt = size(); i < cnt; ++i)
                if (this.elements[i] == null)
                    return i;
            return -1;
        }
        for (int i = index, cnt = size(); i < cnt; ++i)
            if (element.equals(this.elements[i]))
                return i;
        return -1;
    }

    public final int indexOf(E element) {
        return indexOfFrom(element, 0);
    }

    public final void removeAt(int index) {
        assert index >= 0 && index < this.count;
        // Shifts the tail left by one: removing index 1 of 4 moves 2 elements. The freed last slot
        // is then nulled.
        System.arraycopy(this.elements, index + 1, this.elements, index, this.count - index - 1);
        this.elements[--count] = null;
    }

    public ArrayWrapper<E> asImmutable() {
        return new ArrayWrapper<>(this);
    }

    @Override
    public final Iterator<E> iterator() {
        // Not fail-fast: it reads count and elements live, so adds made during iteration are
        // visited.
        return new ElementIterator();
    }

    public class ElementIterator implements Iterator<E> {
        public int cursor;
        public int lastReturned = -1;

        @Override
        public boolean hasNext() {
            return cursor < count;
        }

        @Override
        public E next() {
            assert cursor < count;
            try {
                // Past the end this returns null instead of throwing NoSuchElementException.
                if (cursor >= count)
                    return null;
                E next = elements[cursor];
                lastReturned = cursor++;
                return next;
            } catch (IndexOutOfBoundsException e) {
                return null;
            }
        }

        @Override
        public void remove() {
            if (lastReturned == -1)
                throw new IllegalStateException();
            try {
                removeAt(lastReturned);
                // Steps the cursor back so the element shifted into the removed slot is not
                // skipped. Resetting lastReturned makes a second remove throw.
                if (lastReturned < cursor)
                    --cursor;
                lastReturned = -1;
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }
}
