/*
 * Declares a generic callback that hands one String result to onResult.
 */
package app.callback

interface StringCallback<T> {
    fun onResult(str: String)
}
