/*
 * Records one conversational step: the bot, a uuid, a timestamp, a namespace, a list of NLU
 * history, and links to the previous and next steps that form a doubly linked chain. Identity
 * rests on the uuid alone. setPrevious and setNext each change only this object's link, so callers
 * must wire both sides themselves.
 */
package com.obbetia.ai.ourex.nlu;

import java.util.List;

public class Context {
    private BotInfo bot;
    private String uuid;
    private long timestamp;
    private String namespace;
    /**
     * The constructor does not set this, so it stays null until setHistory is called.
     */
    private List<NLU> history;
    private Context previous;
    private Context next;

    public Context(BotInfo bot, String uuid, long timestamp, String namespace) {
        this.bot = bot;
        this.uuid = uuid;
        this.timestamp = timestamp;
        this.namespace = namespace;
    }

    public BotInfo getBot() {
        return bot;
    }

    public void setBot(BotInfo bot) {
        this.bot = bot;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public List<NLU> getHistory() {
        return history;
    }

    public void setHistory(List<NLU> history) {
        this.history = history;
    }

    public Context getPrevious() {
        return previous;
    }

    public void setPrevious(Context previous) {
        this.previous = previous;
    }

    public Context getNext() {
        return next;
    }

    /**
     * Only this side changes; the other context's previous link stays as it was.
     */
    public void setNext(Context next) {
        this.next = next;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Context context = (Context) o;

        // Only the uuid is compared, so two contexts with different bots or histories but the same
        // uuid are equal, and two with null uuids are equal too.
        return uuid != null ? uuid.equals(context.uuid) : context.uuid == null;

    }

    @Override
    public int hashCode() {
        return uuid != null ? uuid.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Neighbours are printed by uuid rather than in full, because each linked neighbour would
        // print this context back and recurse without end.
        return "Context{" +
                "bot=" + bot +
                ", uuid='" + uuid + '\'' +
                ", timestamp=" + timestamp +
                ", namespace='" + namespace + '\'' +
                ", history=" + history +
                ", previous=" + (previous != null ? previous.uuid : null) +
                ", next=" + (next != null ? next.uuid : null) +
                '}';
    }
}
