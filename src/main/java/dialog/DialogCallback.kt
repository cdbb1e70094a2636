/*
 * One-method callback typed by what the dialog hands back: an Int label id or a String.
 */
package dialog

/**
 * The answer of a dialog. Button dialogs answer with the label of the clicked button,
 * android.R.string.ok or android.R.string.cancel; input dialogs with the text entered.
 */
interface DialogCallback<T> {
    fun onResult(result: T)
}
