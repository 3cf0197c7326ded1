package quote

import android.widget.EditText
import com.braletia.chatinput.R

/**
 * The message a chat input quotes, kept on the input as its JSON until the text is sent.
 */
class QuoteHelper {

    /**
     * Empty when there is no input or its tag holds no string.
     */
    fun getQuoteJson(editText: EditText?): String = editText?.getTag(R.id.tag_quote) as? String ?: ""

    companion object {
        val instance by lazy { QuoteHelper() }
    }
}
