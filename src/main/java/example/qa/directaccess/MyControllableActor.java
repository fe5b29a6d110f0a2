package example.qa.directaccess;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import monterey.actor.ActorContext;
import monterey.actor.MessageContext;

/**
 * An actor that records every message it receives, in arrival order, so that a test can assert on
 * them. Messages may arrive from any thread.
 */
public class MyControllableActor {
    private final List<Serializable> receivedMessages = new ArrayList<Serializable>();

    public void init(ActorContext context) {
    }

    public void onMessage(Serializable payload, MessageContext context) {
        synchronized (receivedMessages) {
            receivedMessages.add(payload);
            receivedMessages.notifyAll();
        }
    }

    /**
     * Waits up to timeout milliseconds for the received messages to equal expected.
     */
    public void assertReceivedMessagesEventuallyEquals(List<?> expected, long timeout) throws InterruptedException {
        assertEventually(expected, timeout, expected::equals);
    }

    /**
     * Waits up to timeout milliseconds for each expected message to be received exactly once, in the
     * given order; other messages may lie between them.
     */
    public void assertReceivedMessagesInOrderExactlyOnce(List<?> expected, long timeout) throws InterruptedException {
        assertEventually(expected, timeout, received -> {
            int last = -1;
            for (Object message : expected) {
                int index = received.indexOf(message);
                if (index <= last || index != received.lastIndexOf(message)) {
                    return false;
                }
                last = index;
            }
            return true;
        });
    }

    private void assertEventually(List<?> expected, long timeout, Predicate<List<Serializable>> condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeout;
        synchronized (receivedMessages) {
            for (long remaining = timeout; !condition.test(receivedMessages); remaining = deadline - System.currentTimeMillis()) {
                if (remaining <= 0) {
                    throw new AssertionError("expected " + expected + " but received " + receivedMessages);
                }
                receivedMessages.wait(remaining);
            }
        }
    }
}
