/*
 * Loads the Cast options provider class named in the app manifest meta-data, then checks its
 * receiver id and that it adds no session providers.
 */
package com.lib.exoplayer.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.cast.framework.OptionsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CastOptionsProviderTest {

    @Test
    public void manifestNamesProviderWithReceiverIdAndNoExtraSessionProviders() throws Exception {
        // The Cast framework finds the provider the same way.
        Context context = RuntimeEnvironment.getApplication();
        // A missing meta-data entry gives null here, and Class.forName then throws, which fails
        // the test.
        String name = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME");
        // The provider needs a public no-argument constructor because it is built reflectively.
        OptionsProvider provider = (OptionsProvider) Class.forName(name).getDeclaredConstructor().newInstance();
        assertEquals("CC1AD845", provider.getCastOptions(context).getReceiverApplicationId());
        assertNull(provider.getAdditionalSessionProviders(context));
    }
}
