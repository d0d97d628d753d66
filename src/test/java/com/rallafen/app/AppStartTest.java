/*
 * Checks app startup under Robolectric: the running application is the instance
 * MyApplication.getInstance returns. After LocalCache.init, stored values must keep their element
 * types, Integer in fav and Long in se__watched. Inflating through a context wrapped by
 * LocaleContextWrapper must apply the bundled font.
 */
package com.rallafen.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import cache.LocalCache;
import io.github.inflationx.calligraphy3.TypefaceUtils;
import locale.LocaleContextWrapper;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsWithItsCacheAndFont() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MyApplication.getInstance());

        LocalCache.put("fav", Arrays.asList(3, 5));
        LocalCache.put("se__watched", Arrays.asList(7L));
        LocalCache.getInstance(app).init();
        List<?> favs = (List<?>) LocalCache.get("fav");
        assertEquals(Arrays.asList(3, 5), favs);
        assertEquals(Integer.class, favs.get(0).getClass());
        // For se__watched only the element class is checked: the stored 7L must come back as a
        // Long, not as another number type.
        assertEquals(Long.class, ((List<?>) LocalCache.get("se__watched")).get(0).getClass());

        TextView text = (TextView) LayoutInflater.from(LocaleContextWrapper.wrap(app))
                .inflate(android.R.layout.simple_list_item_1, null);
        // assertSame relies on TypefaceUtils caching loaded fonts, so the typeface applied during
        // inflation must be the very same object.
        assertSame(TypefaceUtils.load(app.getAssets(), "fonts/iran_sans_5_5.ttf"), text.getTypeface());
    }
}
