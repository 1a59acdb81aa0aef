package input

import android.content.ClipDescription
import android.net.Uri
import android.view.inputmethod.InputContentInfo

/** Content committed by an input method, kept in the platform's InputContentInfo (API 25 and later). */
class FrameworkContentInfo(uri: Uri, description: ClipDescription, linkUri: Uri?) {
    /**
     * InputContentInfo exists only from API 25, so construct this class only there.
     */
    @JvmField
    val info = InputContentInfo(uri, description, linkUri)
}
