/*
 * Parses a server-style JSON answer into CommonQuestions with Gson and round-trips it through a
 * Bundle written to a Parcel and read back. It then checks that every category and question field
 * survives, and hands one question to CommonQuestionContentAllActivity to check the title and
 * content it shows.
 */
package com.obbetia.angel.voice.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obbetia.angel.voice.home.bean.CommonQuestion;
import com.obbetia.angel.voice.home.bean.CommonQuestionInfo;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.home.bean.CommonQuestions;
import com.obbetia.angel.voice.home.commonquestion.CommonQuestionContentAllActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The common questions as the server's answer gives them reach CommonQuestionsActivity in a
 * Bundle under "QuestionsData" (as VoiceQuestionsGet hands them on), each category and question whole;
 * a question handed on under "commonQuestionInfo" shows whole on CommonQuestionContentAllActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonQuestionsTest {

    @Test
    public void questionsSurviveTheHandOverToTheScreen() {
        // The Java literal \\\\n becomes \\n in the JSON, which Gson reads as a backslash followed
        // by n rather than a newline. That is why the content is expected as "说你好电视\\n再说指令". The
        // second category has no "list" key.
        String answer = "{\"type\":[{\"typeName\":\"唤醒\",\"style\":\"1\",\"list\":["
                + "{\"title\":\"怎么唤醒\",\"content\":\"说你好电视\\\\n再说指令\"},"
                + "{\"title\":\"联系我们\",\"content\":\"扫码\",\"imageUrl\":\"http://127.0.0.1/qr.png\",\"imageTitle\":\"客服\"}]},"
                + "{\"typeName\":\"设置\",\"style\":\"2\"}]}";
        CommonQuestions parsed = new Gson().fromJson(answer, CommonQuestions.class);

        Bundle bundle = new Bundle();
        bundle.putParcelable("QuestionsData", parsed);
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        // Rewinds the parcel before reading; otherwise reading would start at the end of the
        // written data.
        parcel.setDataPosition(0);
        Bundle received = Bundle.CREATOR.createFromParcel(parcel);
        // The unparcelled Bundle needs a class loader that can find the app's Parcelable classes
        // before getParcelable can rebuild them.
        received.setClassLoader(CommonQuestions.class.getClassLoader());
        parcel.recycle();
        CommonQuestions questions = received.getParcelable("QuestionsData");

        assertEquals(2, questions.getType().size());
        CommonQuestion wake = questions.getType().get(0);
        assertEquals("唤醒", wake.getTypeName());
        assertEquals("1", wake.getStyle());
        CommonQuestionInfo contact = wake.getList().get(1);
        assertEquals("怎么唤醒", wake.getList().get(0).getTitle());
        assertEquals("说你好电视\\n再说指令", wake.getList().get(0).getContent());
        assertEquals("联系我们", contact.getTitle());
        assertEquals("http://127.0.0.1/qr.png", contact.getImageUrl());
        assertEquals("客服", contact.getImageTitle());
        // a category without questions comes back without a list
        assertEquals("设置", questions.getType().get(1).getTypeName());
        // A missing list comes back as null rather than an empty list, so the Parcelable code
        // keeps that difference.
        assertNull(questions.getType().get(1).getList());

        Intent intent = new Intent();
        Bundle extras = new Bundle();
        // The contact question carries an image, but only its title and content are checked on the
        // page.
        extras.putParcelable("commonQuestionInfo", contact);
        intent.putExtras(extras);
        CommonQuestionContentAllActivity page = Robolectric
                .buildActivity(CommonQuestionContentAllActivity.class, intent).setup().get();
        assertEquals("联系我们", ((TextView) page.findViewById(R.id.question_title)).getText().toString());
        assertEquals("扫码", ((TextView) page.findViewById(R.id.question_content)).getText().toString());
    }
}
