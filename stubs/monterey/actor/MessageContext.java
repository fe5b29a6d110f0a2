// Stand-in for the actor platform's MessageContext, which the platform hands in with each message.
package monterey.actor;

public interface MessageContext {
}
