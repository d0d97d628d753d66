package events;

/** Posted on the EventBus when a cast session ends. */
public class CastSessionEndedEvent {
}
