/*
 * Builds an AlertDialog with one password field, and the OK handler decides whether to save a new
 * password or compare with the stored one. The stored value is read once when show runs, so the
 * title and the check always use the same value. Passwords live in their own private preferences
 * file, apart from the default preferences, and getPassword lets callers tell the two cases apart
 * beforehand.
 */
package video.ui

import android.content.Context
import android.text.InputType
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.ralvoza.equalizerplayer.R

/**
 * The password of the private videos: the first time it is chosen, later it must be entered.
 * onDone runs once it is chosen or entered right.
 */
class EncryptDialog {

    /**
     * Replaced on each show; only this class can set it.
     */
    var dialog: AlertDialog? = null
        private set

    fun show(activity: FragmentActivity, onDone: () -> Unit) {
        val stored = getPassword(activity)
        val field = EditText(activity).apply {
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        dialog = AlertDialog.Builder(activity)
            .setTitle(if (stored.isNullOrEmpty()) R.string.encrypt_set_password else R.string.encrypt_enter_password)
            .setView(field)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val entered = field.text.toString()
                // An empty entry is rejected before anything else, so an empty string is never
                // saved as the password. When nothing is stored, the first non-empty entry becomes
                // the password and onDone runs at once. Otherwise only an exact match runs onDone,
                // and the dialog's buttons close it in every case.
                when {
                    entered.isEmpty() -> toast(activity, R.string.encrypt_password_empty)
                    stored.isNullOrEmpty() -> {
                        savePassword(activity, entered)
                        onDone()
                    }
                    entered == stored -> onDone()
                    else -> toast(activity, R.string.encrypt_password_wrong)
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun toast(context: Context, text: Int) = Toast.makeText(context, text, Toast.LENGTH_SHORT).show()

    companion object {
        private const val PREFS = "video_private"
        private const val KEY = "password"

        // Null until a password has been saved; show treats null and empty alike as none chosen.
        fun getPassword(context: Context): String? =
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null)

        private fun savePassword(context: Context, password: String) =
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, password).apply()
    }
}
