/*
 * Checks that WebViewActivity takes its title and the page it loads from the launching intent's
 * extras.
 */
package pritevo.dord.school.daudnagar.patna.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void showsTitleAndLoadsUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("URL", "https://app.portal.example/mw/user/feesdetails?LoginId=DS1001")
                .putExtra("TITLE", "Fees Details");

        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        assertEquals("Fees Details", activity.getTitle().toString());
        // Robolectric's WebView loads nothing, so its shadow's last loaded URL shows what loadUrl
        // was given; webView is read directly as a package-private field.
        assertEquals("https://app.portal.example/mw/user/feesdetails?LoginId=DS1001", shadowOf(activity.webView).getLastLoadedUrl());
    }
}
