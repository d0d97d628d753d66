package events;

/** Posted on the EventBus when a cast session starts. */
public class CastSessionStartedEvent {
}
