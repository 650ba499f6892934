/*
 * Drives the chat screen ui_Chat under Robolectric, using helpers from ImTesting and the StandIns
 * IM server. Most tests sign in, register a peer, open the chat, act on views found by id name,
 * and run ImTesting.idle() so queued work finishes before asserting. Whether a send went out is
 * judged by the count StandIns.im.waiting reports for the peer. The cases cover typed and empty
 * text, a camera photo routed through the preview screen, held and auto-stopped voice recording,
 * incoming text, voice and image, voice playback, and resending a failed message.
 */
package nortador.im;

import static nortador.im.ImTesting.dialog;
import static nortador.ui.UiTesting.find;
import static nortador.im.ImTesting.openChat;
import static nortador.im.ImTesting.rowOf;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import nortador.frame.util.CommonUtils;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Session messages are stored newest first, so index 0 is the latest message even though the
     * list shows it at the bottom.
     */
    private static ChatMessage last(MessageCache session) {
        return (ChatMessage) session.messages.get(0);
    }

    /**
     * Down time and event time are both now, and the point (5,5) lies inside the view, so its
     * touch listener sees a press on itself.
     */
    private static void touch(View v, int action) {
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 5, 5, 0));
    }

    @Test
    public void typedTextIsSentToThePeer() {
        ImTesting.signIn("eva", "伊娃");
        ImTesting.register("fay", "小菲", 2);
        ui_Chat chat = openChat("fay", "小菲");
        chat.inputEdit.setText("下午三点到");
        find(chat.getWindow().getDecorView(), "chat_send").performClick();
        // The send completes asynchronously, so idle runs before the peer's waiting count is read.
        ImTesting.idle();

        assertEquals(1, StandIns.im.waiting("fay"));
        assertEquals("", chat.inputEdit.getText().toString());
        ChatMessage sent = last(chat.chatSession);
        assertEquals("下午三点到", sent.content);
        // direction is 1 once the server accepted the message. failedMessageIsResentFromItsIcon
        // shows it staying 0 while the peer is not registered.
        assertEquals(1, sent.direction);
        ListView list = find(chat.getWindow().getDecorView(), "listview");
        // rowOf gives a negative index when no row shows the text.
        assertTrue(rowOf(list, "tv_chatcontent", "下午三点到") >= 0);
    }

    @Test
    public void emptyTextIsNotSent() {
        ImTesting.signIn("gus", "阿古");
        ImTesting.register("hal", "小哈", 2);
        ui_Chat chat = openChat("hal", "小哈");
        find(chat.getWindow().getDecorView(), "chat_send").performClick();
        // With empty input, a click on send neither queues a message nor adds one to the session.
        assertEquals(0, StandIns.im.waiting("hal"));
        assertEquals(0, chat.chatSession.messages.size());
    }

    @Test
    public void photoFromTheCameraIsPreviewedAndSent() throws IOException {
        ImTesting.signIn("ivy", "艾薇");
        ImTesting.register("jon", "小乔", 2);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ui_Chat chat = openChat("jon", "小乔");
        find(chat.getWindow().getDecorView(), "button_add").performClick();
        // pick chooses the open dialog's entry by its label.
        ImTesting.pick("拍张照片");
        // The camera intent carries an output Uri. The test writes a 40×30 red PNG there, then
        // returns RESULT_OK to the chat, which should start the preview screen.
        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        // The camera app writes its photo to the file it was given.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra("output")).getPath())) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, new Intent());

        // The preview activity is built from the intent the chat started. Its send button finishes
        // it, and its result is handed back to the chat by hand.
        Intent preview = shadowOf(chat).getNextStartedActivityForResult().intent;
        ui_ViewPicture view = Robolectric.buildActivity(ui_ViewPicture.class, preview).setup().get();
        find(view.getWindow().getDecorView(), "btnSend").performClick();
        assertTrue(view.isFinishing());
        shadowOf(chat).receiveResult(preview, shadowOf(view).getResultCode(), shadowOf(view).getResultIntent());
        ImTesting.idle();

        assertEquals(1, StandIns.im.waiting("jon"));
        ChatMessage sent = last(chat.chatSession);
        // msgStatus 2 marks an image and 1 a voice, matching the type numbers 2 and 1 passed to
        // ImTesting.message below.
        assertEquals(2, sent.msgStatus);
        assertEquals(1, sent.direction);
        assertTrue(CommonUtils.fileExists(sent.content));
    }

    @Test
    public void voiceHeldOnTheButtonIsRecordedAndSent() throws IOException {
        ImTesting.signIn("kim", "阿金");
        ImTesting.register("lea", "莉亚", 2);
        ui_Chat chat = openChat("lea", "莉亚");
        find(chat.getWindow().getDecorView(), "button_setmode").performClick();
        View button = find(chat.getWindow().getDecorView(), "button_voice");
        touch(button, MotionEvent.ACTION_DOWN);
        // Pressing the voice button shows voiceLayout, and releasing it hides the layout again.
        assertEquals(View.VISIBLE, chat.voiceLayout.getVisibility());
        // The microphone's sound lands in the recorder's file; the user holds the button for 2 s.
        Files.write(new File(chat.recordPath).toPath(), new byte[] {1, 2, 3, 4});
        // Moving recordStartTime back 2000 ms makes the release come 2 s after the press, so
        // subType comes out at 2000 or more.
        chat.recordStartTime -= 2000;
        touch(button, MotionEvent.ACTION_UP);
        ImTesting.idle();

        assertEquals(View.GONE, chat.voiceLayout.getVisibility());
        assertEquals(1, StandIns.im.waiting("lea"));
        ChatMessage sent = last(chat.chatSession);
        assertEquals(1, sent.msgStatus);
        assertTrue(sent.subType >= 2000);
        assertTrue(sent.content.endsWith(".amr"));
    }

    @Test
    public void recordingStopsBySelfAfterThirtySecondsAndTheNextPressRecordsAgain() throws IOException {
        ImTesting.signIn("max", "阿麦");
        ImTesting.register("ned", "小内", 2);
        ui_Chat chat = openChat("ned", "小内");
        find(chat.getWindow().getDecorView(), "button_setmode").performClick();
        View button = find(chat.getWindow().getDecorView(), "button_voice");
        touch(button, MotionEvent.ACTION_DOWN);
        Files.write(new File(chat.recordPath).toPath(), new byte[] {1, 2, 3, 4});
        // Both timestamps are moved back 31000 ms, so the timer run by hand finds a recording past
        // 30 seconds. It sends the file and sets recordState to 0, so the later release sends
        // nothing and the next press sets recordState to 1.
        chat.recordStartTime -= 31000;
        chat.lastVoiceTime -= 31000;
        chat.recordTimer.run();
        ImTesting.idle();
        assertEquals(1, StandIns.im.waiting("ned"));
        assertEquals(0, chat.recordState);
        // The finger lifts later: nothing more is sent, and a new press starts a new recording.
        touch(button, MotionEvent.ACTION_UP);
        assertEquals(1, StandIns.im.waiting("ned"));
        touch(button, MotionEvent.ACTION_DOWN);
        assertEquals(1, chat.recordState);
    }

    @Test
    public void textVoiceAndImageFromAnotherUserShowInTheChat() throws IOException {
        ImTesting.signIn("oli", "奥利");
        ImTesting.register("pam", "阿潘", 2);
        File voice = File.createTempFile("voice", ".amr");
        Files.write(voice.toPath(), "#!AMR voice data".getBytes());
        File image = File.createTempFile("image", ".png");
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImTesting.as("pam", ImTesting.message("oli", "货已装好", 0));
        // Voice content is the duration in padded hex followed by the file path, so 3000 ms shows
        // as 3" in its bubble. Image content uses 0000 as its prefix. sendPending(null) then
        // delivers the queued messages to oli.
        ImTesting.as("pam", ImTesting.message("oli", CommonUtils.toPaddedHex(3000) + voice.getPath(), 1));
        ImTesting.as("pam", ImTesting.message("oli", "0000" + image.getPath(), 2));
        ImManager.getInstance().sendPending(null);

        ui_Chat chat = openChat("pam", "阿潘");
        ListView list = find(chat.getWindow().getDecorView(), "listview");
        assertTrue(rowOf(list, "tv_chatcontent", "货已装好") >= 0);
        assertTrue(rowOf(list, "tv_chatcontent", "3\"") >= 0);
        // Newest first puts the voice at index 1 and the image at index 0, while the list shows
        // the image in row 2. The voice file's bytes must equal the source file's bytes.
        ChatMessage sound = (ChatMessage) chat.chatSession.messages.get(1);
        assertArrayEquals(Files.readAllBytes(voice.toPath()), Files.readAllBytes(new File(sound.content).toPath()));
        ChatMessage picture = last(chat.chatSession);
        assertEquals(2, picture.msgStatus);
        // The picture, the newest row at the bottom, shows its thumbnail.
        assertNotNull(((ImageView) find(list.getChildAt(2 - list.getFirstVisiblePosition()), "img_chatcontent")).getDrawable());
        // A loader given no callback fills its view by itself.
        ImageView plain = new ImageView(chat);
        new nortador.friend.ThumbLoader(chat).loadThumb(plain, picture.content, null);
        // The thumbnail loads in the background, so settle runs before the drawable is read.
        ImTesting.settle();
        assertNotNull(((BitmapDrawable) plain.getDrawable()).getBitmap());
        assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(new File(picture.content).toPath()));
    }

    @Test
    public void voiceBubblePlaysUntilTheEndAndASecondTapStopsIt() {
        ImTesting.session("sam", "阿山");
        // A received voice message: 2000 ms, then the sound's bytes.
        ChatData.instance.addMediaMessage("tom", "07D0#!AMR voice data".getBytes(), 1, 0, System.currentTimeMillis(), false);
        String voice = ((ChatMessage) ChatData.getSession("tom", UserType.ut_User).messages.get(0)).content;
        // A length of 2000 ms is registered for the saved file, so idling the main looper for 2100
        // ms plays it past its end and playingVoice turns false.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(2000, 0));
        ui_Chat chat = openChat("tom", "阿汤");
        ListView list = find(chat.getWindow().getDecorView(), "listview");
        // The bubble comes from a view the adapter builds for the row showing 2", not from the
        // list's own children.
        View bubble = find(list.getAdapter().getView(rowOf(list, "tv_chatcontent", "2\""), null, list), "lay_sound");

        bubble.performClick();
        assertTrue(chat.playingVoice);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertFalse(chat.playingVoice);

        bubble.performClick();
        assertTrue(chat.playingVoice);
        // A click on a bubble that is already playing stops it.
        bubble.performClick();
        assertFalse(chat.playingVoice);
    }

    @Test
    public void failedMessageIsResentFromItsIcon() {
        ImTesting.signIn("quin", "阿昆");
        // ray is not registered yet, so this first send fails and its direction stays 0.
        ui_Chat chat = openChat("ray", "阿雷");
        chat.inputEdit.setText("在吗");
        find(chat.getWindow().getDecorView(), "chat_send").performClick();
        ImTesting.idle();
        ChatMessage failed = last(chat.chatSession);
        assertEquals(0, failed.direction);

        // Once ray is registered, the failed row shows iv_failed. Tapping it opens a dialog whose
        // positive button resends, after which ray has one waiting message and direction becomes
        // 1.
        ImTesting.register("ray", "阿雷", 2);
        ListView list = find(chat.getWindow().getDecorView(), "listview");
        View row = list.getAdapter().getView(rowOf(list, "tv_chatcontent", "在吗"), null, list);
        View resend = find(row, "iv_failed");
        assertEquals(View.VISIBLE, resend.getVisibility());
        resend.performClick();
        ImTesting.idle();
        find(dialog(), "btnPositive").performClick();
        ImTesting.idle();

        assertEquals(1, StandIns.im.waiting("ray"));
        assertEquals(1, failed.direction);
    }
}
