package app.cylania.videoclass.activity;

import static app.cylania.videoclass.activity.VideoAroundClassToolsTest.report;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ai.velmerel.sdk.api.NeuApi;
import ai.velmerel.sdk.api.SdkHost;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.cylania.Contrast;
import app.cylania.Finger;
import app.cylania.R;
import app.cylania.StartAppTest;
import app.cylania.videoclass.LiveClass;
import app.cylania.videoclass.adapter.GridViewControlWindowAdapter;
import app.cylania.videoclass.view.answer.AnswerLayout;
import com.google.gson.JsonParser;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The toolbox's answer board on a live class, with texts drawn at their real widths (native graphics), as on a
 * phone. It runs in a JVM of its own (app/pom.xml): the native graphics library loads into one sandbox of a JVM
 * only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartAppTest.PHONE)
public class VideoAroundClassAnswerBoardTest {
    private LiveClass c;

    @After
    public void leave() throws Exception {
        SdkHost.backend().config.remove("classroom");
        if (c != null) c.leave();
    }

    private View root() {
        return c.activity().getWindow().getDecorView();
    }

    /**
     * With the student's app already in class (its class data asked for and got), the
     * teacher opens the answer board from the toolbox and hands it out; the student's app shows it
     * and submits; the teacher's board counts the submission, and the teacher picks the student's answer from its
     * list of answers. The teacher takes the boards back
     * and closes the board with its X; it closes on both screens. The student has a long name
     * (PriyaNair). Gifts are on from the start: the student's gift window is open while it answers.
     */
    @Test
    public void studentSubmitsOnTeachersAnswerBoard() throws Exception {
        SdkHost.backend().config.add("classroom", JsonParser.parseString("{\"openGift\":true,\"showGift\":true}"));
        c = LiveClass.createAsTeacher();
        c.as(c.student, "/edu_appserver/userprofile/modifyNickname", "{\"nickname\":\"PriyaNair\"}");
        handOutBoard("screen:answer");
        TextView submitted = root().findViewById(R.id.tvSubmitNum);
        LiveClass.waitFor(() -> "1/1".contentEquals(submitted.getText()), 90);
        assertEquals("1/1", String.valueOf(submitted.getText()));
        // The title row's count shows whole: its text fits its height, and the row shows all of it.
        Rect shown = new Rect();
        assertTrue("the count shows", submitted.getGlobalVisibleRect(shown));
        assertTrue("the count is cut: " + shown + " for text " + submitted.getLayout().getHeight() + " px high", shown.height() == submitted.getHeight()
                && submitted.getLayout().getHeight() <= submitted.getHeight() - submitted.getTotalPaddingTop() - submitted.getTotalPaddingBottom());
        // The teacher opens the list of answers under its opener, whose words read, and picks the student's row: the board shows the student's answer.
        AnswerLayout board = (AnswerLayout) ((View) submitted.getParent().getParent()).getParent(); // the title row's board
        LiveClass.click(root().findViewById(R.id.llSelectedLayout));
        View names = root().findViewById(R.id.answer_name_list);
        assertEquals(List.of(), Contrast.unreadable((View) names.getParent(), 3));
        Finger.tapFound(() -> LiveClass.find(names, "PriyaNair") == null ? null : (View) LiveClass.find(names, "PriyaNair").getParent());
        LiveClass.waitFor(() -> !names.isShown(), 30);
        assertEquals("PriyaNair", String.valueOf(((TextView) root().findViewById(R.id.tvAnswerName)).getText()));
        assertEquals(c.uid(c.student), board.answerViewMap.get(board.showWid).getAnswerViewToUid());
        assertTrue("the student's answer shows", board.answerViewMap.get(board.showWid).isShown());
        // The board's words read on its frame on both screens ("Answering", "Take back all"; after, "Marking", "Hand out again"), and its close prompt's.
        assertEquals(List.of(), Contrast.unreadable(board, 3));
        assertTrue("the student's board reads", LiveClass.peerSaid("PEER board unreadable []"));
        // The board's X: while the student answers, a notice says it can't close yet; once taken back, it closes for both.
        LiveClass.click(root().findViewById(R.id.ivAnswerTitleClose));
        LiveClass.click(root(), c.activity().getString(R.string.i_know));
        LiveClass.click(root(), c.activity().getString(R.string.answer_all_back));
        assertEquals(List.of(), Contrast.unreadable(board, 3));
        LiveClass.click(root().findViewById(R.id.ivAnswerTitleClose));
        assertEquals(List.of(), Contrast.unreadable((View) LiveClass.find(root(), c.activity().getString(R.string.answer_close_board)).getParent(), 3));
        LiveClass.click(root(), c.activity().getString(R.string.answer_close_board));
        assertFalse("the teacher's board closes", submitted.isShown());
        LiveClass.waitFor(() -> LiveClass.peerSaid("PEER answer board closed"), 30);
        assertTrue("the student's board closes", LiveClass.peerSaid("PEER answer board closed"));
    }

    /** The student's app, doing this job, is in class with the class data; the teacher opens the answer board from the toolbox and hands it out. */
    private void handOutBoard(String job) throws Exception {
        c.peer(c.student, job);
        LiveClass.waitFor(() -> NeuApi.session().getInCallUidList().contains(c.uid(c.student)), 90);
        // The student's screen has asked the teacher's for the class data, which holds no board yet, and got it (its report of the sync).
        String sync = "/edu_monitor_server/clientLog/report";
        LiveClass.waitFor(() -> report(c, sync, 10200) != null && report(c, sync, 10200).get("uid").getAsLong() == c.uid(c.student), 90);
        assertNotNull("the student has the class data", report(c, sync, 10200));
        assertEquals(c.uid(c.student), report(c, sync, 10200).get("uid").getAsLong());
        LiveClass.click(root(), c.activity().getString(R.string.vclass_control_tools));
        RecyclerView tools = root().findViewById(R.id.rvWorkBox);
        GridViewControlWindowAdapter items = (GridViewControlWindowAdapter) tools.getAdapter();
        for (int i = 0; i < items.getItemCount(); i++) {
            if (items.getItem(i).index_id == GridViewControlWindowAdapter.INDEX.ANSWER_BOARD.ordinal()) LiveClass.click(tools.findViewHolderForAdapterPosition(i).itemView);
        }
        LiveClass.click(root(), c.activity().getString(R.string.answer_stribution));
    }

    /**
     * On the new answer board (the class config's answerBoardScale 1) the student's tool row holds its eight tools
     * side by side, each its picture's width, and the student's finger reaches the pen there.
     */
    @Test
    public void studentsNewAnswerBoardShowsItsToolsInARow() throws Exception {
        SdkHost.backend().config.add("classroom", JsonParser.parseString("{\"answerBoardScale\":1}"));
        c = LiveClass.createAsTeacher();
        handOutBoard("screen:tools");
        LiveClass.waitFor(() -> LiveClass.peerSaid("PEER pen tapped"), 90);
        assertTrue("the student's eight tools lie side by side in the row", LiveClass.peerSaid("PEER tools 8 of 8 side by side in row"));
        assertTrue("the student's finger reaches the pen", LiveClass.peerSaid("PEER pen tapped"));
    }
}
