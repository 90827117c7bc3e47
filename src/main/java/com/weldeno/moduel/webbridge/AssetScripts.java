/*
 * Reads a script from the app's assets and runs it in a WebView through a javascript: URL.
 * readAsset joins the asset's lines with no separator and drops lines that are only // comments,
 * and loadScript passes that text to loadUrl.
 */
package com.weldeno.moduel.webbridge;

import android.content.Context;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetScripts {

    /**
     * The script must work as one line, because readAsset removes the line breaks.
     */
    public static void loadScript(WebView webView, String path) {
        String script = readAsset(webView.getContext(), path);
        String url = "javascript:" + script;
        webView.loadUrl(url);
    }

    /**
     * Returns null if the asset can't be opened or read; the stack trace is printed.
     */
    public static String readAsset(Context context, String path) {
        InputStream is = null;
        try {
            is = context.getAssets().open(path);
            BufferedReader r = new BufferedReader(new InputStreamReader(is));
            StringBuilder buf = new StringBuilder();
            String str = null;
            while ((str = r.readLine()) != null) {
                // Lines are joined without newlines, so a whole-line // comment would swallow all
                // the code after it; such lines are dropped.
                if (!str.matches("^\\s*\\/\\/.*")) { // 表示一个行注释
                    buf.append(str);
                }
            }
            r.close();
            is.close();
            return buf.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs after the explicit close on success too; a second close is harmless and
            // its IOException is ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

}
