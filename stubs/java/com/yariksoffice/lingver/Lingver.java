// Stand-in for Lingver (not served by any registry): only the members this app calls.
package com.yariksoffice.lingver;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Sets one language as the app's locale: the JVM default and the application's resources.
 */
public class Lingver {

    private static Lingver instance;

    private Lingver() {
    }

    public static Lingver init(Application application, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = application.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        if (instance == null) {
            instance = new Lingver();
        }
        return instance;
    }
}
