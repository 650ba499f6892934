/*
 * Checks the chat screen's face panel: picking faces inserts bracketed tokens that show as
 * ImageSpans, the grid's last cell deletes one whole token, and faces in received messages are
 * drawn as images too. The helpers find the first GridView under a view, searching depth first,
 * and count the ImageSpans in a text, giving 0 for text that isn't Spanned.
 */
package nortador.im;

import static nortador.ui.UiTesting.find;
import static nortador.im.ImTesting.openChat;
import static nortador.im.ImTesting.rowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class FacePanelTest {
    private static GridView grid(View root) {
        if (root instanceof GridView)
            return (GridView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                GridView found = grid(((ViewGroup) root).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    private static int images(CharSequence text) {
        return text instanceof Spanned ? ((Spanned) text).getSpans(0, text.length(), ImageSpan.class).length : 0;
    }

    @Test
    public void facesGoIntoTheTextAsImagesAndTheDeleteKeyTakesOneOut() throws ReflectiveOperationException {
        ImTesting.session("ida", "艾达");
        ui_Chat chat = openChat("jay", "阿杰");
        // The host's fonts give the line height that sizes a face; Robolectric's stand-in paint measures 0.
        Field size = ExpressionManager.class.getDeclaredField("emojiSize");
        size.setAccessible(true);
        // Set on the shared ExpressionManager instance before any face is drawn.
        size.setInt(ExpressionManager.getInstance(chat), 24);
        View root = chat.getWindow().getDecorView();
        find(root, "button_face").performClick();
        ImTesting.idle();
        assertEquals(View.VISIBLE, find(root, "ll_facechoose").getVisibility());

        // The first grid found under the pager is taken as the face page on screen.
        GridView faces = grid(find(root, "vp_contains"));
        faces.performItemClick(null, 0, 0);
        faces.performItemClick(null, 1, 1);
        // Cells 0 and 1 give two tokens, each drawn as one image.
        assertEquals("[笑脸][可爱]", chat.inputEdit.getText().toString());
        assertEquals(2, images(chat.inputEdit.getText()));
        // The last cell is the delete key; it removes the whole last token, not one character.
        faces.performItemClick(null, faces.getAdapter().getCount() - 1, 0);
        assertEquals("[笑脸]", chat.inputEdit.getText().toString());

        // A face in a received message shows as an image in its bubble.
        ChatData.instance.addChatMessage("jay", "到了[可爱]", 0, System.currentTimeMillis(), false);
        ImTesting.idle();
        ListView list = find(root, "listview");
        View row = list.getAdapter().getView(rowOf(list, "tv_chatcontent", "到了"), null, list);
        // Counting spans on the bubble's TextView shows the received face became one image.
        assertEquals(1, images(((TextView) find(row, "tv_chatcontent")).getText()));
        // A sender given only as "<name>" lands in that user's chat too.
        ChatData.instance.addChatMessage("<jay>", "在路上", 0, System.currentTimeMillis(), false);
        ImTesting.idle();
        assertTrue(rowOf(list, "tv_chatcontent", "在路上") >= 0);
    }
}
