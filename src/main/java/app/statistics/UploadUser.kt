/*
 * Upload record whose equality and hash use id plus uploadTime; payload and meta play no part in
 * either.
 */
package app.statistics

class UploadUser(
    val id: String,
    var uploadTime: Long = Long.MIN_VALUE
) {
    var payload: String = ""
    var meta: String = ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UploadUser) return false
        if (id != other.id) return false
        return uploadTime == other.uploadTime
    }

    /**
     * uploadTime is mutable and hashed, so change it only while the object is not a key in a hash
     * set or map, or lookups will miss it.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + uploadTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "User(id=$id, uploadTime=$uploadTime)"
    }
}
