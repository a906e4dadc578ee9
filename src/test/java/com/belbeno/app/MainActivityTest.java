/*
 * Robolectric tests that build MainActivity with shadowed WebView services and check what it does
 * at startup and on pause. The shadows replace the service worker controller, the feature check,
 * document-start script injection and the cookie manager. They record what the activity passes to
 * them in two static fields. The first test checks the loaded URL and the injected script against
 * the bundled asset, and the second counts cookie flushes across a pause.
 */
package com.belbeno.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.webkit.*;

import androidx.webkit.ScriptHandler;
import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewFeature;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowWebView;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "androidx.webkit", shadows = {MainActivityTest.ServiceWorkers.class,
    MainActivityTest.Features.class, MainActivityTest.Scripts.class, MainActivityTest.Cookies.class})
public class MainActivityTest {

    // Set by Scripts to the origin set's toString followed by the script text, so one assertEquals
    // checks both.
    static String script;
    // Static and never reset, so a test compares against the count read before acting rather than
    // against an absolute number.
    static int flushes;

    // Stand-ins for what the device WebView has.
    @Implements(ServiceWorkerController.class)
    public static class ServiceWorkers {
        @Implementation
        protected static ServiceWorkerController getInstance() {
            return new ServiceWorkerController() {
                public ServiceWorkerWebSettings getServiceWorkerWebSettings() { return null; }
                public void setServiceWorkerClient(ServiceWorkerClient client) {}
            };
        }
    }

    @Implements(WebViewFeature.class)
    public static class Features {
        @Implementation
        protected static boolean isFeatureSupported(String feature) {
            // Only DOCUMENT_START_SCRIPT reports as supported, and every other feature check
            // returns false.
            return WebViewFeature.DOCUMENT_START_SCRIPT.equals(feature);
        }
    }

    @Implements(WebViewCompat.class)
    public static class Scripts {
        @Implementation
        protected static ScriptHandler addDocumentStartJavaScript(WebView webView, String js, Set<String> origins) {
            script = origins + js;
            // The returned handler's remove does nothing.
            return () -> {};
        }
    }

    @Implements(CookieManager.class)
    public static class Cookies {
        @Implementation
        protected static CookieManager getInstance() {
            return new RoboCookieManager() {
                // Counts calls instead of persisting cookies.
                public void flush() { flushes++; }
            };
        }
    }

    @Before
    public void webViewDelDispositivo() {
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.versionName = "120.0";
        // Runs before each test, so WebView package lookups see this package with version 120.0.
        ShadowWebView.setCurrentWebViewPackage(webView);
    }

    @Test
    public void abreElSistemaEInyectaDiagnostico() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("https://sistema.example", shadowOf(activity.getBridge().getWebView()).getLastLoadedUrl());
        String js = new String(activity.getAssets().open("diagnostico.js").readAllBytes(), "UTF-8");
        assertEquals("[https://sistema.example]" + js, script);
    }

    @Test
    public void pausarGuardaLasCookies() {
        var app = Robolectric.buildActivity(MainActivity.class).setup();
        int antes = flushes;
        app.pause();
        // Pausing must flush exactly once, and the count is read after setup so that any flush
        // during setup is not counted.
        assertEquals(antes + 1, flushes);
    }
}
