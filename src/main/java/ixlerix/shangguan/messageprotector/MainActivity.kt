/*
 * Encrypts and decrypts text with AES in CFB mode, keyed by the password field. Each button
 * handler checks the fields, calls encrypt or decrypt, and then either writes the result into the
 * opposite text field or shows an error dialog. encrypt produces Base64 and decrypt expects it.
 * Both build the cipher, key and IV the same way, so text round-trips only under the same
 * password.
 */
package ixlerix.shangguan.messageprotector

import android.os.Bundle
import android.util.Base64
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import ixlerix.shangguan.messageprotector.databinding.ActivityMainBinding
import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class MainActivity : AppCompatActivity(){
    //工作模式
    private val CipherMode = "AES/CFB/NoPadding"

    //用于显示的UI Holder
    private lateinit var ui: ActivityMainBinding



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ui = ActivityMainBinding.inflate(layoutInflater)
        setContentView(ui.root)

        ui.btnEncrypt.setOnClickListener {
            val data = ui.plainText.text.toString()
            val key = ui.aesPwd.text.toString()
            // The checks run in order, so only the first failing field is reported; 16, 24 and 32
            // are the AES-128, AES-192 and AES-256 key sizes.
            if(data=="")
                AlertDialog.Builder(this).setTitle("Error").setMessage("Plz enter plain text for encryption").create().show()
            else if(key=="")
                AlertDialog.Builder(this).setTitle("Error").setMessage("Plz enter password for encryption").create().show()
            else if(key.length!=16&&key.length!=24&&key.length!=32)
                AlertDialog.Builder(this).setTitle("Error").setMessage("Password should be 16/24/32 chars-long").create().show()
            else{
                // The length check counts characters, but encrypt takes the key's UTF-8 bytes, so
                // a non-ASCII character changes the byte count; an invalid count makes cipher init
                // throw, and encrypt returns null.
                val result = encrypt(data,key)
                // null means encrypt caught an exception; the cause goes only to the printed stack
                // trace.
                if(result==null)
                    AlertDialog.Builder(this).setTitle("Error").setMessage("Error occures").create().show()
                else {
                    ui.encryptedText.text.clear()
                    ui.encryptedText.setText(result)
                }

            }
        }
        ui.btnDecrypt.setOnClickListener {
            val data = ui.encryptedText.text.toString()
            val key = ui.aesPwd.text.toString()
            if(data=="")
                AlertDialog.Builder(this).setTitle("Error").setMessage("Plz enter encrypted text for decryption").create().show()
            else if(key=="")
                AlertDialog.Builder(this).setTitle("Error").setMessage("Plz enter password for decryption").create().show()
            else if(key.length!=16&&key.length!=24&&key.length!=32)
                AlertDialog.Builder(this).setTitle("Error").setMessage("Password should be 16/24/32 chars-long").create().show()
            else{
                val result = decrypt(data,key)
                if(result==null)
                    AlertDialog.Builder(this).setTitle("Error").setMessage("Error occures").create().show()
                else{
                    ui.plainText.text.clear()
                    ui.plainText.setText(result)
                }

            }
        }
    }

    /**
     * 加密函数
     * @param data 待加密的明文字符串
     * @param key 长16/24/32byte的密码字符串
     * @return 返回经过Base64编码的密文字符串，若过程中出现错误，则返回空
     */
    @Throws(Exception::class)
    fun encrypt(data: String, key: String): String?{
        return try {
            val cipher = Cipher.getInstance(CipherMode)
            val keySpec = SecretKeySpec(key.toByteArray(),"AES")
            // The IV is one zero-filled block, 16 bytes for AES. decrypt builds the same IV, which
            // CFB needs in order to regenerate the same keystream.
            val iv = ByteArray(cipher.blockSize)
            cipher.init(Cipher.ENCRYPT_MODE,keySpec, IvParameterSpec(iv))
            val encryptedValue = cipher.doFinal(data.toByteArray())
            Base64.encodeToString(encryptedValue, Base64.DEFAULT)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    }

    /**
     * 解密函数
     * @param data 待解密的密文字符串
     * @param key 解密密钥
     * @return 返回解密之后的明文字符串, 若过程中出现错误，则返回空
     */
    @Throws(Exception::class)
    fun decrypt(data: String, key: String): String?{
        return try {
            // Input that is not valid Base64 makes decode throw; the catch below turns that into
            // null and the handler's error dialog.
            val encryptedValue = Base64.decode(data.toByteArray(),Base64.DEFAULT)
            val cipher = Cipher.getInstance(CipherMode)
            val keySpec = SecretKeySpec(key.toByteArray(), "AES")
            val iv = ByteArray(cipher.blockSize)
            cipher.init(Cipher.DECRYPT_MODE, keySpec, IvParameterSpec(iv))
            // encrypt took the plaintext bytes as UTF-8, so decoding as UTF-8 restores the text. A
            // wrong password raises no exception in CFB; it only yields different bytes, which
            // decode to garbled text.
            String(cipher.doFinal(encryptedValue), Charset.forName("UTF-8"))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

}
