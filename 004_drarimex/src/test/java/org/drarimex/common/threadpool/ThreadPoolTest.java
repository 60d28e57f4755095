package org.drarimex.common.threadpool;

import static org.junit.Assert.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The pool the map's web map layers are fetched on. */
public class ThreadPoolTest {

    /** A worker ended as hung while it runs its action is not handed the next action. */
    @Test
    public void actionAfterHungThreadIsTerminatedRuns() throws Exception {
        ThreadPool pool = new ThreadPool();
        CountDownLatch started = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        Thread[] hung = new Thread[1];
        pool.invokeAction(() -> {
            hung[0] = Thread.currentThread();
            started.countDown();
            // like a blocking read, the wait keeps the thread's interrupt
            try { release.await(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        });
        assertTrue(started.await(5, TimeUnit.SECONDS));
        pool.terminateHungThreads(0);
        release.countDown();
        hung[0].join(5000);
        CountDownLatch ran = new CountDownLatch(1);
        pool.invokeAction(ran::countDown);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }
}
