/*
 * Builds one dialog fragment class for both kinds of dialog. show() and showInput() fill a
 * MessageDialog's fields and show it, both under the same TAG. onCreateDialog then picks a plain
 * message or a text field depending on whether an input callback is set.
 */
package dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

object DialogUtils {

    const val TAG = "dialog.DialogUtils"

    /** Shows message with OK and Cancel; the callback gets the clicked button's label id. */
    fun show(title: String?, message: String, manager: FragmentManager, callback: DialogCallback<Int>): DialogFragment =
        MessageDialog().also {
            it.title = title
            it.message = message
            it.buttons = callback
            it.show(manager, TAG)
        }

    /** Asks for a text, prefilled with text; the callback gets what was entered when OK is clicked. */
    fun showInput(title: String?, text: String, manager: FragmentManager, callback: DialogCallback<String>): DialogFragment =
        MessageDialog().also {
            it.title = title
            it.message = text
            it.input = callback
            it.show(manager, TAG)
        }

    class MessageDialog : DialogFragment() {
        var title: String? = null
        var message = ""
        var buttons: DialogCallback<Int>? = null
        var input: DialogCallback<String>? = null

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // The field is always built but shown only for input dialogs. It starts with message,
            // which showInput fills with the prefill text.
            val field = EditText(requireContext()).apply { setText(message) }
            val builder = AlertDialog.Builder(requireContext()).setTitle(title)
            if (input != null) builder.setView(field) else builder.setMessage(message)
            return builder
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    buttons?.onResult(android.R.string.ok)
                    // On OK both callbacks are tried, and only the one that is set gets a result.
                    // Cancel never reaches the input callback, so the caller of an input dialog
                    // hears nothing on Cancel.
                    input?.onResult(field.text.toString())
                }
                .setNegativeButton(android.R.string.cancel) { _, _ -> buttons?.onResult(android.R.string.cancel) }
                .create()
        }
    }
}
