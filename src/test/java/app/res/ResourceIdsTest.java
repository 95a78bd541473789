/*
 * The test checks that the id tables in code, which are classes with one nested class per resource
 * type holding static int and int[] fields, refer to resources that exist in the built app. ids
 * collects every app-range id by reflection and labels it with its field. assertResolves looks up
 * each id and fails with the field and its hex value. The first test also requires each
 * non-styleable entry name to equal its field name, and the second runs all four tables and checks
 * that two of them point to the same layout.
 */
package app.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The numeric resource ids that the id tables in code hold name resources of the built app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourceIdsTest {
    /**
     * These are the app's merged resources, which the table ids are checked against.
     */
    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    /** Every app id (0x7f...) of the table, arrays included, as "field=id". */
    private static List<Object[]> ids(Class<?> table) throws IllegalAccessException {
        // Only nested classes are scanned, so fields declared directly on the table class are
        // ignored.
        List<Object[]> out = new ArrayList<>();
        for (Class<?> c : table.getDeclaredClasses()) {
            for (Field f : c.getDeclaredFields()) {
                // Only static fields are read, and they are read with a null receiver.
                if (!Modifier.isStatic(f.getModifiers())) continue;
                // Opens private fields to reflection so they can be read.
                f.setAccessible(true);
                if (f.getType() == int.class) {
                    int id = f.getInt(null);
                    // Keeps only ids whose top byte is 0x7f, the app's package id. For example
                    // 0x7f0b0012 >>> 24 is 0x7f, while framework ids (0x01...) and zeros are
                    // skipped.
                    if ((id >>> 24) == 0x7f) out.add(new Object[] {c.getSimpleName() + "." + f.getName(), id});
                } else if (f.getType() == int[].class) {
                    // Each array element is checked on its own under the field's name plus "[]",
                    // so one array adds several entries.
                    for (int id : (int[]) f.get(null)) {
                        if ((id >>> 24) == 0x7f) out.add(new Object[] {c.getSimpleName() + "." + f.getName() + "[]", id});
                    }
                }
            }
        }
        return out;
    }

    private void assertResolves(Class<?> table) throws IllegalAccessException {
        List<Object[]> ids = ids(table);
        // Fails when a table yields no ids, so an empty scan cannot pass.
        assertTrue(table.getName(), ids.size() > 0);
        for (Object[] e : ids) {
            int id = (Integer) e[1];
            try {
                // getResourceName throws NotFoundException for an id that names no resource, and
                // that exception is turned into the labelled failure.
                res.getResourceName(id);
            } catch (Resources.NotFoundException ex) {
                throw new AssertionError(table.getName() + "." + e[0] + " = 0x" + Integer.toHexString(id) + " names no resource");
            }
        }
    }

    @Test
    public void namedTableIdsNameTheirResources() throws IllegalAccessException {
        for (Object[] e : ids(com.heytap.msp.sdk.test.ResourceIds.class)) {
            String field = (String) e[0];
            // Styleable fields hold attribute ids under the styleable's own name, so their entry
            // names differ from the field name.
            if (field.startsWith("Styleable.")) continue;
            // Takes the part after the class name, so "Layout.foo" becomes "foo".
            String name = field.substring(field.indexOf('.') + 1);
            assertEquals(field, name, res.getResourceEntryName((Integer) e[1]));
        }
        // The type name comes from the resource itself, not from the nested class name, so Str
        // must resolve to "string".
        assertEquals("keylines", res.getResourceEntryName(com.heytap.msp.sdk.test.ResourceIds.Attr.keylines));
        assertEquals("attr", res.getResourceTypeName(com.heytap.msp.sdk.test.ResourceIds.Attr.keylines));
        assertEquals("layout", res.getResourceTypeName(com.heytap.msp.sdk.test.ResourceIds.Layout.design_layout_snackbar_include));
        assertEquals("string", res.getResourceTypeName(com.heytap.msp.sdk.test.ResourceIds.Str.test));
    }

    @Test
    public void everyTableIdResolves() throws IllegalAccessException {
        assertResolves(com.heytap.msp.sdk.test.ResourceIds.class);
        assertResolves(app.config2.AppResources.class);
        assertResolves(ResourceIds.class);
        assertResolves(app.httpdns.ResourceIds.class);
        // A field in each of the two tables must resolve to the same resource name.
        assertEquals(res.getResourceName(com.heytap.msp.sdk.test.ResourceIds.Layout.design_layout_snackbar_include),
                res.getResourceName(app.config2.AppResources.Layout.layout1));
    }
}
