// Stand-in for the actor platform's ActorContext, which the platform hands to an actor's init.
package monterey.actor;

public interface ActorContext {
}
