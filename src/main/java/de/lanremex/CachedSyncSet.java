/*
 * Keeps a list whose writes lock on the store and whose reads go through a cached immutable
 * snapshot. add and remove clear the snapshot under that lock, and the next snapshot call rebuilds
 * it from the store, so contains never takes the lock while a snapshot exists.
 */
package de.lanremex;

public final class CachedSyncSet<T>
{
    public final TypedArrayList<T> store;
    // container, that holds the current snapshot
    public volatile ArrayWrapper<T> snapshot;



    /** the constructor */
    public CachedSyncSet(final Class<T> type)
    {
        super();

        store = TypedArrayList.create(type);
    } // method



    public static <T> CachedSyncSet<T> create(final Class<T> type)
    {
        return new CachedSyncSet<>(type);
    } // method



    public boolean contains(final T item)
    {
        return snapshot().indexOf(item) >= 0;
    } // method



    public boolean remove(final T item)
    {
        synchronized (store) {
            snapshot = null;
            return store.remove(item);
        }
    } // method



    public void discard(final T item)
    {
        remove(item);
    } // method



    public ArrayWrapper<T> snapshot()
    {
        // Reading the volatile field once into a local keeps a concurrent null write from landing
        // between the check and the return.
        final ArrayWrapper<T> rs = snapshot;
        if ( rs != null ) {
            return rs;
        }
        synchronized (store) {
            snapshot = store.asImmutable();
            return snapshot;
        }
    } // method



    public void add(final T obj)
    {
        synchronized (store) {
            assert (obj != null);
            store.add(obj);
            snapshot = null;
        }
    } // method

} // class
