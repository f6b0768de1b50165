package com.dorteto.blind_box_z;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final DartSide dart = new DartSide();

    @Test
    public void returnMateNameAnswersTheManifestChannel() throws Exception {
        assertEquals("official", dart.call("com.cox.android.channel.main", "returnMateName", null));
    }
}
