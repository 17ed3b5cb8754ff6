/*
 * Inflates the splash layout and checks the background RichText builds from its attributes. That
 * background is a state list whose current drawable is a GradientDrawable holding fill, corner
 * radius and stroke. The test then checks that setRadius and setBorderWidth rebuild that shape.
 */
package com.dorritec.richtext;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowGradientDrawable;

@RunWith(RobolectricTestRunner.class)
public class RichTextTest {

    static GradientDrawable shape(RichText text) {
        return (GradientDrawable) ((StateListDrawable) text.getBackground()).getCurrent();
    }

    @Test
    public void layoutAttributesGiveFilledRoundedBorderedBackground() {
        Application app = RuntimeEnvironment.getApplication();
        View splash = LayoutInflater.from(app).inflate(com.gardera.bdixtv.R.layout.splash, null);
        RichText retry = splash.findViewById(com.gardera.bdixtv.R.id.retry);
        float density = app.getResources().getDisplayMetrics().density;
        GradientDrawable shape = shape(retry);
        assertEquals(app.getColor(com.gardera.bdixtv.R.color.colorAccent), shape.getColor().getDefaultColor());
        // Sizes are cut to whole pixels: at density 2.625, 8 dp gives 21 px, and 2 dp gives 5.25,
        // which is cut to 5.
        assertEquals((int) (8 * density), shape.getCornerRadius(), 0f);
        ShadowGradientDrawable stroke = shadowOf(shape);
        assertEquals((int) (2 * density), stroke.getStrokeWidth());
        assertEquals(0xFFFFFFFF, stroke.getStrokeColor());

        retry.setRadius(4.7f);
        // setRadius takes pixels and drops the fraction, so 4.7 becomes 4, with no density
        // scaling.
        assertEquals(4f, shape(retry).getCornerRadius(), 0f);
        retry.setBorderWidth(0);
        // A zero border width leaves the stroke colour at 0.
        assertEquals(0, shadowOf(shape(retry)).getStrokeColor());
    }
}
