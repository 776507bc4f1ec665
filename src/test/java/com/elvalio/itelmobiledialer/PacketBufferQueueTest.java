/*
 * Unit tests for PacketBufferQueue, with no Android runtime. They check four behaviours: the order
 * in which take() returns acquired buffers and how release() puts a buffer back, dropping the
 * oldest buffers when many are acquired, ordering by priority, and the per-slot memory behind
 * markIfNew().
 */
package com.elvalio.itelmobiledialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PacketBufferQueueTest {
    // The producer fills what acquire() returns; take() hands on a buffer once the next one is acquired.
    private static PacketBufferQueue queueWith(int... priorities) {
        PacketBufferQueue queue = new PacketBufferQueue(1);
        for (int p : priorities)
            queue.acquire().setPriority(p);
        return queue;
    }

    @Test
    public void takeFollowsAcquireOrderAndReleasePutsBack() {
        PacketBufferQueue queue = queueWith(1, 2, 3);
        // The first take() yields a buffer at priority -1, not one of the acquired ones. The
        // acquired priorities 1, 2 and 3 only start with the second take.
        assertEquals(-1, queue.take().getPriority());
        PacketBuffer first = queue.take();
        assertEquals(1, first.getPriority());
        // Releasing `first` makes the very next take() return that same object, before the buffer
        // at priority 2.
        queue.release(first);
        assertSame(first, queue.take());
        assertEquals(2, queue.take().getPriority());
    }

    @Test
    public void fullRingDropsTheOldest() {
        PacketBufferQueue queue = new PacketBufferQueue(1);
        // Twenty-five acquires overfill the queue. The first buffer taken is therefore past
        // priority 1, and the next ten must rise by exactly one each time, so nothing in between
        // was lost.
        for (int p = 1; p <= 25; p++)
            queue.acquire().setPriority(p);
        int previous = queue.take().getPriority();
        assertTrue(previous > 1);
        for (int i = 0; i < 10; i++) {
            int next = queue.take().getPriority();
            assertEquals(previous + 1, next);
            previous = next;
        }
    }

    @Test
    public void sortByPriorityMovesHigherBack() {
        PacketBufferQueue queue = queueWith(3, 1, 2, 0);
        // Acquired as 3, 1, 2, 0, the four takes after sorting come out as -1, 1, 2, 3, with the
        // higher priorities later.
        queue.sortByPriority();
        for (int p : new int[] {-1, 1, 2, 3})
            assertEquals(p, queue.take().getPriority());
    }

    @Test
    public void markIfNewRemembersTagsPerSlot() {
        PacketBufferQueue queue = new PacketBufferQueue(1);
        // Tag 5 is new once and then known. Tag 25 counts as new, and afterwards 5 is new again,
        // so the test expects 25 to take over the slot that remembered 5.
        assertTrue(queue.markIfNew(5));
        assertFalse(queue.markIfNew(5));
        assertTrue(queue.markIfNew(25));
        assertTrue(queue.markIfNew(5));
    }
}
