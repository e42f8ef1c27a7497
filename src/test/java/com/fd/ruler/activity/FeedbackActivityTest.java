/*
 * Fills in the feedback form a field at a time and submits after each change, checking the toast
 * for the first unmet requirement in this order: problem type, description length, contact. A new
 * activity is built for each test instance, and submit returns the latest toast text.
 */
package com.fd.ruler.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RadioButton;

import com.fd.ruler.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private final FeedbackActivity activity =
            Robolectric.buildActivity(FeedbackActivity.class).setup().get();

    private String submit() {
        activity.findViewById(R.id.btn_submit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void refusesEachMissingFieldThenSubmitsAndCloses() {
        type(R.id.et_description, "打开相机后一直黑屏没有画面");
        type(R.id.et_contact, "13800000000");
        assertEquals("请选择问题类型", submit());

        // Clicking a second type unchecks the first, so the type buttons act as a single choice.
        activity.findViewById(R.id.rb_function).performClick();
        activity.findViewById(R.id.rb_other).performClick();
        assertFalse(((RadioButton) activity.findViewById(R.id.rb_function)).isChecked());
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_other)).isChecked());

        // The padding spaces check that length is counted after trimming: the nine-character text
        // is refused, and the ten-character one below is accepted.
        type(R.id.et_description, "  九个字九个字九个字  ");
        assertEquals("问题描述需填写10个字以上", submit());
        type(R.id.et_description, "  十个字十个字十个字十  ");
        type(R.id.et_contact, "   ");
        assertEquals("请输入联系方式", submit());
        // A refused submit leaves the form open.
        assertFalse(activity.isFinishing());

        type(R.id.et_contact, "13800000000");
        assertEquals("反馈提交成功，感谢您的支持！", submit());
        assertTrue(activity.isFinishing());
    }
}
