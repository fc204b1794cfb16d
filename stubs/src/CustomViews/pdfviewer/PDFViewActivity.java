// Stand-in for a PDF viewer module's screen (a PDF renderer is not rebuilt): shows the title and the file it was asked to open.
package CustomViews.pdfviewer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import pdfviewer.config.PDFConfig;

public class PDFViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PDFConfig config = (PDFConfig) getIntent().getSerializableExtra("PDFConfig");
        setTitle(config.folderName);
        TextView text = new TextView(this);
        text.setText(config.folderName + "\n" + config.fileUri);
        setContentView(text);
    }
}
