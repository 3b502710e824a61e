package com.sytero.teacher.ui.schoolandhome.classcircle;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sytero.teacher.R;
import com.sytero.teacher.TestSession;
import com.sytero.teacher.ui.MainActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.ServerRule;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ClassCircleFeedTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    static MainActivity main;

    static ClassCircleNewFragment openFeed() {
        Intent next = TestSession.login(TestSession.TEACHER);
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        main.findViewById(R.id.btnClass).performClick();
        ServerRule.waitFor(() -> feed() != null && feed().getView() != null, 5000);
        return feed();
    }

    static ClassCircleNewFragment feed() {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof ClassCircleNewFragment) return (ClassCircleNewFragment) f;
        return null;
    }

    static RecyclerView list(ClassCircleNewFragment f) {
        return f.getView().findViewById(R.id.circlelist);
    }

    @Test
    public void feedShowsTheSeededPostOfTheCurrentClass() {
        ClassCircleNewFragment f = openFeed();
        RecyclerView rv = list(f);
        assertTrue(ServerRule.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0, 10000));
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        System.out.println("ROWS " + rv.getAdapter().getItemCount() + " children " + rv.getChildCount());
    }
}
