package com.belbeno.app;

import android.os.Bundle;
import android.webkit.CookieManager;

import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewFeature;

import com.getcapacitor.BridgeActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collections;

public class MainActivity extends BridgeActivity {

    private static final String URL_SISTEMA = "https://sistema.example";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run first: the bridge and its web view are created here, so injecting earlier would
        // find them null and skip.
        super.onCreate(savedInstanceState);
        inyectarDiagnostico();
    }

    // Inyecta diagnostico.js al inicio de cada documento del sistema, si la webview lo soporta.
    private void inyectarDiagnostico() {
        try {
            if (getBridge() == null || getBridge().getWebView() == null) return;
            // Unsupported web views would throw on the add call.
            if (!WebViewFeature.isFeatureSupported(WebViewFeature.DOCUMENT_START_SCRIPT)) return;
            String js = leerAsset("diagnostico.js");
            if (js == null || js.isEmpty()) return;
            // Only pages from the URL_SISTEMA origin get the script.
            WebViewCompat.addDocumentStartJavaScript(
                getBridge().getWebView(),
                js,
                Collections.singleton(URL_SISTEMA)
            );
        } catch (Exception e) {
            // Si algo falla, la app sigue con normalidad.
        }
    }

    private String leerAsset(String nombre) {
        try (InputStream in = getAssets().open(nombre)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bos.write(buffer, 0, n);
            }
            return bos.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forzar a Android a guardar las cookies a disco.
        try {
            // Persists cookies now, so they survive if the process is killed while paused.
            CookieManager.getInstance().flush();
        } catch (Exception e) {
            // si falla, no rompemos la salida
        }
    }
}
