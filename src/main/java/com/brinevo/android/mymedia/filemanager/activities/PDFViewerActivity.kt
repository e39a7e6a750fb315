/*
 * Shows a PDF full screen under a white toolbar and can print it. The document comes from the
 * intent's data URI, or else from a file path passed in the extras. onCreate sets the window
 * flags, builds the toolbar and its print item, places the app bar, and then loads the PDF into
 * the PDFView. onConfigurationChanged runs the app bar placement again. FilePrintAdapter copies
 * the file's raw bytes to the print framework as a single document.
 */
package com.brinevo.android.mymedia.filemanager.activities

import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintManager
import android.view.WindowManager
import android.widget.RelativeLayout

import androidx.core.content.FileProvider

import com.github.barteksc.pdfviewer.PDFView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.axmobileapps.boltbrowser.R
import com.brinevo.android.mymedia.filemanager.commons.activities.BaseMyMediaActivity

import constants.isNougatPlus
import extensions.baseConfig
import extensions.getColoredDrawableWithColor
import extensions.getNotchSizeHorizontal
import extensions.getPDFTitle
import extensions.getStatusBarHeight
import extensions.hasNotchScreen
import helpers.getContrastColor
import helpers.getFilenameFromPath
import helpers.hideKeyboard
import models.FileDirItem
import models.FileOperationMode
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

class PDFViewerActivity : BaseMyMediaActivity() {
    /**
     * The PDFView onLoad callback clears this.
     */
    var isLoading = false

    /**
     * Set from the "real_file_path_2" extra. When it stays empty, the print item is hidden, and
     * with no intent URI the activity closes.
     */
    var filePath = ""

