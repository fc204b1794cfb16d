/*
 * Starts a Dexter check for WRITE_EXTERNAL_STORAGE from the given context, which must be an
 * Activity, and hands the mode, file name and title to a PdfPermissionListener that does the work
 * once permission is granted.
 */
package app.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import com.karumi.dexter.Dexter
import androidx.lifecycle.ViewModel

class PdfOpener :ViewModel(){

    // mode: 1 = share, 2 = open in the viewer, 3 = save to Downloads
    fun openPdf(context: Context,mode: Int, fileName: String, title: String) {
        Dexter.withContext(context as Activity?)
            .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .withListener(
                    PdfPermissionListener(
                            mode, fileName, context, title
                    )
            )
            .check()
    }

}
