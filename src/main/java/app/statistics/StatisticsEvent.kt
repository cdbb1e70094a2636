/*
 * Event whose identity is eventId alone. equals and hashCode ignore eventName and userId, so
 * events 7/"open" and 7/"close" are equal.
 */
package app.statistics

class StatisticsEvent(
    val eventId: Long,
    val eventName: String,
    userId: String
) {

    var userId = userId
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class comparison also rejects null, because null?.javaClass yields null.
        if (other?.javaClass != javaClass) return false
        other as StatisticsEvent
        return eventId == other.eventId
    }

    override fun hashCode(): Int = eventId.hashCode()
    override fun toString(): String {
        return "Event(eventId=$eventId, eventName=$eventName, userId=$userId)"
    }

}
