/*
 * Checks that the contact page shows the contact_us_text string resource in textView2.
 */
package ir.alsalin.porseman.page;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import ir.alsalin.porseman.ferghe.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class page_contact_us_ActivityTest {

    @Test
    public void showsTheContactText() {
        page_contact_us_Activity page = Robolectric.setupActivity(page_contact_us_Activity.class);
        // Comparing against getString keeps the check independent of the resource's wording and
        // language.
        assertEquals(page.getString(R.string.contact_us_text),
                ((TextView) page.findViewById(R.id.textView2)).getText().toString());
    }
}
