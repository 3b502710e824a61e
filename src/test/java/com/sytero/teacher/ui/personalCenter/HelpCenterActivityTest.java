/*
 * Checks that the help centre loads the teacher help page in its web view and that the back
 * controls of it and of the static help page finish their screens.
 */
package com.sytero.teacher.ui.personalCenter;

import com.sytero.teacher.R;
import com.sytero.teacher.TestSession;
import com.sytero.teacher.ui.common.view.MyWebView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The help centre (an H5 page) and the static help page. */
@RunWith(RobolectricTestRunner.class)
public class HelpCenterActivityTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    @Test
    public void helpCentreLoadsTheTeachersHelpPage() {
        HelpCenterActivity help = TestSession.start(HelpCenterActivity.class, null);
        MyWebView web = help.findViewById(R.id.my_web_view);
        // The shadow reports the last URL given to the embedded WebView; only its host prefix and
        // its fragment ending are compared, so the part between may vary.
        String url = shadowOf(web.getWebView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://m.dev01.schoolapp.example/") && url.endsWith("#/question/help?type=teacher"));
        Ui.click(help.findViewById(R.id.back));
        assertTrue(help.isFinishing());
    }

    @Test
    public void staticHelpPageGoesBack() {
        // The static page is built directly, with no login or intent extras.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        Ui.click(help.findViewById(R.id.left_back_layout));
        assertTrue(help.isFinishing());
    }
}
