/*
 * Logs a student in against a local server that is started once for the class, opens the
 * live-course schedule, and checks for each play type which activity entering a class starts and
 * with what extras. Each classroom test builds that activity itself with Robolectric from the same
 * intent. It follows the room until the room reports that it cannot connect and checks that the
 * chat and user panels still answer. It then leaves through that room's own exit: a dialog button,
 * a double back press, or a back key confirmed in a dialog. Setup waits for all six classes of the
 * schedule before any test runs.
 */
package com.up366.mobile.course.live;

import static com.up366.mobile.course.live.LiveTestSupport.await;
import static com.up366.mobile.course.live.LiveTestSupport.enter;
import static com.up366.mobile.course.live.LiveTestSupport.find;
import static com.up366.mobile.course.live.LiveTestSupport.names;
import static com.up366.mobile.course.live.LiveTestSupport.openList;
import static com.up366.mobile.course.live.LiveTestSupport.row;
import static com.up366.mobile.course.live.LiveTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.up366.live.ui.TxLive1V1Activity;
import com.up366.live.utils.Constant;
import com.up366.mobile.R;
import com.up366.mobile.course.live.tencent.TxLive1v1Activity;
import com.up366.mobile.course.live.tencent.TxLive1v1ViewModel;
import com.up366.mobile.course.live.tencent.TxLiveChatFragment;
import com.up366.mobile.course.live.tencent.TxLiveOnlineUsersFragment;
import com.up366.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import up366.com.livelibrary.LiveRoomActivity;

