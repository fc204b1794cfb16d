/*
 * Acts on a granted storage permission by making sure the named PDF asset exists as a file, then
 * sharing, viewing or announcing it according to mode. Mode 3 places the file in the public
 * Downloads folder and every other mode in the Activity's cache directory; a missing file is first
 * copied from assets in 1 KB chunks. A denied permission does nothing, and when a rationale would
 * be shown the request simply continues.
 */
package app.permission

import CustomViews.pdfviewer.PDFViewActivity
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import androidx.core.content.FileProvider
import app.util.UtilActivity
import com.lorlanix.R
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import pdfviewer.config.PDFConfig
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

class PdfPermissionListener(
    private val mode: Int,
    private val fileName: String,
    private val context :Context,
    private val title: String
) : PermissionListener {
    override fun onPermissionGranted(response: PermissionGrantedResponse?) {
        val file = if (mode==3){
            File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    fileName
            )
        }else{
            File(
                    (context as Activity).cacheDir,
                    fileName
            )
        }

        // Copy the bundled asset on first use
        if (!file.exists()) {
            // A copy that fails is deleted and nothing is shared, opened or reported as
            // downloaded.
            try {
                val input: InputStream = context.assets.open(fileName)
                val output: OutputStream = FileOutputStream(file)
                val buffer = ByteArray(1024)
                var numRead: Int
                // read returns -1 at end of stream, and only numRead bytes of each read are
                // written, so a short final chunk is not padded with stale buffer bytes.
                while (input.read(buffer).also { numRead = it } != -1) {
                    output.write(buffer, 0, numRead)
                }
                input.close()
                output.close()
            } catch (e: IOException) {
                e.printStackTrace()
                file.delete()
                return
            }
        }
        // A mode other than 1, 2 or 3 still copies the asset but then does nothing further.
        when(mode){
            1 -> {
                // The authority is the package name plus .fileprovider, so it has to match a
                // FileProvider declared with that authority, and the file's folder must be one
                // that provider exposes.
                val uriPdfPath: Uri = FileProvider.getUriForFile(
                    context,
                    context.packageName+".fileprovider",
                    file
                )
                val pdfIntent = Intent()

                pdfIntent.action = Intent.ACTION_SEND
                pdfIntent.type = "application/pdf"
                pdfIntent.putExtra(Intent.EXTRA_STREAM, uriPdfPath)
                context.startActivity(pdfIntent)

            }
            2 -> {

                val activity = context as Activity
                val config =  PDFConfig()
                config.actionBarColorRes = 1
                // The viewer receives the local absolute path, and the title is passed on as the
                // config's folderName.
                config.fileUri = file.absolutePath
                config.folderName = title
                config.isRemoteFile = true
                val intent = Intent(activity, PDFViewActivity::class.java)
                intent.putExtra("PDFConfig", config)
                activity.startActivity(intent)

            }

            3 -> {
                // Mode 3 only reports; the copy above has already written the file to Downloads,
                // and a file that already exists there is not rewritten.
                val toast = context.resources.getString(R.string.pdf_downloaded)
                UtilActivity.showToast(context,toast)

            }

        }

    }

    override fun onPermissionDenied(response: PermissionDeniedResponse?) {}
    override fun onPermissionRationaleShouldBeShown(
            request: PermissionRequest?,
            token: PermissionToken?
    ) {
        token?.continuePermissionRequest();
    }
}
