package events;

/** One link of a chain of event forwarders; forward() delivers to this link's consumer. */
public final class EventForwarder {
    public final util.ValueConsumer consumer;
    public final EventForwarder next;

    public EventForwarder(util.ValueConsumer consumer, EventForwarder next) {
        this.consumer = consumer;
        this.next = next;
    }

    public void forward(Object event) {
        consumer.accept(event);
    }
}
