// Stand-in for a PDF viewer module's settings (the viewer module is not available): what PDFViewActivity opens and its title.
package pdfviewer.config;

import java.io.Serializable;

public class PDFConfig implements Serializable {
    public int actionBarColorRes;
    public String fileUri;
    public String folderName;
    public boolean isRemoteFile;
}
