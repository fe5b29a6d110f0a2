package example.qa.directaccess;

import java.io.Serializable;
import java.util.Arrays;

import monterey.actor.ActorContext;
import monterey.actor.MessageContext;

import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

public class MyControllableActorTest {
    private MyControllableActor actor;

    /**
     * A fresh actor per test keeps messages recorded in one test from reaching another; alwaysRun
     * runs this even when tests are filtered by group.
     */
    @BeforeMethod(alwaysRun = true)
    public void setUp() throws Exception {
        actor = new MyControllableActor();
        // These tests run with no actor context, so init and onMessage receive null.
        actor.init((ActorContext)null);
    }

    @Test
    public void testAssertingReceivedMessageEquals() throws Exception {
        // tell actor some messages
        onMessages(1, 2, 3);

        // then check them
        actor.assertReceivedMessagesEventuallyEquals(Arrays.asList(1, 2, 3), 0);

        try {
            actor.assertReceivedMessagesEventuallyEquals(Arrays.asList(4, 5, 6), 0);
            throw new IllegalStateException("expected an AssertionError");
        } catch (AssertionError allGood) {
            // woops, throws an assertion error as expected
            // so no explicit test assertion required
        }
    }

    @Test
    public void testAssertingReceivedMessageInOrder() throws Exception {
        // tell actor some messages
        onMessages(1, 2, 3);

        // then check messages passed in order
        actor.assertReceivedMessagesInOrderExactlyOnce(Arrays.asList(1, 3), 0);

        // check messages passed in order AND ONLY ONCE
        try {
            // Both values were received, but in reverse order.
            actor.assertReceivedMessagesInOrderExactlyOnce(Arrays.asList(3, 1), 0);
            throw new IllegalStateException("expected an AssertionError");
        } catch (AssertionError allGood) { }

        // check messages passed in order, and have been passed
        try {
            // Neither value was ever sent.
            actor.assertReceivedMessagesInOrderExactlyOnce(Arrays.asList(4, 5), 0);
            throw new IllegalStateException("expected an AssertionError");
        } catch (AssertionError allGood) { }
    }

    @Test
    public void testAssertingReceivedMessageInOrderFailsOnDuplicates() throws Exception {
        // tell actor some messages
        onMessages(1, 2, 3, 3);

        // then check messages passed in order AND ONLY ONCE
        try {
            // 3 arrived twice, so this fails although 1 and 3 are in order.
            actor.assertReceivedMessagesInOrderExactlyOnce(Arrays.asList(1, 3), 0);
            throw new IllegalStateException("expected an AssertionError");
        } catch (AssertionError allGood) { }
    }

    @Test
    public void testAssertingWaitsForMessagesFromAnotherThread() throws Exception {
        // tell actor some messages from another thread, after the check has started
        onMessagesLater(1, 2, 3);

        // then check messages passed in order, waiting for them
        actor.assertReceivedMessagesInOrderExactlyOnce(Arrays.asList(1, 3), 10000);

        onMessagesLater(4);
        actor.assertReceivedMessagesEventuallyEquals(Arrays.asList(1, 2, 3, 4), 10000);
    }

    /**
     * Delivers payloads one at a time in argument order.
     */
    private void onMessages(Serializable...payloads) {
        for (Serializable payload : payloads) {
            actor.onMessage(payload, (MessageContext)null);
        }
    }

    /**
     * Delivers payloads from another thread after a short delay.
     */
    private void onMessagesLater(Serializable...payloads) {
        new Thread(() -> {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                return;
            }
            onMessages(payloads);
        }).start();
    }
}
