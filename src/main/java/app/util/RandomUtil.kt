/*
 * Picks a random int in [0, endNum), returning 0 when endNum isn't positive.
 */
package app.util

object RandomUtil {
    fun randomInt(endNum: Int): Int {
        return if (endNum > 0)
            java.util.Random().nextInt(endNum)
        else
            0
    }
}