/**
 * Entering a live class by its play type, then each classroom's own start-up against the stand-in
 * video and chat services, up to its error and out through its exit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2400dp")
public class LiveClassroomsTest {
    private static StubServer server;
    /**
     * Opened anew before each test, so no test depends on another's screen.
     */
    private LiveCourseListActivity list;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void openSchedule() {
        // Login and the network type are set before openList, so the list opens for a logged-in
        // student on Wi-Fi.
        LiveTestSupport.login(server, "student1", "Pass1234");
        LiveTestSupport.network(ConnectivityManager.TYPE_WIFI);
        list = openList(1);
        // Six rows means the schedule has loaded; the tests' row lookups by name depend on that.
        await(() -> names(list).size() == 6);
    }

    @Test
    public void pullStreamClassPlaysLiveAndOneDaysAwayCantBeEntered() {
        // The class is listed, but its enter button carries no listener.
        assertFalse(row(list, "Unit 2 语法直播").findViewById(R.id.bt_live_course_enter).hasOnClickListeners());

        // enter gives back the intent that tapping the class produced, and the test then builds
        // that activity from it.
        Intent intent = enter(list, "Unit 3 写作直播");
        assertEquals(LivePlayActivity.class.getName(), intent.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the check.
        assertEquals(1, intent.getIntExtra("playType", -1));
        LivePlayActivity play = Robolectric.buildActivity(LivePlayActivity.class, intent).setup().get();
        assertEquals("Unit 3 写作直播", ((TextView) play.findViewById(R.id.tv_title)).getText().toString());
        // A live class plays without the sections panel, which stays gone.
        assertEquals(View.GONE, play.findViewById(R.id.ll_sections).getVisibility());
    }

    @Test
    public void bukaClassroomCantConnectAndLeaves() {
        Intent intent = enter(list, "口语直播答疑");
        assertEquals(LiveRoomActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("R805", intent.getStringExtra("roomId"));
        assertEquals("10001", intent.getStringExtra("userId"));

        LiveRoomActivity room = Robolectric.buildActivity(LiveRoomActivity.class, intent).setup().get();
        // Both checks sit in one poll because the dialog appears only after the connection attempt
        // fails, and the dialog is found by its text.
        await(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "服务器连接失败") != null);
        Dialog error = ShadowDialog.getLatestDialog();

        // performClick calls the buttons directly, so the chat and user panels are tried while the
        // error dialog is still up.
        room.findViewById(up366.com.livelibrary.R.id.chat_btn).performClick();
        assertEquals(View.VISIBLE, room.findViewById(up366.com.livelibrary.R.id.chat_layout).getVisibility());
        // Never logged in, so no member is known yet.
        room.findViewById(up366.com.livelibrary.R.id.user_btn).performClick();
        assertEquals("暂未获取到用户数据", ShadowToast.getTextOfLatestToast());

        // The dialog's exit button finishes the room.
        tap(find(error.getWindow().getDecorView(), "退出"));
        await(room::isFinishing);
    }

    @Test
    public void oldTencentRoomCantReachItsChatServiceAndLeaves() {
        Intent intent = enter(list, "一对一口语陪练");
        assertEquals(TxLive1V1Activity.class.getName(), intent.getComponent().getClassName());

        TxLive1V1Activity room = Robolectric.buildActivity(TxLive1V1Activity.class, intent).setup().get();
        // Polled, because the toast comes only after the chat service fails to answer.
        await(() -> "直播无法连接,请重新进入".equals(ShadowToast.getTextOfLatestToast()));

        room.findViewById(com.up366.live.R.id.chat_btn).performClick();
        assertEquals(View.VISIBLE, room.findViewById(com.up366.live.R.id.chat_layout).getVisibility());
        room.findViewById(com.up366.live.R.id.user_btn).performClick();
        // The user panel still counts one person online although the chat service never answered.
        assertEquals("在线: 1人", ((TextView) room.findViewById(com.up366.live.R.id.pop_title_user)).getText().toString());

        // The first back press only warns with a toast; the second finishes the room.
        room.onBackPressed();
        assertEquals("再按一次退出直播间", ShadowToast.getTextOfLatestToast());
        room.onBackPressed();
        await(room::isFinishing);
    }

    @Test
    public void oldTencentRoomWithoutAUserIdCloses() {
        Intent intent = enter(list, "一对一口语陪练");
        // Without the user id the room finishes during setup.
        intent.removeExtra(Constant.USER_ID);

        ActivityController<TxLive1V1Activity> room = Robolectric.buildActivity(TxLive1V1Activity.class, intent).setup();
        assertTrue(room.get().isFinishing());
        // Destroyed, as the system does after finish: the room's late answers then start nothing.
        room.pause().stop().destroy();
    }

    @Test
    public void oldTencentRoomOfAnUnknownClassStillListsItsUser() {
        // A live id the server does not know, 999999, leads to the class-info failure toast.
        Intent intent = enter(list, "一对一口语陪练").putExtra(Constant.LIVE_ID, 999999);

        TxLive1V1Activity room = Robolectric.buildActivity(TxLive1V1Activity.class, intent).setup().get();
        await(() -> "直播课信息获取失败，请重新进入".equals(ShadowToast.getTextOfLatestToast()));
        room.findViewById(com.up366.live.R.id.user_btn).performClick();
        assertEquals("在线: 1人", ((TextView) room.findViewById(com.up366.live.R.id.pop_title_user)).getText().toString());
    }

    @Test
    public void newTencentRoomCantReachItsChatServiceAndLeaves() {
        Intent intent = enter(list, "一对一阅读辅导");
        assertEquals(TxLive1v1Activity.class.getName(), intent.getComponent().getClassName());

        TxLive1v1Activity room = Robolectric.buildActivity(TxLive1v1Activity.class, intent).setup().get();
        // The same owner and factory return the activity's own view model, so the error read is
        // the one the room posted; the test expects code -2 in it.
        TxLive1v1ViewModel model = new ViewModelProvider(room, new ViewModelProvider.AndroidViewModelFactory(room.getApplication())).get(TxLive1v1ViewModel.class);
        // Attended and listed by the server, then the chat service can't be reached.
        await(() -> model.getErrorMsg().getValue() != null);
        assertEquals(-2, model.getErrorMsg().getValue().getCode());

        room.findViewById(R.id.bt_open_chat).performClick();
        // The panels are fragments; shown gives the first one of the type that is not hidden, or
        // null.
        await(() -> shown(room, TxLiveChatFragment.class) != null);
        TxLiveChatFragment chat = shown(room, TxLiveChatFragment.class);
        chat.getView().findViewById(R.id.ib_face_msg).performClick();
        assertNotNull(chat.getEmojiMenu());
        assertTrue(chat.getEmojiMenu().isShown());
        room.findViewById(R.id.bt_open_users).performClick();
        await(() -> shown(room, TxLiveOnlineUsersFragment.class) != null);
        // Opening the users panel hides the chat panel, so only one panel shows at a time.
        assertTrue(shown(room, TxLiveChatFragment.class) == null);

        // Back goes through onKeyDown, which asks for confirmation in a dialog; its confirm button
        // finishes the room.
        room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        await(room::isFinishing);
    }

    private static <T> T shown(TxLive1v1Activity room, Class<T> type) {
        // Walks the fragments the manager holds at this moment. A hidden one counts as not shown,
        // and null means that none of the type is visible.
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && !f.isHidden()) {
                return type.cast(f);
            }
        }
        return null;
    }
}
