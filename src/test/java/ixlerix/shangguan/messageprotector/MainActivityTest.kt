/*
 * Drives a fully set-up MainActivity under Robolectric by filling its fields and clicking its
 * buttons. The tests compare the output field's text with known AES-CFB cipher texts, and each
 * error dialog with its exact message. Tests share no state, because each test gets a new instance
 * and so a new activity.
 */
package ixlerix.shangguan.messageprotector

import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val plain = activity.findViewById<EditText>(R.id.plainText)!!
    private val pwd = activity.findViewById<EditText>(R.id.aesPwd)!!
    private val encrypted = activity.findViewById<EditText>(R.id.encryptedText)!!

    private val key = "sixteen-char-key"

    private fun click(id: Int) = activity.findViewById<TextView>(id)!!.performClick()

    /**
     * Decrypt reads the cipher text that encrypt left in encryptedText, with the same password.
     * The decrypted message must therefore come back into the emptied plain field.
     */
    private fun roundTrip(message: String, password: String, cipherText: String) {
        plain.setText(message)
        pwd.setText(password)
        click(R.id.btnEncrypt)
        assertEquals(cipherText, encrypted.text.toString())
        plain.setText("")
        click(R.id.btnDecrypt)
        assertEquals(message, plain.text.toString())
    }

    // Cipher texts from openssl enc -aes-128-cfb/-aes-256-cfb -K <password in hex> -iv 0 | base64
    @Test
    fun encryptsAndDecryptsThroughTheButtons() {
        // The 15 UTF-8 bytes give 15 cipher bytes, since CFB adds no padding, and so 20 base64
        // characters. The expected text ends with a line break.
        roundTrip("Grüße, 你好", key, "NNmsHb5xQkCVtHg+cl/Y\n")
        // This 32-char password selects AES-256. The 39-byte message spans three blocks and gives
        // 52 base64 characters.
        roundTrip("A second message, longer than one block", "a-password-of-thirty-two-chars!!",
            "8fzDb4jQ3wySIu2Mo3QAKb2IGsOGLjXQWnezjF7nswMQaEIScKr8\n")
    }

    /**
     * Seeds the opposite field with "unchanged" to prove a failed click writes no output. It then
     * reads the title and message of the newest dialog.
     */
    private fun assertError(input: EditText, password: String, message: String, text: String = "hi") {
        val target = if (input == plain) encrypted else plain
        input.setText(text)
        pwd.setText(password)
        target.setText("unchanged")
        click(if (input == plain) R.id.btnEncrypt else R.id.btnDecrypt)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Error", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
        assertEquals(message, dialog.findViewById<TextView>(android.R.id.message)!!.text)
        assertEquals("unchanged", target.text.toString())
    }

    @Test
    fun eachBadInputShowsAnErrorDialog() {
        // Empty-text cases come first, and they still carry a valid key.
        assertError(plain, key, "Plz enter plain text for encryption", "")
        assertError(encrypted, key, "Plz enter encrypted text for decryption", "")
        assertError(plain, "", "Plz enter password for encryption")
        assertError(encrypted, "", "Plz enter password for decryption")
        // "short" has 5 chars and key + "1" has 17, so neither is 16, 24 or 32.
        assertError(plain, "short", "Password should be 16/24/32 chars-long")
        assertError(encrypted, key + "1", "Password should be 16/24/32 chars-long")
        // The swap keeps 16 characters, so the length check passes, but encryption then fails with
        // the generic message.
        assertError(plain, key.replace('e', 'é'), "Error occures")
        // Text that is not base64 makes decryption fail with the generic message.
        assertError(encrypted, key, "Error occures", "%%not base64%%")
    }
}
