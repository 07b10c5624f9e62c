/*
 * Builds executors whose threads are named from a prefix plus a running number, and whose uncaught
 * throwables are logged through Log2. It also holds one shared scheduled pool that is created
 * lazily. schedule2 wraps a task so that any throwable it raises is logged with the task name. It
 * then hands the task to getScheduler, which reads the volatile field and enters the synchronized
 * creation path only while the field is still null.
 */
package de.lanremex;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ExecutorTools {
    /**
     * Written only inside the synchronized getOrCreateScheduler. It is volatile so that the
     * unlocked read in getScheduler sees a completely built pool.
     */
    public static volatile ScheduledExecutorService scheduler;
    private static final String TAG = "FXexecutorTools";

    public static final class NamedExceptionHandler implements Thread.UncaughtExceptionHandler {
        public final String threadName;
        public final int threadId;

        public NamedExceptionHandler(String tn, int id) {
            threadName = tn;
            threadId = id;
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            // Logs under the factory prefix and the number captured when the thread was made, not
            // under the thread passed in. For example, prefix "net" and id 3 for a thread named
            // "net-3".
            Log2.error(threadName, "Thread [%d]: %s", threadId, FileUtils.stackTraceToString(e));
        }
    }

    public static final class NamedThreadFactory implements ThreadFactory {
        public final ThreadGroup group;
        public final String namePrefix;
        public final AtomicInteger threadCounter;

        public static ThreadFactory create(String tname) {
            assert !FileUtils.isNullOrEmpty(tname);
            return new NamedThreadFactory(tname);
        }

        public NamedThreadFactory(String namePrefix) {
            SecurityManager s = System.getSecurityManager();
            // Threads join the security manager's group when one is installed, and the creating
            // thread's group otherwise.
            group = s == null ? Thread.currentThread().getThreadGroup() : s.getThreadGroup();
            this.namePrefix = namePrefix;
            // Numbering starts at 1, so the first thread is named prefix-1.
            threadCounter = new AtomicInteger(1);
        }

        @Override
        public Thread newThread(Runnable r) {
            int cnt = threadCounter.getAndIncrement();
            // A stack size of 0 leaves the size to the JVM.
            Thread t = new Thread(group, r, namePrefix + "-" + cnt, 0);
            // A new Thread inherits daemon status and priority from the thread that creates it.
            // Both are reset here, so every pool thread is non-daemon with normal priority.
            if (t.isDaemon())
                t.setDaemon(false);

            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }

            t.setUncaughtExceptionHandler(new NamedExceptionHandler(namePrefix, cnt));
            return t;
        }
    }

    public static void schedule2(long millis, final String tname, final Runnable task) {
        assert millis >= 0;
        assert !FileUtils.isBlank(tname);
        assert task != null;

        // Without this catch, a throwable from a scheduled task would be held only in the
        // discarded ScheduledFuture and never reported.
        Runnable t = new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Throwable x) {
                    Log2.error(TAG, "Task %s: %s!", tname, FileUtils.describe(x));
                }
            }
        };

        // The delay counts from now. The returned future is not kept, so the task cannot be
        // cancelled through this method.
        getScheduler().schedule(t, millis, TimeUnit.MILLISECONDS);
    }

    public static ThreadPoolExecutor newSingleThreadExecutor(String tname) {
        return newTimeoutExecutor(tname, true);
    }

    public static ThreadPoolExecutor newTimeoutExecutor(String tname, boolean timeout) {
        int limit = 1;
        // One worker and a queue of one mean one running task plus one waiting. Any further
        // submission while both are taken is silently dropped by DiscardPolicy.
        ThreadPoolExecutor retval = new ThreadPoolExecutor(limit, limit, 60000, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(limit), NamedThreadFactory.create(tname), new ThreadPoolExecutor.DiscardPolicy());
        // When timeout is true, the single worker ends after 60 seconds idle and is recreated on
        // the next submission.
        retval.allowCoreThreadTimeOut(timeout);
        return retval;
    }

    public static ExecutorService newCachedExecutor(String tname) {
        return Executors.newCachedThreadPool(NamedThreadFactory.create(tname));
    }

    public static ExecutorService newFixedExecutor(String tname, int limit) {
        // The queue is unbounded, so every task is accepted and waits for one of limit workers.
        // Idle workers, core ones included, end after 60 seconds. A limit below 1 makes the
        // constructor throw IllegalArgumentException.
        ThreadPoolExecutor retval = new ThreadPoolExecutor(limit, limit, 60000, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), NamedThreadFactory.create(tname));
        retval.allowCoreThreadTimeOut(true);
        return retval;
    }

    public static synchronized ScheduledExecutorService getOrCreateScheduler() {
        if (scheduler == null) {
            // Five core threads, all named FXexecutorTools. They get neither the numbered names
            // nor the logging handler of NamedThreadFactory.
            scheduler = Executors.newScheduledThreadPool(5, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r, "FXexecutorTools");
                }
            });
        }

        return scheduler;
    }

    public static ScheduledExecutorService getScheduler() {
        ScheduledExecutorService retval;

        // Fast path without locking. Only callers that see null enter the synchronized method, and
        // that method checks for null again.
        if (scheduler != null)
            retval = scheduler;
        else
            retval = getOrCreateScheduler();

        return retval;
    }
}
