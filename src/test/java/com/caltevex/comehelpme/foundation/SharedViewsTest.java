/*
 * Exercises the app's shared custom views under Robolectric, each in a plain FragmentActivity
 * whose content is a vertical LinearLayout that setUp rebuilds before every test. FlowRadioGroup
 * is checked for keeping one button checked across nested rows. The pay-password dialog is checked
 * for reporting the code only when six digits are in, and ClearEditText for clearing only on a tap
 * near its right edge. ImageViewPick must survive a recreation between asking for the camera
 * permission and receiving it. FragmentTabAdapter must show the fragment of the checked tab. The
 * radio helper gives each button a generated id and adds it to the parent it is handed.
 */
package com.caltevex.comehelpme.foundation;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.caltevex.comehelpme.R;
import com.caltevex.comehelpme.customview.ClearEditText;
import com.caltevex.comehelpme.customview.FlowRadioGroup;
import com.caltevex.comehelpme.customview.FragmentTabAdapter;
import com.caltevex.comehelpme.customview.SecurityPasswordEditText;
import com.caltevex.comehelpme.ui.imagepick.ImageViewPick;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SharedViewsTest {
    private FragmentActivity activity;
    private LinearLayout root;

    @Before
    public void setUp() {
        // setup drives create, start and resume, so views get attached and fragment transactions
        // can commit later in the tests.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(root);
    }

    private RadioButton radio(LinearLayout parent) {
        RadioButton button = new RadioButton(activity);
        // Checking and reporting work by view id, so each button needs a distinct id.
        button.setId(View.generateViewId());
        parent.addView(button);
        return button;
    }

    /** One button checked among all rows, each change reported with the checked id. */
    @Test
    public void flowRadioGroupKeepsOneCheckedAcrossRows() {
        LinearLayout row1 = new LinearLayout(activity);
        LinearLayout row2 = new LinearLayout(activity);
        // a and b share row1 and c sits in row2, so the buttons are grandchildren of the group
        // rather than its direct children.
        RadioButton a = radio(row1), b = radio(row1), c = radio(row2);
        FlowRadioGroup group = new FlowRadioGroup(activity);
        group.addView(row1);
        group.addView(row2);
        final List<Integer> reported = new ArrayList<>();
        // The listener records the group's own checked id at callback time rather than the id
        // argument, so the check covers the group's state.
        group.setOnCheckedChangeListener((g, id) -> reported.add(g.getCheckedRadioButtonId()));

        group.check(a.getId());
        c.performClick();
        assertTrue(c.isChecked());
        assertFalse(a.isChecked());
        b.performClick();
        assertTrue(b.isChecked());
        assertFalse(c.isChecked());
        assertFalse(a.isChecked());
        // Three changes were made (check a, click c, click b), so exactly three ids in that order
        // are expected; a missed or repeated callback would change the list.
        assertEquals(Arrays.asList(a.getId(), c.getId(), b.getId()), reported);
    }

    /** Pay-password boxes report the code once all six hold a digit (delete steps back); ClearEditText
     *  empties on a tap on its icon only. */
    @Test
    public void passwordReportedWhenFullAndClearEditTextClears() {
        // Inflated without a parent, then added to root so the boxes sit in the activity's window
        // and can take focus.
        View dialog = LayoutInflater.from(activity).inflate(R.layout.password_dialog, null);
        root.addView(dialog);
        ClearEditText clear = new ClearEditText(activity, null);
        root.addView(clear);
        // Runs the posted layout and focus work on the main looper before focus is read.
        shadowOf(Looper.getMainLooper()).idle();
        SecurityPasswordEditText pwd = (SecurityPasswordEditText) dialog.findViewById(R.id.edit_pwd);
        final String[] code = new String[1];
        pwd.setOnEditTextListener((id, password) -> code[0] = password);
        // Each later append goes to whichever box holds focus, so the test relies on focus
        // advancing after each digit.
        pwd.findViewById(R.id.pwd_one).requestFocus();

        for (String digit : new String[]{"1", "9"}) {
            ((EditText) root.findFocus()).append(digit);
        }
        // Trace: 1 fills box one and 9 fills box two; the delete then removes the 9, so the next 2
        // takes box two, 2 to 5 fill boxes two to five, and code stays null at five digits.
        root.findFocus().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        for (String digit : new String[]{"2", "3", "4", "5"}) {
            ((EditText) root.findFocus()).append(digit);
        }
        assertNull(code[0]);
        ((EditText) root.findFocus()).append("6");
        assertEquals("123456", code[0]);

        clear.setText("abc");
        clear.requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        int y = clear.getHeight() / 2;
        // The arguments are downTime 0, eventTime 0, the action, x, y and meta state 0; x=2 is the
        // left edge at mid height, which must leave the text.
        clear.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 2, y, 0));
        assertEquals("abc", clear.getText().toString());
        // The same tap two pixels from the right edge is expected to empty the field.
        clear.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, clear.getWidth() - 2, y, 0));
        assertEquals("", clear.getText().toString());
    }

    /** The camera permission granted after the picker was recreated during the dialog: the picker stays up. */
    @Test
    public void cameraGrantedAfterThePickerWasRecreatedKeepsItUp() {
        ActivityController<ImageViewPick> picker = Robolectric.buildActivity(ImageViewPick.class).setup();
        picker.get().findViewById(R.id.select_camera).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(picker.get()).getLastRequestedPermission().requestedPermissions[0]);
        // recreate destroys the activity and builds a new one, so picker.get() below returns the
        // new instance and the permission result reaches it, not the one that asked.
        picker.recreate();
        picker.get().onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertFalse(picker.get().isFinishing());
        assertTrue(picker.get().findViewById(R.id.select_camera).isShown());
    }

    /** FragmentTabAdapter shows the fragment of the checked tab and hides the others. */
    @Test
    public void tabsSwitchFragments() {
        RadioGroup tabs = new RadioGroup(activity);
        RadioButton first = radio(tabs), second = radio(tabs);
        root.addView(tabs);
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        root.addView(container);
        Fragment f1 = new Fragment(), f2 = new Fragment();
        // The adapter is not kept; its constructor wires it to the tabs, since the clicks below
        // switch fragments through it.
        new FragmentTabAdapter(activity, Arrays.asList(f1, f2), container.getId(), tabs);
        // Lets the fragment transaction commit. At first only f1 is added, and f2 is added only
        // once its tab is picked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(f1.isAdded() && !f1.isHidden());
        assertFalse(f2.isAdded());

        second.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(f2.isAdded() && !f2.isHidden());
        assertTrue(f1.isHidden());
        first.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Going back to the first tab hides f2 and shows f1 again; f2 stays added, only hidden.
        assertTrue(f2.isHidden() && !f1.isHidden());
    }
}
