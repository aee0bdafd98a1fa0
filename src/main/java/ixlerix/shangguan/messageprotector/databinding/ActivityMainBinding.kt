/*
 * Wraps the inflated activity_main layout and resolves its three text fields and two buttons once,
 * at construction, so callers get typed views instead of repeated lookups.
 */
package ixlerix.shangguan.messageprotector.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import ixlerix.shangguan.messageprotector.R

// The view binding of layout activity_main, as the Android build would generate it.
class ActivityMainBinding private constructor(val root: View) {
    /**
     * The non-null assertions make construction throw at once if the layout lacks any of these
     * ids.
     */
    val plainText = root.findViewById<EditText>(R.id.plainText)!!
    val aesPwd = root.findViewById<EditText>(R.id.aesPwd)!!
    val encryptedText = root.findViewById<EditText>(R.id.encryptedText)!!
    val btnEncrypt = root.findViewById<Button>(R.id.btnEncrypt)!!
    val btnDecrypt = root.findViewById<Button>(R.id.btnDecrypt)!!

    companion object {
        /**
         * A null parent means the hierarchy is inflated without being attached, and its root
         * becomes root.
         */
        fun inflate(inflater: LayoutInflater) = ActivityMainBinding(inflater.inflate(R.layout.activity_main, null))
    }
}