    /**
     * Status bar height and notch padding depend on orientation, so the app bar layout from
     * onCreate is applied again here.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        (findViewById<AppBarLayout>(R.id.pdf_viewer_appbar).layoutParams as RelativeLayout.LayoutParams).topMargin = getStatusBarHeight()
        // In landscape on a notched screen, right padding equal to the notch width keeps the
        // toolbar clear of the cutout. Otherwise the padding is reset to zero, so an earlier
        // landscape inset does not linger after rotating back.
        if (resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT &&
            hasNotchScreen() && getNotchSizeHorizontal() > 0
        ) {
            findViewById<AppBarLayout>(R.id.pdf_viewer_appbar).setPadding(
                0,
                0,
                getNotchSizeHorizontal(),
                0
            )
        } else {
            findViewById<AppBarLayout>(R.id.pdf_viewer_appbar).setPadding(
                0,
                0,
                0,
                0
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        isImmersiveWindow = true
        isTranslucentNavigation = true

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_pdf_viewer)

        // Cutout modes exist only from API 28. SHORT_EDGES lets the window draw into a cutout on
        // the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }

        findViewById<MaterialToolbar>(R.id.pdf_viewer_toolbar).apply {
            setTitleTextColor(Color.WHITE)
            overflowIcon = resources.getColoredDrawableWithColor(R.drawable.ic_three_dots_vector, Color.WHITE)
            navigationIcon = resources.getColoredDrawableWithColor(R.drawable.ic_arrow_left_vector, Color.WHITE)
        }

        // A present but null extra value becomes an empty path through the elvis fallback.
        if(intent.extras != null && intent.extras!!.containsKey("real_file_path_2")) {
            filePath = intent.extras?.get("real_file_path_2")?.toString() ?: ""

            findViewById<MaterialToolbar>(R.id.pdf_viewer_toolbar).title = filePath.getFilenameFromPath()
        }

        (findViewById<AppBarLayout>(R.id.pdf_viewer_appbar).layoutParams as RelativeLayout.LayoutParams).topMargin = getStatusBarHeight()
        val menu = findViewById<MaterialToolbar>(R.id.pdf_viewer_toolbar).menu
        // Printing reads the file by path, so a document opened only through a content URI gets no
        // print item.
        menu.findItem(R.id.menu_print).isVisible = filePath.isNotEmpty()
        menu.findItem(R.id.menu_print).setOnMenuItemClickListener {
            (getSystemService(PRINT_SERVICE) as PrintManager).print(filePath.getFilenameFromPath(), FilePrintAdapter(filePath), null)
            true
        }
        findViewById<MaterialToolbar>(R.id.pdf_viewer_toolbar).setNavigationOnClickListener {
            hideKeyboard()
            finish()
        }

        if (resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT &&
            hasNotchScreen() && getNotchSizeHorizontal() > 0
        ) {
            findViewById<AppBarLayout>(R.id.pdf_viewer_appbar).setPadding(
                0,
                0,
                getNotchSizeHorizontal(),
                0
            )
        } else {
            findViewById<AppBarLayout>(R.id.pdf_viewer_appbar).setPadding(
                0,
                0,
                0,
                0
            )
        }

        // Without an intent uri, fall back to the path passed in the extras
        var uri = intent.data
        // With neither a URI nor a path there is nothing to show. The return stops the rest of
        // setup from running after finish.
        if (uri == null) {
            if (filePath.isEmpty()) {
                finish()
                return
            }
            val file = File(filePath)
            // From Nougat on, a content URI is built through the FileProvider whose authority is
            // the package name plus ".fileprovider". Older versions use a plain file URI.
            uri = if (isNougatPlus()) {
                FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file)
            } else {
                Uri.fromFile(file)
            }
        }

        val primaryColor = baseConfig.primaryColor
        findViewById<PDFView>(R.id.pdf_viewer).setBackgroundColor(baseConfig.backgroundColor)
        // The scroll handle takes the primary color, with a contrasting text color. Pages are
        // spaced 15 apart, and a load error closes the activity rather than leaving an empty
        // viewer.
        findViewById<PDFView>(R.id.pdf_viewer).fromUri(uri)
            .scrollHandle(DefaultScrollHandle(this).apply { setTextColor(primaryColor.getContrastColor()); setBackgroundColor(primaryColor) })
            .spacing(15)
            .onLoad { isLoading = false }
            .onError { finish() }
            .load()

        hideKeyboard()

        // The URI's title replaces the file-name title only when it is not empty. For example, a
        // path ending in report.pdf keeps "report.pdf" if getPDFTitle returns "".
        val title = getPDFTitle(uri)
        if(title.isNotEmpty()) {
            findViewById<MaterialToolbar>(R.id.pdf_viewer_toolbar).title = title
        }
    }

    override fun handleFileItem(fileDirItem: FileDirItem?, callback: ((Boolean) -> Unit)?) {}

    override fun onResume() {
        super.onResume()

        // Set in onResume, so it is applied again each time the activity returns to the
        // foreground.
        window.navigationBarColor = Color.TRANSPARENT
    }

    override fun deleteFileItems(
        items: ArrayList<*>?,
        callback: ((Boolean) -> Unit)?,
        allowFolders: Boolean,
    ) {

    }

    override fun deleteFileItem(
        fileDirItem: FileDirItem,
        allowFolders: Boolean,
        isMultiple: Boolean,
        callback: ((Boolean) -> Unit)?,
    ) {

    }

    override fun renameFile(
        oldPath: String,
        newPath: String,
        overwrite: Boolean,
        callback: ((Boolean, FileOperationMode) -> Unit)?,
    ) {

    }

    /** Hands the PDF file's bytes to the print framework as one document. */
    class FilePrintAdapter(private val path: String) : PrintDocumentAdapter() {
        /**
         * Finishes layout at once, whatever attributes were requested. No page count is set, so it
         * stays unknown, and true reports changed content so the framework asks for a new write.
         */
        override fun onLayout(
            oldAttributes: PrintAttributes?, newAttributes: PrintAttributes?, cancellationSignal: CancellationSignal?,
            callback: LayoutResultCallback, extras: Bundle?,
        ) {
            callback.onLayoutFinished(
                PrintDocumentInfo.Builder(path.getFilenameFromPath()).setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build(), true
            )
        }

        override fun onWrite(
            pages: Array<out PageRange>?, destination: ParcelFileDescriptor, cancellationSignal: CancellationSignal?,
            callback: WriteResultCallback,
        ) {
            try {
                // The requested page ranges are not used. The whole file is copied and ALL_PAGES
                // is reported. use closes both streams even if copyTo throws.
                FileInputStream(path).use { input -> FileOutputStream(destination.fileDescriptor).use { input.copyTo(it) } }
                callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
            } catch (e: IOException) {
                callback.onWriteFailed(e.message)
            }
        }
    }

    companion object {
        const val DEFAULT_PAGE = 0
    }
}
