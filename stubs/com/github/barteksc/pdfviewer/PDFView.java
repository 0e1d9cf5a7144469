// Stand-in for the AndroidPdfViewer library's PDFView, a native PDF renderer that no registry
// serves. It keeps the asset and options it is handed and draws nothing.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PDFView extends View {

    private String assetName;
    private boolean swipeEnabled;
    private boolean loaded;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    public String getAssetName() {
        return assetName;
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** The options for one document, applied by load(). */
    public class Configurator {
        private final String asset;
        private boolean swipe = true;

        Configurator(String asset) {
            this.asset = asset;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            swipe = enableSwipe;
            return this;
        }

        public void load() {
            assetName = asset;
            swipeEnabled = swipe;
            loaded = true;
        }
    }
}
