/*
 * Fixed ring of 20 reusable 800-byte PacketBuffers shared by a producer and a consumer: the
 * producer claims the next slot with acquire, or gives it back with unacquire, while take blocks
 * until a slot is queued and release puts a taken slot back at the front.
 */
package com.elvalio.itelmobiledialer;

import java.io.Serializable;

public final class PacketBufferQueue implements Serializable{
    private PacketBuffer[] slots;
    private int[] tags;
    private int capacity = 20;
    private int capacitySmall;
    private int head;
    private int tail;
    private boolean waiting;
    private boolean isEmpty() {
        return tail == head;
    }

    /**
     * An interrupt is only printed; the wait goes on until the queue is non-empty.
     */
    public final synchronized PacketBuffer take() {
        while (isEmpty()) {
            waiting = true;
            try {
                wait();
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }

        PacketBuffer m = slots[head];
        head = (head + 1) % capacity;
        return m;
    }

    public final synchronized void release(PacketBuffer m) {
        head = (head - 1 + capacity) % capacity;
        if (waiting && !isEmpty()) {
            waiting = false;
            this.notify();
        }
        slots[head] = m;
    }

    /**
     * Keeps one tag per slot tag % 20, so only a repeat of the last tag seen in that slot is
     * caught: 5, 25, 5 returns true each time.
     */
    public final boolean markIfNew(int tag) {
        if (tags[tag % capacity] == tag)
            return false;

        tags[tag % capacity] = tag;
        return true;
    }

    public final synchronized PacketBuffer acquire() {
        tail = (tail + 1) % capacity;
        if (waiting && !isEmpty()) {
            // A waiting consumer is woken only once capacitySmall or more buffers are queued.
            if (((tail - head + capacity) % capacity >= capacitySmall)) {
                waiting = false;
                notify();
            }
        }
        // tail now sits just behind head, so head moves on one slot, dropping the oldest queued
        // buffer.
        if (tail - head == -1 || tail - head == capacity-1) {
            head = (head + 1) % capacity;
        }
        return slots[tail];
    }

    public final synchronized void unacquire() {
        tail = (tail - 1 + capacity) % capacity;
    }

    /**
     * A single adjacent-swap pass from head toward tail, indexed modulo capacity across the wrap;
     * larger priority values move toward the tail, smaller ones forward by at most one slot per
     * call.
     */
    public final synchronized void sortByPriority() {
        for (int i = head; (tail > head && i < tail - 1) || (tail < head && i < tail + capacity - 1);
        i++)
            if (slots[i % capacity].getPriority() > slots[(i + 1) % capacity].getPriority()) {
                PacketBuffer tmp = slots[i % capacity];
                slots[i % capacity] = slots[(i + 1) % capacity];
                slots[(i + 1) % capacity] = tmp;
            }
    }

    public PacketBufferQueue(int capacitySmall) {
        tags = new int[capacity];
        slots = new  PacketBuffer[capacity];
        for (int i = 0; i < capacity; i++) {
            slots[i] = new PacketBuffer(800);
        }
        tail = head = 0;
        this.capacitySmall = capacitySmall;
        waiting = false;
    }

}
